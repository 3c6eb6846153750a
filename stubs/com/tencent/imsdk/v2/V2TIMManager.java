/*
 * Stand-in for the Tencent IM SDK (no registry serves it): keeps the custom messages it is given, in memory, and
 * answers on the main thread as the SDK does; a message without a receiver is refused.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    /** The messages sent, oldest first. */
    public final List<V2TIMMessage> sentMessages = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** Sends data to the user with IM id userID; answers with the message kept, and gives its id. */
    public String sendC2CCustomMessage(byte[] data, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (TextUtils.isEmpty(userID)) {
            main.post(() -> callback.onError(6017, "invalid userID"));
            return null;
        }
        V2TIMMessage message = new V2TIMMessage(String.valueOf(sentMessages.size() + 1), userID, data);
        sentMessages.add(message);
        main.post(() -> callback.onSuccess(message));
        return message.getMsgID();
    }
}
