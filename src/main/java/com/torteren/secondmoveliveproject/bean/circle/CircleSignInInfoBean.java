package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * The user's sign-in state in a circle today.
 */
public class CircleSignInInfoBean implements Serializable {
    /** 1 signed in today. */
    public int isSign;
    public int signinNum;
}
