package com.torteren.secondmoveliveproject.bean;

/**
 * One video of the video wall with its user: id, sex, IM code and nick are the user's.
 */
public class VideoWallBean {
    public int id;
    public int sex;
    public String usercode;
    public String nick;
    public String video;
    public int onlinestatus;
}
