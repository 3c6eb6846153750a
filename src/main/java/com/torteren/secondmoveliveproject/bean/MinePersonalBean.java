package com.torteren.secondmoveliveproject.bean;

/**
 * The user's own info with the support contacts of the certification audit.
 */
public class MinePersonalBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends UserInfoBean.DataBean {
        private String groupAuthWx;
        private String groupAuthWxNew;

        public String getGroupAuthWx() {
            return groupAuthWx;
        }

        public String getGroupAuthWxNew() {
            return groupAuthWxNew;
        }
    }
}
