package com.torteren.secondmoveliveproject.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.utils.StateLayout;

/**
 * The backpack: a list with pull to refresh and its empty state. Nothing in this build fills the
 * list, so the screen shows the empty state.
 */
public class MyBackpackActivity extends BaseActivity {
    RecyclerView recyview_backpack;
    SmartRefreshLayout smartrefreshlayout;
    StateLayout stateLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_backpack;
    }

    @Override
    protected void initView() {
        recyview_backpack.setLayoutManager(new LinearLayoutManager(this));
        smartrefreshlayout.setOnRefreshListener(refreshLayout -> refreshLayout.finishRefresh());
        stateLayout.showEmpty();
    }

    @Override
    protected void initData() {
    }
}
