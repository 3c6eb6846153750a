/*
 * Connects LoginActivityCSSJ to its layout. The constructor looks up views by id in source, fills
 * the five annotated fields and routes clicks on five views to onClickViewed; unbind undoes all of
 * it. The clickable views are also kept here so unbind can remove their listeners.
 */
package com.torteren.secondmoveliveproject.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class LoginActivityCSSJ_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private LoginActivityCSSJ target;

    private View viewTvGetCode;
    private View viewTvYonghu;
    private View viewTvYzm;
    private View viewTvYinsi;
    private View viewTvLogin;

    public LoginActivityCSSJ_ViewBinding(final LoginActivityCSSJ target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source, and the description text names
        // the field or method in that failure.
        view = Utils.findRequiredView(source, R.id.tv_yzm, "field 'tvYzm' and method 'onClickViewed'");
        target.tvYzm = Utils.castView(view, R.id.tv_yzm, "field 'tvYzm'", TextView.class);
        viewTvYzm = view;
        // DebouncingOnClickListener drops clicks that arrive before the current one has been
        // handled, so a fast double tap runs onClickViewed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViewed(p0);
            }
        });
        // Views with no click handling are found and cast in one step.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.chckBox, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClickViewed'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        viewTvGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViewed(p0);
            }
        });
        // tv_yonghu, tv_yinsi and tv_login have no field in the activity, so they are kept only
        // here, for unbind.
        view = Utils.findRequiredView(source, R.id.tv_yonghu, "method 'onClickViewed'");
        viewTvYonghu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViewed(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yinsi, "method 'onClickViewed'");
        viewTvYinsi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViewed(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClickViewed'");
        viewTvLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViewed(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivityCSSJ target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's references to its views.
        target.tvYzm = null;
        target.etPhone = null;
        target.etCode = null;
        target.checkBox = null;
        target.tvGetCode = null;

        // Each listener is removed before its stored view is nulled; the reverse order would leave
        // no view to call setOnClickListener on.
        viewTvYzm.setOnClickListener(null);
        viewTvYzm = null;
        viewTvGetCode.setOnClickListener(null);
        viewTvGetCode = null;
        viewTvYonghu.setOnClickListener(null);
        viewTvYonghu = null;
        viewTvYinsi.setOnClickListener(null);
        viewTvYinsi = null;
        viewTvLogin.setOnClickListener(null);
        viewTvLogin = null;
    }
}
