package com.torteren.secondmoveliveproject.bean;

/**
 * A posted dynamic with its author: the text, up to three images, and the author's nick, avatar, sex and IM id.
 */
public class DynamicData {
    private String userid;
    private String message;
    private String[] imageList;
    private String nick;
    private String pic;
    private int sex;
    private String tengxuncode;

    public String getUserid() {
        return userid;
    }

    public String getMessage() {
        return message;
    }

    public String[] getImageList() {
        return imageList;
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

    public String getTengxuncode() {
        return tengxuncode;
    }
}
