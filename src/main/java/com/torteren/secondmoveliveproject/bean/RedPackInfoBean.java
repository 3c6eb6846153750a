package com.torteren.secondmoveliveproject.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A red pack: its sender, text, diamonds and count, and who claimed how much of it.
 */
public class RedPackInfoBean implements Serializable {
    public String id;
    public String userheads;
    public String nick;
    public String content;
    /** 2: for one receiver; 3: a group pack split by luck. */
    public int packetsType;
    public int num;
    public int price;
    public int receiveNum;
    public int receivePrice;
    public List<Detail> redPacketsDetails = new ArrayList<>();

    /** One claim. */
    public static class Detail implements Serializable {
        public String nick;
        public String userheads;
        public int price;
    }
}
