package com.torteren.secondmoveliveproject.bean;

/**
 * A message in the destiny pool: its sender (id, avatar, nick, IM id), text and photo.
 */
public class DestinyPoolBean {
    public int userid;
    public String pic;
    public String nick;
    public String tengxuncode;
    public String message;
    public String image;
}
