/*
 * Stand-in for Tencent's TUICore (the IM kit's router, which no registry serves): starts the activity of this app
 * whose class is named by the route, with the bundle as its extras; a route no activity answers is dropped.
 */
package com.tencent.qcloud.tuicore;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class TUICore {
    private TUICore() {
    }

    public static void startActivity(String activityName, Bundle param) {
        Context context = application();
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                if (info.name.endsWith("." + activityName)) {
                    Intent intent = new Intent().setClassName(context, info.name).putExtras(param);
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app itself is always installed
        }
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
