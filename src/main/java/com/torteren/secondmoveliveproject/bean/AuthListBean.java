/*
 * Holds a reply with its code and a data part that lists authentications, each with a status and a
 * name; the classes have only getters.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * The signed-in user's authentications; status 2 is passed.
 */
public class AuthListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int status;
            private String authName;

            public int getStatus() {
                return status;
            }

            public String getAuthName() {
                return authName;
            }
        }
    }
}
