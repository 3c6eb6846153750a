package com.torteren.secondmoveliveproject.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseAppLication;

/**
 * Shows what the user's account holds: the VIP style of a name.
 */
public final class AuthUtils {
    private AuthUtils() {
    }

    /** Whether a user is signed in on this device. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(SharedPreferencesUtils.getString(BaseAppLication.getAppContext(), "token", ""));
    }

    /** A VIP ("1") name is drawn in the VIP colour, any other in the main text colour. */
    public static void setVipStyle(String isVip, TextView view) {
        view.setTextColor(view.getContext().getResources().getColor("1".equals(isVip) ? R.color.vipName : R.color.textMain, null));
    }
}
