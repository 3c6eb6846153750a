package com.torteren.secondmoveliveproject.bean.group;

/** A request to join a group. */
public class JoinGroupCheckBean {
    public int id;
    public String pic;
    public String nick;
    /** 1 waiting, 2 passed, 3 refused. */
    public int state;
}
