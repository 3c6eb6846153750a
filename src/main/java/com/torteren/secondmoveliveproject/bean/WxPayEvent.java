package com.torteren.secondmoveliveproject.bean;

/**
 * WeChat's answer to a payment: result is true when it was paid.
 */
public class WxPayEvent {
    private final boolean result;

    public WxPayEvent(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
