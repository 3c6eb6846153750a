package com.torteren.secondmoveliveproject.bean.onekeyHi;

/**
 * One greeting item of the user: a text, a voice clip or an image (oneChatType 1, 2, 3); content is the text or
 * the file's URL.
 */
public class OneKeyHiBean {
    public int id;
    public int oneChatType;
    public String content;
    /** The clip's length in seconds, for voice items. */
    public int voiceSize;
}
