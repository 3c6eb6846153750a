/*
 * Sends a circle's sign-in, online-user and statistics requests through ApiCall with maps the
 * caller fills, and posts each answer to its LiveData. The first two answer as Resource with typed
 * data, the statistics as WrapperBean.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.Resource;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleOnlineUserBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleStatisticsBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A circle's sign-in state, online users and income statistics.
 */
public class Circle2ViewModel {
    private final MutableLiveData<Resource<CircleSignInInfoBean>> signInLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<ArrayList<CircleOnlineUserBean>>> onlineUsersLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> statisticsResult = new MutableLiveData<>();

    public MutableLiveData<Resource<CircleSignInInfoBean>> getSignInLiveData() {
        return signInLiveData;
    }

    public MutableLiveData<Resource<ArrayList<CircleOnlineUserBean>>> getOnlineUsersLiveData() {
        return onlineUsersLiveData;
    }

    public MutableLiveData<WrapperBean> getStatisticsResult() {
        return statisticsResult;
    }

    /** Keys userId, groupId. */
    public void getSignInInfo(HashMap<String, Object> params) {
        // The map goes out unchanged except that each value becomes text; data is parsed as one
        // CircleSignInInfoBean.
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_SIGN_INFO, params, CircleSignInInfoBean.class, signInLiveData);
    }

    /** Keys groupId, page, pageSize. */
    public void getOnlineUsers(HashMap<String, Object> params) {
        // The TypeToken makes Gson build an ArrayList of CircleOnlineUserBean, matching the
        // LiveData's type.
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_ONLINE_USERS, params, new TypeToken<ArrayList<CircleOnlineUserBean>>() {
        }.getType(), onlineUsersLiveData);
    }

    /** Keys userId, groupId; the owner's income from the circle. */
    public void getCircleStatistics(HashMap<String, Object> params) {
        // postRaw puts the parsed CircleStatisticsBean in WrapperBean.data, so observers cast it;
        // a failed request leaves data null with the error's code and message.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_STATISTICS, params, CircleStatisticsBean.class, statisticsResult);
    }
}
