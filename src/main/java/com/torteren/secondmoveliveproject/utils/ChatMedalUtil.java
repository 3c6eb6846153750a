package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows a user's recommendation badge: its text, or nothing when the user has none. */
public final class ChatMedalUtil {
    public static final ChatMedalUtil instance = new ChatMedalUtil();

    private ChatMedalUtil() {
    }

    public void show(Context context, View badge, ImageView icon, TextView text, String definition) {
        badge.setVisibility(TextUtils.isEmpty(definition) ? View.GONE : View.VISIBLE);
        text.setText(definition);
    }
}
