package com.torteren.secondmoveliveproject.bean;

/**
 * Posted after a gift is sent; refreshGuard "refresh" asks the screens to refresh.
 */
public class SendGiftEvent {
    private String refreshGuard;
    private String giftUrl;
    private String gifteffects;

    public SendGiftEvent(String refreshGuard, String giftUrl, String gifteffects) {
        this.refreshGuard = refreshGuard;
        this.giftUrl = giftUrl;
        this.gifteffects = gifteffects;
    }

    public String getRefreshGuard() {
        return refreshGuard;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGifteffects() {
        return gifteffects;
    }
}
