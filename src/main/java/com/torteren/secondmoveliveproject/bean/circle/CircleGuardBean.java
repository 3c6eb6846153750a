package com.torteren.secondmoveliveproject.bean.circle;

/** A guard of the circle and the intimacy it is ranked by. */
public class CircleGuardBean {
    public String pic;
    public String nick;
    public int intimacy;
}
