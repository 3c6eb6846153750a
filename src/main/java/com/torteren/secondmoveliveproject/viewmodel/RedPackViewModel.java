/*
 * Two red-pack requests, each going through ApiCall.postObject into its own LiveData of
 * BaseObjectBean, with the caller's map sent as it is.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.BaseObjectBean;
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean;

import java.util.HashMap;

/**
 * Sends a red pack (data: its id) and loads one with its claims (data: RedPackInfoBean).
 */
public class RedPackViewModel {
    private final MutableLiveData<BaseObjectBean> sendRedPackResult = new MutableLiveData<>();
    private final MutableLiveData<BaseObjectBean> redPackDetailResult = new MutableLiveData<>();

    public LiveData<BaseObjectBean> sendRedPackResult() {
        return sendRedPackResult;
    }

    public LiveData<BaseObjectBean> redPackDetailResult() {
        return redPackDetailResult;
    }

    public void sendRedPack(HashMap<String, Object> params) {
        // String.class: the data of a send answer is the new pack's id as text.
        ApiCall.postObject(BaseNetWorkAllApi.APP_RED_PACK_SEND, params, String.class, sendRedPackResult);
    }

    public void getRedPackDetail(HashMap<String, Object> params) {
        // RedPackInfoBean.class decodes the pack with its claims for the detail screen.
        ApiCall.postObject(BaseNetWorkAllApi.APP_RED_PACK_DETAIL, params, RedPackInfoBean.class, redPackDetailResult);
    }
}
