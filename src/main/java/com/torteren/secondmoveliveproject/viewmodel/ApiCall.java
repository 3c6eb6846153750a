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
import com.torteren.secondmoveliveproject.bean.BaseObjectBean;
import com.torteren.secondmoveliveproject.bean.Resource;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Posts a form with the user's token and hands on the answer: code, msg and data parsed as the caller's type.
 */
public final class ApiCall {
    private ApiCall() {
    }

    /** The answer as a Resource whose data has dataType; a failed request gives its code and message. */
    @SuppressWarnings("unchecked")
    public static <T> void post(String path, Map<String, ?> params, Type dataType, MutableLiveData<Resource<T>> target) {
        send(path, params, dataType, r -> target.setValue((Resource<T>) r));
    }

    /** The same answer as a WrapperBean. */
    public static void postRaw(String path, Map<String, ?> params, Type dataType, MutableLiveData<WrapperBean> target) {
        send(path, params, dataType, r -> {
            WrapperBean bean = new WrapperBean(r.code, r.msg);
            bean.data = r.data;
            target.setValue(bean);
        });
    }

    /** The same answer as a BaseObjectBean, its status the answer's code. */
    public static void postObject(String path, Map<String, ?> params, Type dataType, MutableLiveData<BaseObjectBean> target) {
        send(path, params, dataType, r -> target.setValue(new BaseObjectBean(r.code, r.msg, r.data)));
    }

    private static void send(String path, Map<String, ?> params, Type dataType, Consumer<Resource<Object>> done) {
        PostRequest request = EasyHttp.post(path).accessToken(true).timeStamp(true);
        for (Map.Entry<String, ?> e : params.entrySet()) {
            request.params(e.getKey(), String.valueOf(e.getValue()));
        }
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                done.accept(new Resource<>(e.getCode(), e.getMessage(), null));
            }

            @Override
            public void onSuccess(String body) {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                JsonElement data = json.get("data");
                String msg = json.has("msg") ? json.get("msg").getAsString() : "";
                done.accept(new Resource<>(json.get("code").getAsInt(), msg,
                        data == null || data.isJsonNull() || dataType == null ? null : new Gson().fromJson(data, dataType)));
            }
        });
    }
}
