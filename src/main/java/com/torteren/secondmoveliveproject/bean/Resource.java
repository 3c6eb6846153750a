package com.torteren.secondmoveliveproject.bean;

/**
 * A server result whose data has its type: code 0 is success, msg is shown to the user.
 */
public class Resource<T> {
    public int code;
    public String msg;
    public T data;

    public Resource(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
