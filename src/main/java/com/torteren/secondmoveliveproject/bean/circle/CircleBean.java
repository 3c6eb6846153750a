package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * A circle as the server sends it to one user: its settings, counts and that user's place in it.
 */
public class CircleBean implements Serializable {
    public int id;
    /** The owner. */
    public int userId;
    public String userNick;
    public int shortId;
    public String minGroupName;
    public String groupHeads;
    public String groupCoverImage;
    public String content;
    public String createTime;
    public int createDay;
    public int userNum;
    public int trendsNum;
    /** Comma list of the dynamics tabs. */
    public String trendsLabel;
    /** 0 under review, 1 open. */
    public int groupState;
    /** 1 free, 2 paid to join. */
    public int isMoney;
    public String moneyNum;
    /** 1 a month, 2 a year, else for ever. */
    public int cycleNum;
    public int isShare;
    public int isExplicit;
    public int isOnlineLook;
    public int isSignLook;
    public int isOneDay;
    /** Who may post: 1 all, 2 owner, 3 owner and partners, 4 also admins. */
    public int trendsFreeLimits;
    public int trendsPayLimits;
    public int isUpNotice;
    public String noticeTitle;
    public String noticeContent;
    public int isLookWechat;
    public String wechatNum;
    public String wechatNumMoney;
    /** 1 on, 2 off. */
    public int guardState;
    public String vipMonth;
    public String vipYear;
    public String vipEternity;
    /** The user's place: 1 member, 2 owner, 3 admin, 4 partner. */
    public int role;
    /** 2 the user is in the circle, 1 not. */
    public int isJoin;
    public String joinTime;
    public int intimacy;
    public int isBuyGuard;
    /** 1 the user has bought the WeChat contact. */
    public int isBuyWechat;
    public int type;
    /** The list's "create a circle" cell, not a circle. */
    public boolean isCreate;
}
