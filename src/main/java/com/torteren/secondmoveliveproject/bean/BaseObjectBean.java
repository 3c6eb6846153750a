package com.torteren.secondmoveliveproject.bean;

/**
 * A server result told by status, with its data parsed as the request's type; msg is shown to the user.
 */
public class BaseObjectBean {
    public int status;
    public String msg;
    public Object data;

    public BaseObjectBean(int status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }
}
