package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.LinkmanBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's contacts, one page at a time.
 */
public class ContactViewModel {
    private final MutableLiveData<WrapperBean> linkmanLiveData = new MutableLiveData<>();

    public LiveData<WrapperBean> getLinkmanLiveData() {
        return linkmanLiveData;
    }

    /** type 1: the users one follows; type 2: the users who follow one. */
    public void getLinkmanList(int page, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", type);
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CONTACT_LIST, params, new TypeToken<ArrayList<LinkmanBean>>() {}.getType(), linkmanLiveData);
    }
}
