/*
 * Fetches the user's info with a token the caller supplies and posts the parsed answer to
 * userInfoLiveData, which the screen observes through getUserInfoLiveData.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;

/**
 * Loads the user's own info for the certification audit screen.
 */
public class CertificationAuditViewModel {
    private final MutableLiveData<MinePersonalBean> userInfoLiveData = new MutableLiveData<>();

    public LiveData<MinePersonalBean> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public void getUserInfo(String token) {
        HttpHeaders headers = new HttpHeaders();
        // The token goes in a request header taken from the argument, rather than through the
        // request's access-token option.
        headers.put("token", token);
        EasyHttp.post(BaseNetWorkAllApi.APP_USER_INFO)
                .headers(headers)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The whole response body is parsed as MinePersonalBean, not just a data
                        // field; a body that is not valid JSON makes Gson throw.
                        userInfoLiveData.setValue(new Gson().fromJson(s, MinePersonalBean.class));
                    }
                });
    }
}
