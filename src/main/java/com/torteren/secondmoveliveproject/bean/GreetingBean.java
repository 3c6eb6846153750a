package com.torteren.secondmoveliveproject.bean;

/**
 * One greeting slot: its content (a text, or the address of an image or a clip) and its type (1 text, 2 image,
 * 3 audio); empty content is an unfilled slot. Posted on EventBus with its index when edited, or with isOpenPic
 * when the slot wants a picture or a clip.
 */
public class GreetingBean {
    public String content;
    public int sayType;
    public int index;
    public boolean isOpenPic;
}
