package com.torteren.secondmoveliveproject.utils.audio;

import android.util.Log;

/**
 * The app's debug log lines, under one tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        Log.d("xyapp", message);
    }
}
