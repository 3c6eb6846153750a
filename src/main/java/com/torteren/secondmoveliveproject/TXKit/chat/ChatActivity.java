/*
 * Opens this chat screen for one IM user, passing the id and the title as extras.
 */
package com.torteren.secondmoveliveproject.TXKit.chat;

import android.content.Context;
import android.content.Intent;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The chat screen with one IM user ("imId"), under the user's name ("title").
 */
public class ChatActivity extends BaseActivityNew {

    public static void startChat(Context context, String imId, String title) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("imId", imId);
        intent.putExtra("title", title);
        // Outside an Activity there is no task to join, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
