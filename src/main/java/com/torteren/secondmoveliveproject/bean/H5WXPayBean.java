package com.torteren.secondmoveliveproject.bean;

/**
 * A WeChat payment made on WeChat's H5 page: the page to open.
 */
public class H5WXPayBean {
    public String mwebUrl;
}
