/*
 * Two requests through ApiCall.post, each answer wrapped in a Resource: a page of video entries
 * for a list, and a video call request whose answer is only shown as a toast.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.Resource;
import com.torteren.secondmoveliveproject.bean.VideoWallBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users' videos, page by page, and video call requests.
 */
public class VideoOrAudioViewModel {
    private final MutableLiveData<Resource<List<VideoWallBean>>> videoListLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> videoCallLiveData = new MutableLiveData<>();

    public VideoOrAudioViewModel() {
        // The observer is added once per instance, with no lifecycle owner, so the msg of each
        // call answer is shown as it arrives.
        videoCallLiveData.observeForever(result -> ToastUtils.show(result.msg));
    }

    public LiveData<Resource<List<VideoWallBean>>> getVideoListLiveData() {
        return videoListLiveData;
    }

    /** An empty userId lists every user's videos; otherwise that user's. */
    public void loadVideoList(String userId, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("page", page);
        // The TypeToken keeps VideoWallBean as the list's element type.
        ApiCall.post(BaseNetWorkAllApi.APP_VIDEO_LIST, params, new TypeToken<List<VideoWallBean>>() {}.getType(), videoListLiveData);
    }

    /** Asks the user for a video call; the server's answer is shown. */
    public void startVideoCall(String usercode, String id, Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("usercode", usercode);
        params.put("id", id);
        // No decode type is passed; only the answer's msg is used, by the observer in the
        // constructor.
        ApiCall.post(BaseNetWorkAllApi.APP_VIDEO_CALL, params, null, videoCallLiveData);
    }
}
