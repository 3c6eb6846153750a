package com.torteren.secondmoveliveproject.utils;

import android.os.SystemClock;

/** Drops a second tap that follows the first too closely. */
public final class ClickUtils {
    private static long lastClick;

    private ClickUtils() {
    }

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // No tap before, or one on a clock that has since started anew, is no reason to drop this one.
        boolean fast = lastClick != 0 && now >= lastClick && now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
