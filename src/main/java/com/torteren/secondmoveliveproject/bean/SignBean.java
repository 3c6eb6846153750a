package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * The sign-in calendar: the days signed in a row and the reward of each of the seven days.
 */
public class SignBean {
    public DataBean data;

    public static class DataBean {
        public String onDay;
        public List<ListBean> list;

        public static class ListBean {
            public String diamond;
        }
    }
}
