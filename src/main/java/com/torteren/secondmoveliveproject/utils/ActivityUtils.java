package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;

/** The state of a screen that a request is about to use. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
