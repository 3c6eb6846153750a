/*
 * Holds the signed-in user's data as one DataBean, which setData replaces as a whole. DataBean
 * keeps its fields private behind getters, so subclasses such as MinePersonalBean.DataBean and
 * LoginUserBean's UserBean reach them only through those getters. VipMap, declared here, is also
 * the VIP type of the other-user profile and the people list.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * The signed-in user's info, as the server sends it.
 */
public class UserInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private int sex;
        private String pic;
        private String nick;
        private String tengxuncode;
        private String usercode;
        private String code;
        /**
         * No initializer, so getVipMap() can be null; NearbyPeopleBean starts its own VipMap empty
         * instead.
         */
        private VipMap vipMap;
        private int freetime;
        private int chatCoupons;
        private int isSettled;
        private int wxPayState;
        /** The user's own contact ids; both empty: reached by chat. */
        private String nanid;
        private String nvid;
        private String wechatNum;
        /**
         * isReal is public and also has a getter, while isConstraintRealNew is public with none;
         * both read 0 when unset.
         */
        public int isReal;
        public int isConstraintRealNew;

        public int getId() {
            return id;
        }

        public int getSex() {
            return sex;
        }

        public String getPic() {
            return pic;
        }

        public String getNick() {
            return nick;
        }

        public String getTengxuncode() {
            return tengxuncode;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getCode() {
            return code;
        }

        public VipMap getVipMap() {
            return vipMap;
        }

        public int getFreetime() {
            return freetime;
        }

        public int getChatCoupons() {
            return chatCoupons;
        }

        public int getIsSettled() {
            return isSettled;
        }

        public int getWxPayState() {
            return wxPayState;
        }

        public String getNanid() {
            return nanid;
        }

        public String getNvid() {
            return nvid;
        }

        public String getWechatNum() {
            return wechatNum;
        }

        public int getIsReal() {
            return isReal;
        }
    }

    public static class VipMap {
        /**
         * A String, not a boolean; it is null in a fresh VipMap.
         */
        private String isVip;

        public String getIsVip() {
            return isVip;
        }
    }
}
