/*
 * Stand-in for the app's HTTP module (an RxEasyHttp-style client that no registry serves): the members the app calls.
 * Requests are real form POSTs to BaseNetWorkAllApi.BASE_URL, a setting.
 */
package com.tencent.RxRetrofitHttp;

import android.content.Context;

import com.tencent.RxRetrofitHttp.request.PostRequest;

public final class EasyHttp {
    private static Context context;

    private EasyHttp() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
