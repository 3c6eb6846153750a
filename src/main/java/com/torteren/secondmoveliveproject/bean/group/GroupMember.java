package com.torteren.secondmoveliveproject.bean.group;

/** A member of a group. */
public class GroupMember {
    public int userId;
    public String nick;
    public String pic;
    /** 1 online. */
    public int online;
    /** 1 member, 2 owner, 3 admin, 4 partner. */
    public int role;
}
