package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * A post ("dynamic") in a circle, as the server sends it to one user.
 */
public class CircleDynamicBean implements Serializable {
    public int id;
    public int userId;
    public String nick;
    public String pic;
    /** Empty while a paid post is not bought. */
    public String content;
    public String createTime;
    /** The price of a paid post, "0" when free. */
    public String money;
    /** 1 bought or free, 0 not bought. */
    public int isBuy;
    /** 1 the user likes it. */
    public int action;
    public int laudCount;
    /** 2 topped. */
    public int isTop;
    /** 2 essence. */
    public int isEssence;
}
