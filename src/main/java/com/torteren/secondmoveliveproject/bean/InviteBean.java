package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * The invite page: the user's income, the rules, the invite links, the rights to bind and to mail records, and one
 * page of the users invited.
 */
public class InviteBean {
    public String todayIncome;
    public String totalIncome;
    public String ruleTxt;
    /** 1: may bind invitees by email and phone. */
    public int bindAuth;
    /** 1: may have income records mailed. */
    public int fromsAuth;
    /** The bound email, empty until one is bound. */
    public String email;
    public String inviteUrlNv;
    public String inviteUrlNan;
    public List<ListBean> list;

    /** One invited user. */
    public static class ListBean {
        public int id;
        public String nick;
        public String pic;
        public String usercode;
    }
}
