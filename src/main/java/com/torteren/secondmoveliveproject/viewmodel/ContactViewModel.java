package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.LinkmanBean;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's contacts and the nearby people, one page at a time, and the heart gift to one of them.
 */
public class ContactViewModel {
    private final MutableLiveData<WrapperBean> linkmanLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> nearbyListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> beckonData = new MutableLiveData<>();

    public LiveData<WrapperBean> getNearbyListData() {
        return nearbyListData;
    }

    /** The heart gift's answer; desc is the position of the row it was sent from. */
    public LiveData<WrapperBean> getBeckonData() {
        return beckonData;
    }

    public void loadNearbyList(int page, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", type);
        ApiCall.postRaw(BaseNetWorkAllApi.APP_NEARBY_LIST, params, new TypeToken<ArrayList<NearbyPeopleBean.DataBean>>() {}.getType(), nearbyListData);
    }

    public void beckon(int userId, int position) {
        MutableLiveData<WrapperBean> result = new MutableLiveData<>();
        result.observeForever(bean -> {
            bean.desc = String.valueOf(position);
            beckonData.setValue(bean);
        });
        ApiCall.postRaw(BaseNetWorkAllApi.APP_beckoningGift, Collections.singletonMap("userid", userId), Object.class, result);
    }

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
