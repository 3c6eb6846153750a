package com.torteren.secondmoveliveproject.bean.onekeyHi;

/**
 * A saved greeting combination: at most one text, image and voice clip.
 */
public class OneKeyHiGroupBean {
    public int id;
    public String txt;
    public String image;
    public String imageShoot;
    public String voice;
}
