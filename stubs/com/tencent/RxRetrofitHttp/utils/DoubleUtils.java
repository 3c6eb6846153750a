/* Stand-in for the HTTP module's double-click guard: a second tap within half a second is a double click. */
package com.tencent.RxRetrofitHttp.utils;

import android.os.SystemClock;

public final class DoubleUtils {
    private static long lastClick = -1000;

    private DoubleUtils() {
    }

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now >= lastClick && now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
