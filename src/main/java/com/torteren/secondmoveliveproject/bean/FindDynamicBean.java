package com.torteren.secondmoveliveproject.bean;

/**
 * A post of the dynamic feed; lon holds the id of its circle and isJoin is 2 when the user is in that circle.
 */
public class FindDynamicBean {
    public int id;
    public String content;
    public int medal;
    public int toushi;
    public int isBeckoning;
    public int isJoin;
    public String lon;
    /** 1 when the user likes the post. */
    public int dzstate;
    public int givenum;
    public int commentnum;

    public int getId() {
        return id;
    }

    public int getDzstate() {
        return dzstate;
    }

    public int getGivenum() {
        return givenum;
    }

    public int getCommentnum() {
        return commentnum;
    }
}
