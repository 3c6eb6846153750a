package com.torteren.secondmoveliveproject.bean;

/**
 * A server result: code 0 is success, msg is shown to the user, data is the payload the caller casts.
 */
public class WrapperBean {
    public int code;
    public String msg;
    public Object data;
    public String desc;

    public WrapperBean() {
    }

    public WrapperBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
