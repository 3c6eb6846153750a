package com.torteren.secondmoveliveproject.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.tencent.RxRetrofitHttp.EasyHttp;

/**
 * The application: keeps itself for code that has no context at hand and sets up the network module.
 */
public class BaseAppLication extends Application {
    private static BaseAppLication instance;

    public static BaseAppLication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EasyHttp.init(this);
        // What utilcode's own manifest provider does in a merged build: it follows the activities for ActivityUtils.
        Utils.init(this);
    }
}
