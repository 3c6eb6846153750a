package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * The user's sign-in state in a circle today.
 */
public class CircleSignInInfoBean implements Serializable {
    /** 1 signed in today. */
    public int isSign;
    public int signinNum;
    /** The post a sign-in asks for: 1 text and images, 3 voice, else video. */
    public int taskType;
    /** When the sign-in list last changed, "yyyy-MM-dd HH:mm:ss". */
    public String updateTime;
    /** Diamonds a sign-in earns a woman, a man. */
    public int woManDia;
    public int manDia;
    public int visitNum;
    public int onlineNum;
    /** The day's diamonds for sign-ins: left, and handed out. */
    public int surplusDia;
    public int receiveDia;
}
