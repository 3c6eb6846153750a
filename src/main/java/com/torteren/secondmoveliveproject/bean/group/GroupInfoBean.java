package com.torteren.secondmoveliveproject.bean.group;

import java.io.Serializable;

/** A group as the server sends it to one user: its settings and that user's place in it. */
public class GroupInfoBean implements Serializable {
    public int id;
    public int shortId;
    public String minGroupName;
    public String groupHeads;
    public String content;
    public String noticeTitle;
    public String noticeContent;
    /** 1 free, 2 paid to join, at nanMoney for a man and nvMoney for a woman. */
    public int isMoney;
    public String nanMoney;
    public String nvMoney;
    /** The user's place: 1 member, 2 owner, 3 admin, 4 partner. */
    public int role;
}
