/* Stand-in for the Tencent IM SDK's message (see V2TIMManager): its id, receiver and custom data. */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String msgID;
    private final String userID;
    private final byte[] data;

    V2TIMMessage(String msgID, String userID, byte[] data) {
        this.msgID = msgID;
        this.userID = userID;
        this.data = data;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getUserID() {
        return userID;
    }

    /** The custom message's bytes (the SDK keeps them in its custom element). */
    public byte[] getData() {
        return data;
    }
}
