package com.torteren.secondmoveliveproject.presenter;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torteren.secondmoveliveproject.bean.WrapperBean;

/**
 * The human check that comes before sending a login code or a password login. The check service itself is not part
 * of this build: it stands in as passed, so every verify() posts code 0.
 */
public class LoginPresenter {
    private final MutableLiveData<WrapperBean> verifyResult = new MutableLiveData<>();

    public LiveData<WrapperBean> getVerifyResult() {
        return verifyResult;
    }

    public void verify(Activity activity, String phone, String ticket) {
        verifyResult.setValue(new WrapperBean(0, "success"));
    }
}
