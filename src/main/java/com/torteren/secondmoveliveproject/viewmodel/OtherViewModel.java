/*
 * Loads one other user's profile into a single LiveData, wrapped as a Resource rather than the
 * WrapperBean that other view models use.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.Resource;
import com.torteren.secondmoveliveproject.bean.UserInfoBean;

/**
 * Another user's info.
 */
public class OtherViewModel {
    private final MutableLiveData<Resource<UserInfoBean.DataBean>> userInfoLiveData = new MutableLiveData<>();

    public MutableLiveData<Resource<UserInfoBean.DataBean>> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public void loadUserInfo(String userId) {
        // The id is sent under the key userid; the data decodes into UserInfoBean.DataBean.
        ApiCall.post(BaseNetWorkAllApi.APP_lookTinfo, CircleViewModel.params("userid", userId), UserInfoBean.DataBean.class, userInfoLiveData);
    }
}
