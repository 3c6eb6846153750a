/*
 * Holds one response listing people as DataBean rows under data, which is null when no list was
 * set. Each row mixes three public fields with private ones read through getters. isBeckoning is
 * the only field with a setter, so it is the one value callers can change on a loaded row. The VIP
 * part reuses UserInfoBean.VipMap.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * A page of people: the recommended list and the nearby list.
 */
public class NearbyPeopleBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** The user's photos, comma separated. */
        public String xingxiang;
        public int goddessLevel;
        public String definition;
        private int userid;
        private String usercode;
        private String texcode;
        private String usernick;
        private String usericon;
        private String qianming;
        /**
         * An int here, while GetOtherUserDataBean keeps age as a String, so one cannot be copied
         * into the other without conversion.
         */
        private int age;
        private int usersex;
        private int isReal;
        private int status;
        private String voiceSignature;
        /**
         * The clip length is a String, so a caller needing a number must parse it and handle null.
         */
        private String voiceSignatureSeconds;
        private String medal;
        private int onlinestatus;
        /** 1: the signed-in user has sent this user the heart gift. */
        private int isBeckoning;
        /**
         * Starts as an empty VipMap, so getVipMap() is non-null unless null is written over it;
         * its isVip is then null.
         */
        private UserInfoBean.VipMap vipMap = new UserInfoBean.VipMap();

        public int getUserid() {
            return userid;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getTexcode() {
            return texcode;
        }

        public String getUsernick() {
            return usernick;
        }

        public String getUsericon() {
            return usericon;
        }

        public String getQianming() {
            return qianming;
        }

        public int getAge() {
            return age;
        }

        public int getUsersex() {
            return usersex;
        }

        public int getIsReal() {
            return isReal;
        }

        public int getStatus() {
            return status;
        }

        public String getVoiceSignature() {
            return voiceSignature;
        }

        public String getVoiceSignatureSeconds() {
            return voiceSignatureSeconds;
        }

        public String getMedal() {
            return medal;
        }

        public int getOnlinestatus() {
            return onlinestatus;
        }

        public int getIsBeckoning() {
            return isBeckoning;
        }

        public void setIsBeckoning(int isBeckoning) {
            this.isBeckoning = isBeckoning;
        }

        public UserInfoBean.VipMap getVipMap() {
            return vipMap;
        }
    }
}
