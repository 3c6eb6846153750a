package com.torteren.secondmoveliveproject.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.tencent.RxRetrofitHttp.EasyHttp;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the layout-id screens: sets the layout, binds its views with ButterKnife, then runs initView and initData.
 */
public abstract class BaseActivity extends BaseActivityNew {
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    /** Any event, for a screen that registers itself on EventBus. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }

    /** Draws the status bar in the page's white, with dark icons. */
    protected void columnTitle() {
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Makes sure the network module is set up before a request. */
    protected void initNetwork() {
        EasyHttp.init(getApplication());
    }

    /** Whether the camera may be used; when not yet, asks the user and answers false. */
    public boolean requestCameraPermission() {
        return requestPermission(Manifest.permission.CAMERA);
    }

    /** Whether pictures may be read from storage; when not yet, asks the user and answers false. */
    public boolean requestStoragePermission() {
        return requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private boolean requestPermission(String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        return false;
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
