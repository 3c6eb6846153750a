package com.torteren.secondmoveliveproject.base;

import android.os.Bundle;

import com.tencent.RxRetrofitHttp.EasyHttp;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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

    /** Makes sure the network module is set up before a request. */
    protected void initNetwork() {
        EasyHttp.init(getApplication());
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
