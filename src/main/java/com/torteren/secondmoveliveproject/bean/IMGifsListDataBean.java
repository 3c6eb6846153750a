package com.torteren.secondmoveliveproject.bean;

/**
 * The gifts one user can send another.
 */
public class IMGifsListDataBean {
    public static class DataBean {
        public static class GiftListBean {
            public int id;
            public String name;
            public String pic;
        }
    }
}
