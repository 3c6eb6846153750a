package com.torteren.secondmoveliveproject.bean;

/**
 * What one sign-in gave: diamonds, free chat time and chat coupons.
 */
public class SignInResultBean {
    public String diamond;
    public int freetime;
    public int chatCoupons;
}
