package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Posts form fields with the user's token and hands the answer to a LiveData as a WrapperBean, its data read as
 * the given type; a failed request arrives as its code and message.
 */
public final class WrapperBeanCall extends SimpleCallBack<String> {
    private final MutableLiveData<WrapperBean> result;
    private final Type dataType;

    private WrapperBeanCall(MutableLiveData<WrapperBean> result, Type dataType) {
        this.result = result;
        this.dataType = dataType;
    }

    public static void post(String path, Map<String, ?> params, Type dataType, MutableLiveData<WrapperBean> result) {
        PostRequest request = EasyHttp.post(path).accessToken(true).timeStamp(true);
        for (Map.Entry<String, ?> e : params.entrySet()) {
            request.params(e.getKey(), String.valueOf(e.getValue()));
        }
        request.execute(new WrapperBeanCall(result, dataType));
    }

    @Override
    public void onError(ApiException e) {
        result.setValue(new WrapperBean(e.getCode(), e.getMessage()));
    }

    @Override
    public void onSuccess(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        JsonElement msg = json.get("msg");
        WrapperBean bean = new WrapperBean(json.get("code").getAsInt(), msg == null || msg.isJsonNull() ? null : msg.getAsString());
        bean.data = new Gson().fromJson(json.get("data"), dataType);
        result.setValue(bean);
    }
}
