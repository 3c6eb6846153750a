package com.torteren.secondmoveliveproject.bean.circle;

/** A member of the circle who is online now. */
public class CircleOnlineUserBean {
    public int id;
    public String pic;
}
