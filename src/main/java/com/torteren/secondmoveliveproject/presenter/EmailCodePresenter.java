package com.torteren.secondmoveliveproject.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.InviteBean;
import com.torteren.secondmoveliveproject.bean.Resource;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.viewmodel.ApiCall;

import java.util.HashMap;
import java.util.Map;

/**
 * The invite page's data, and the account requests its dialogs make: binding an email, binding an invitee by
 * email and phone, and mailing the income records of a date range.
 */
public class EmailCodePresenter {
    private final MutableLiveData<Resource<InviteBean>> inviteLiveData = new MutableLiveData<>();
    private final LiveData<WrapperBean> resultLiveData = Transformations.map(inviteLiveData, r -> {
        WrapperBean bean = new WrapperBean(r.code, r.msg);
        bean.data = r.data;
        return bean;
    });
    private final MutableLiveData<WrapperBean> dateRangeResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> bindEmailResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> bindEmailPhoneResult = new MutableLiveData<>();

    public LiveData<Resource<InviteBean>> inviteLiveData() {
        return inviteLiveData;
    }

    /** The same invite data as a WrapperBean. */
    public LiveData<WrapperBean> resultLiveData() {
        return resultLiveData;
    }

    public LiveData<WrapperBean> getDateRangeResult() {
        return dateRangeResult;
    }

    public LiveData<WrapperBean> getBindEmailResult() {
        return bindEmailResult;
    }

    public LiveData<WrapperBean> getBindEmailPhoneResult() {
        return bindEmailPhoneResult;
    }

    /** Income, rules and one page of the invited users of a gender whose nick or ID matches search. */
    public void loadInvites(int gender, String search, int page) {
        ApiCall.post(BaseNetWorkAllApi.APP_INVITE_INFO, params("gender", gender, "search", search, "page", page),
                InviteBean.class, inviteLiveData);
    }

    /** Mails the income records from start to end to the bound email. */
    public void submitDateRange(String start, String end) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_INCOME_RECORD, params("startTime", start, "endTime", end), null, dateRangeResult);
    }

    /** Sends the email a code and binds it to the account. */
    public void sendCode(String email) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_BIND_EMAIL, params("email", email), null, bindEmailResult);
    }

    /** Binds the user with this email and these last four phone digits as an invitee. */
    public void bindEmailPhone(String email, String phone) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_BIND_EMAIL_PHONE, params("email", email, "phone", phone), null, bindEmailPhoneResult);
    }

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
