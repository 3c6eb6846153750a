/*
 * Static helpers that start the app's screens; the private constructor keeps the class from being
 * instantiated.
 */
package com.torteren.secondmoveliveproject.router;

import android.app.Activity;
import android.content.Intent;

import com.torteren.secondmoveliveproject.activity.MainActivity;

/**
 * Opens the app's main destinations.
 */
public final class AppRouter {
    private AppRouter() {
    }

    public static void toMainPage(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
