package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean;
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean;
import com.torteren.secondmoveliveproject.bean.onekeyHi.RecommendHiUserBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * One-key greetings: the user's greeting items per type, the saved combinations, the users to greet and the
 * greeting itself.
 */
public class OneKeyHiGroupViewModel {
    private static final Type ITEMS = new TypeToken<ArrayList<OneKeyHiBean>>() {}.getType();
    private static final Type GROUPS = new TypeToken<ArrayList<OneKeyHiGroupBean>>() {}.getType();
    private static final Type USERS = new TypeToken<ArrayList<RecommendHiUserBean>>() {}.getType();

    private final MutableLiveData<WrapperBean> groupListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> deleteResultData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> listResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> saveResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> addResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> userListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> sayHiData = new MutableLiveData<>();
    private Map<String, ?> listAsked;

    public LiveData<WrapperBean> getGroupListData() {
        return groupListData;
    }

    public LiveData<WrapperBean> getDeleteResultData() {
        return deleteResultData;
    }

    public LiveData<WrapperBean> getListResult() {
        return listResult;
    }

    public LiveData<WrapperBean> getSaveResult() {
        return saveResult;
    }

    public LiveData<WrapperBean> getAddResult() {
        return addResult;
    }

    public LiveData<WrapperBean> getUserListData() {
        return userListData;
    }

    public LiveData<WrapperBean> getSayHiData() {
        return sayHiData;
    }

    public void loadGroupList() {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_ONE_KEY_GROUP_LIST, Collections.emptyMap(), GROUPS, groupListData);
    }

    public void deleteGroup(int id) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_ONE_KEY_GROUP_DELETE, Collections.singletonMap("id", id), Object.class, deleteResultData);
    }

    /** The user's items of one type: userId, oneChatType (1 text, 2 voice, 3 image); only the last request's answer is handed on. */
    public void fetchList(Map<String, ?> params) {
        listAsked = params;
        ApiCall.postRaw(BaseNetWorkAllApi.APP_ONE_KEY_LIST, params, ITEMS, new MutableLiveData<WrapperBean>() {
            @Override
            public void setValue(WrapperBean bean) {
                if (listAsked == params) listResult.setValue(bean);
            }
        });
    }

    /** Adds an item: userId, oneChatType, content (the text or the file's URL), voiceSize for a clip. */
    public void addVoice(Map<String, ?> params) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_ONE_KEY_ADD, params, Object.class, addResult);
    }

    /** Deletes one of the user's items: userId, id. */
    public void deleteVoice(Map<String, ?> params) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_ONE_KEY_DELETE, params, Object.class, deleteResultData);
    }

    /** Saves a combination: userId, ids (the chosen items' ids, comma separated). */
    public void saveSelection(Map<String, ?> params) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_ONE_KEY_GROUP_SAVE, params, Object.class, saveResult);
    }

    public void loadUserList() {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_ONE_KEY_USERS, Collections.emptyMap(), USERS, userListData);
    }

    /** Greets users: userId, myTengxuncode, groupsId, tengxuncodes (comma separated). */
    public void sayHi(Map<String, ?> params) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_ONE_KEY_SAY_HI, params, Object.class, sayHiData);
    }
}
