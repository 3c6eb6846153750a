package com.torteren.secondmoveliveproject.bean;

import com.torteren.secondmoveliveproject.bean.circle.CircleBean;

import java.util.List;

/**
 * What a search found: the circle (id 0 when none) and the users.
 */
public class SearchAllBean {
    public CircleBean circle;
    public List<UserInfoBean.DataBean> user;
}
