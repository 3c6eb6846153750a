/*
 * Holds the login response: data carries the session token and a UserBean. UserBean extends
 * UserInfoBean.DataBean, so shared profile getters such as getId and getNick come from the parent
 * while this class adds the account's own fields. Every field is private with a getter and no
 * setter. UserBean here is the nested class, not the bean package's UserBean, which sits in
 * another package and is not imported.
 */
package com.torteren.secondmoveliveproject.bean.login;

import com.torteren.secondmoveliveproject.bean.UserInfoBean;

/**
 * The login result: the session token and the signed-in user.
 */
public class LoginUserBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        /**
         * The type is the nested DataBean.UserBean; getUser() returns null when no user was set.
         */
        private UserBean user;

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * None of its field names repeats one of UserInfoBean.DataBean's, so every inherited
         * getter still reads the parent's own field.
         */
        public static class UserBean extends UserInfoBean.DataBean {
            /**
             * These values are kept as Strings, so a reader that needs a number must parse it and
             * handle null.
             */
            private String charmvalue;
            private String createtime;
            private String diamonds;
            private String dongtai;
            private String dongtaiall;
            private String endonlinetime;
            private String fansnumall;
            private String friendmessage;
            private String giftfunction;
            private String guanzhu;
            private String invitationcode;
            private String jinbi;
            private String loginname;
            private String messagealert;
            private String mi;
            private String nearfunction;
            /**
             * A String here, while NearbyPeopleBean and VideoWallBean hold onlinestatus as an int.
             */
            private String onlinestatus;
            private String shipinstate;
            private String shipinzb;
            private String teenagers;
            private String yinpinzb;
            /**
             * The coordinates are Strings too; both need parsing before use as numbers and may be
             * null.
             */
            private String lat;
            private String lon;
            /**
             * The three int fields read 0 when unset, unlike the String fields above, which read
             * null.
             */
            private int states;
            /**
             * fansnum is an int while fansnumall is a String, so the two cannot be compared
             * without parsing.
             */
            private int fansnum;
            private int iswanshan;

            public String getCharmvalue() {
                return charmvalue;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getDiamonds() {
                return diamonds;
            }

            public String getDongtai() {
                return dongtai;
            }

            public String getDongtaiall() {
                return dongtaiall;
            }

            public String getEndonlinetime() {
                return endonlinetime;
            }

            public String getFansnumall() {
                return fansnumall;
            }

            public String getFriendmessage() {
                return friendmessage;
            }

            public String getGiftfunction() {
                return giftfunction;
            }

            public String getGuanzhu() {
                return guanzhu;
            }

            public String getInvitationcode() {
                return invitationcode;
            }

            public String getJinbi() {
                return jinbi;
            }

            public String getLoginname() {
                return loginname;
            }

            public String getMessagealert() {
                return messagealert;
            }

            public String getMi() {
                return mi;
            }

            public String getNearfunction() {
                return nearfunction;
            }

            public String getOnlinestatus() {
                return onlinestatus;
            }

            public String getShipinstate() {
                return shipinstate;
            }

            public String getShipinzb() {
                return shipinzb;
            }

            public String getTeenagers() {
                return teenagers;
            }

            public String getYinpinzb() {
                return yinpinzb;
            }

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }

            public int getStates() {
                return states;
            }

            public int getFansnum() {
                return fansnum;
            }

            public int getIswanshan() {
                return iswanshan;
            }
        }
    }
}
