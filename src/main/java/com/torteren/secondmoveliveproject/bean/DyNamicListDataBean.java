/*
 * Holds one page of dynamics as a list of entries. Each entry has text, image URLs and its
 * author's nick, avatar, sex and IM id, all read through getters only.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * One page of a user's dynamics, each with its author's nick, avatar, sex and IM id.
 */
public class DyNamicListDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String message;
        private String pic;
        /**
         * The entry's image URLs, as a list whose length is not limited here.
         */
        private List<String> imageList;
        private String nick;
        private int sex;
        private String tengxuncode;

        public String getMessage() {
            return message;
        }

        public String getPic() {
            return pic;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public String getNick() {
            return nick;
        }

        public int getSex() {
            return sex;
        }

        public String getTengxuncode() {
            return tengxuncode;
        }
    }
}
