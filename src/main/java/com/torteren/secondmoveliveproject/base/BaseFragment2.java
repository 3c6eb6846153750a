package com.torteren.secondmoveliveproject.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torteren.secondmoveliveproject.bean.UserInfoBean;
import com.torteren.secondmoveliveproject.utils.user.UserManager;

/**
 * Base of the view-binding fragments: once the view exists, runs initView, initListener and initData in that order.
 */
public abstract class BaseFragment2 extends Fragment {

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
    }

    /** The signed-in user. */
    public UserInfoBean.DataBean getUserInfo() {
        return UserManager.getUserInfo(requireContext()).getData();
    }

    /** Drops views a fragment keeps for reuse; fragments that keep none have nothing to drop. */
    protected void clearViewCache() {
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).hideLoading();
        }
    }
}
