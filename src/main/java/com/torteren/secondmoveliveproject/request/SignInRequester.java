/*
 * Posts today's sign-in through ApiCall and publishes the response, with its data parsed as
 * SignInResultBean, on signInResult. Callers observe getSignInResult before calling signIn.
 */
package com.torteren.secondmoveliveproject.request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.SignInResultBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.viewmodel.ApiCall;

import java.util.Collections;

/**
 * Signs the user in for today; the result's data is the day's SignInResultBean.
 */
public class SignInRequester {
    private final MutableLiveData<WrapperBean> signInResult = new MutableLiveData<>();

    public LiveData<WrapperBean> getSignInResult() {
        return signInResult;
    }

    public void signIn() {
        // An empty immutable map, since the request carries no fields.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_SIGN_IN, Collections.emptyMap(), SignInResultBean.class, signInResult);
    }
}
