package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.BaseObjectBean;

/**
 * The destiny pool: a reply's text, whether the sender may be replied to, and whether a text may be published.
 * Status 200 lets the caller go on.
 */
public class DestinyPoolViewModel {
    private final MutableLiveData<BaseObjectBean> replyTextResult = new MutableLiveData<>();
    private final MutableLiveData<BaseObjectBean> canReplyResult = new MutableLiveData<>();
    private final MutableLiveData<BaseObjectBean> statusLiveData = new MutableLiveData<>();

    public LiveData<BaseObjectBean> replyTextResult() {
        return replyTextResult;
    }

    public LiveData<BaseObjectBean> canReplyResult() {
        return canReplyResult;
    }

    public LiveData<BaseObjectBean> getStatusLiveData() {
        return statusLiveData;
    }

    public void submitReplyText(String text, int userId) {
        ApiCall.postObject(BaseNetWorkAllApi.APP_DESTINY_POOL_REPLY_TEXT, CircleViewModel.params("text", text, "userId", userId), null, replyTextResult);
    }

    /** tengxuncode: the IM id of the message's sender. */
    public void checkCanReply(String tengxuncode) {
        ApiCall.postObject(BaseNetWorkAllApi.APP_DESTINY_POOL_CAN_REPLY, CircleViewModel.params("tengxuncode", tengxuncode), null, canReplyResult);
    }

    public void publish(String message, int userId) {
        ApiCall.postObject(BaseNetWorkAllApi.APP_DESTINY_POOL_PUBLISH, CircleViewModel.params("message", message, "userId", userId), null, statusLiveData);
    }
}
