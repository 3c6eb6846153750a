package com.torteren.secondmoveliveproject.utils;

import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/**
 * Shows what the user's account holds: the VIP style of a name.
 */
public final class AuthUtils {
    private AuthUtils() {
    }

    /** A VIP ("1") name is drawn in the VIP colour, any other in the main text colour. */
    public static void setVipStyle(String isVip, TextView view) {
        view.setTextColor(view.getContext().getResources().getColor("1".equals(isVip) ? R.color.vipName : R.color.textMain, null));
    }
}
