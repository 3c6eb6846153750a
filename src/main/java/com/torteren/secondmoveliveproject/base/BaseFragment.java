/*
 * Base for fragments with a layout id. onCreateView inflates the layout, binds its views with
 * ButterKnife and loads the signed-in user's row. onViewCreated then runs initView and initData,
 * so both see bound views and the user. The binding is undone in onDestroyView.
 */
package com.torteren.secondmoveliveproject.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.utils.user.UserManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the ButterKnife fragments: inflates getLayoutId(), binds the views, then runs initView and initData.
 */
public abstract class BaseFragment extends Fragment {
    /** The signed-in user's database row; null until the view is created. */
    protected UserDataBean userDataBean;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initData() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent is passed only for layout params; the fragment manager attaches the view
        // itself, hence false.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        userDataBean = UserManager.getUserDataBean(requireContext());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds when the view goes, since the fragment can outlive its view and must not keep
        // the old views.
        unbinder.unbind();
    }

    public void hideLoading() {
        // Only a BaseActivityNew host has a loading dialog; any other host is left as it is.
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).hideLoading();
        }
    }
}
