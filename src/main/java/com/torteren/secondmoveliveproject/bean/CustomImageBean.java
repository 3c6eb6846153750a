package com.torteren.secondmoveliveproject.bean;

/**
 * One of the user's own chat images; type 2 is a GIF, 1 any other image.
 */
public class CustomImageBean {
    public int id;
    public String url;
    public int type;
    public int width;
    public int height;
}
