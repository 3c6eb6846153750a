package com.by.im.message;

/**
 * The IM custom message of a destiny pool reply: the pool message's text and photo with the reply's.
 */
public class ImDestinyPoolMessage {
    private String sendText;
    private String sendIcon;
    private String replyText;
    private String replyIcon;

    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    public void setSendIcon(String sendIcon) {
        this.sendIcon = sendIcon;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public void setReplyIcon(String replyIcon) {
        this.replyIcon = replyIcon;
    }
}
