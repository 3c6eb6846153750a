/*
 * Holds one response about another user's profile. The outer object carries only the data payload,
 * and DataBean holds the profile fields. Most fields are read through getters, but the last four
 * are public with no getter. Neither class declares a setter. The VIP part reuses
 * UserInfoBean.VipMap, the same type the signed-in user's info and the people list carry, so a
 * change to that type reaches all three.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * A user's profile as another user sees it, with the viewer's follow state (1 followed, 2 not).
 */
public class GetOtherUserDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String nick;
        private String pic;
        private int sex;
        private String xingxiang;
        private String mysign;
        private String birthday;
        private String shengao;
        private String tizhong;
        private String age;
        private String tengxuncode;
        private int notDongtaiState;
        private int guanzhuState;
        /**
         * Has no initializer, unlike signatureDto, so getVipMap() can return null.
         */
        private UserInfoBean.VipMap vipMap;
        /**
         * Starts as an empty SignatureDto, so getSignatureDto() is non-null unless null is written
         * over it. An empty one has null voiceUrl and status, so it does not count as approved.
         */
        private SignatureDto signatureDto = new SignatureDto();
        public String bgbeizhu;
        public String video;
        public int videostate;
        public int isinvisible;

        public int getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public String getPic() {
            return pic;
        }

        public int getSex() {
            return sex;
        }

        public String getXingxiang() {
            return xingxiang;
        }

        public String getMysign() {
            return mysign;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getShengao() {
            return shengao;
        }

        public String getTizhong() {
            return tizhong;
        }

        public String getAge() {
            return age;
        }

        public String getTengxuncode() {
            return tengxuncode;
        }

        public int getNotDongtaiState() {
            return notDongtaiState;
        }

        public int getGuanzhuState() {
            return guanzhuState;
        }

        public UserInfoBean.VipMap getVipMap() {
            return vipMap;
        }

        public SignatureDto getSignatureDto() {
            return signatureDto;
        }
    }

    /** The voice signature; status "2" is approved. */
    public static class SignatureDto {
        private String voiceUrl;
        private String status;

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public String getStatus() {
            return status;
        }
    }
}
