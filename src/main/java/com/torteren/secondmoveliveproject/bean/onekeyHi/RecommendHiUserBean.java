package com.torteren.secondmoveliveproject.bean.onekeyHi;

/**
 * A user offered for a greeting.
 */
public class RecommendHiUserBean {
    public int id;
    public String nick;
    public String pic;
    public String tengxuncode;
}
