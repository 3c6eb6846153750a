package com.torteren.secondmoveliveproject.base;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.activity.login.LoginActivityCSSJ;
import com.torteren.secondmoveliveproject.bean.UserInfoBean;
import com.torteren.secondmoveliveproject.utils.user.UserManager;

/**
 * Base of the app's screens: the signed-in user's row, a loading dialog and the title bar below the status bar.
 */
public class BaseActivityNew extends AppCompatActivity {
    /** The signed-in user's database row, or null before login. */
    public UserDataBean userDataBean;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDataBean = UserManager.getUserDataBean(this);
    }

    /** The signed-in user. */
    public UserInfoBean.DataBean getUserInfo() {
        return UserManager.getUserInfo(this).getData();
    }

    /** Pads the title bar by the status bar's height, for screens drawn under it. */
    protected void initStatusBar(View titleBar) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /** Whether the screen wants a toolbar; the base draws none. */
    protected boolean isNeedToolbar() {
        return true;
    }

    /** True when the app may record audio; otherwise asks the user for it and answers false. */
    public boolean requestAudioPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        return false;
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    /** Forgets the signed-in user and opens the login screen on a new task. */
    public static void logout(Activity activity) {
        UserManager.clear(activity);
        Intent intent = new Intent(activity, LoginActivityCSSJ.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
