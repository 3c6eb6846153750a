/*
 * Three room requests, each passing ApiCall.postRaw a new parameter map, a decode type and a
 * LiveData. loadMatchList pages by page and pageSize, and joinRoom sends the user's tengxuncode
 * along with the room id.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.MatchListBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The match rooms, joining one, and telling the server the user left the room they were in.
 */
public class MatchListViewModel {
    private final MutableLiveData<WrapperBean> matchListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> joinRoomData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> notifyRoomData = new MutableLiveData<>();

    public LiveData<WrapperBean> getMatchListData() {
        return matchListData;
    }

    public LiveData<WrapperBean> getJoinRoomData() {
        return joinRoomData;
    }

    public void loadMatchList(int page, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // The TypeToken keeps MatchListBean as the element type, so each room decodes into a bean
        // rather than a map.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_MATCH_LIST, params, new TypeToken<ArrayList<MatchListBean>>() {}.getType(), matchListData);
    }

    /** The answer's data is the room as JSON text. */
    public void joinRoom(int roomId, String tengxuncode) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("tengxuncode", tengxuncode);
        // String.class keeps the room's JSON as text instead of decoding it here.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_MATCH_JOIN, params, String.class, joinRoomData);
    }

    public void notifyRoom(String roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        // No decode type is passed for this call.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_MATCH_NOTIFY, params, null, notifyRoomData);
    }
}
