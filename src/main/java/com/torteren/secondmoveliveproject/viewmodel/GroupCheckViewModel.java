/*
 * Wraps nine group-management requests, one method per endpoint. Each hands ApiCall.postRaw the
 * endpoint, a parameter map, the type to decode the answer's data into and a LiveData of its own.
 * Every request has a matching getter that returns that LiveData as read-only, so a screen
 * observes the getter and then calls the request. No two requests share a field, so an answer to
 * passJoin cannot reach an observer of refuseJoin. The type tokens and the single helper are
 * static and hold no state.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.group.GroupMember;
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean;
import com.torteren.secondmoveliveproject.bean.group.GroupStatisticsBean;
import com.torteren.secondmoveliveproject.bean.group.JoinGroupCheckBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A group's join requests, notice, settings, members, preview and the owner's figures; each result is posted to its
 * LiveData as a WrapperBean.
 */
public class GroupCheckViewModel {
    /**
     * Gson TypeTokens keep the element type of the list, which a plain ArrayList.class would lose
     * to erasure; they are built once here and reused by getCheckList and getMembers.
     */
    private static final Type CHECKS = new TypeToken<ArrayList<JoinGroupCheckBean>>() {}.getType();
    private static final Type MEMBERS = new TypeToken<ArrayList<GroupMember>>() {}.getType();

    /**
     * LiveData keeps its last value, so an observer that attaches after an answer arrived still
     * gets that latest answer.
     */
    private final MutableLiveData<WrapperBean> checkList = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> refuseJoin = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> passJoin = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> notice = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> updateGroup = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> joinApplyCount = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> statistics = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> members = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> preview = new MutableLiveData<>();

    /** Page (from 1) of the group's join requests. */
    public void getCheckList(int groupId, int page) {
        // A new map on each call, so two pages asked for in turn don't share parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("page", page);
        ApiCall.postRaw(BaseNetWorkAllApi.APP_GROUP_CHECK_LIST, params, CHECKS, checkList);
    }

    public LiveData<WrapperBean> checkListResult() {
        return checkList;
    }

    public void refuseJoin(int id) {
        // Object.class leaves the answer's data as a generic object rather than a bean.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_GROUP_REFUSE_JOIN, single("id", id), Object.class, refuseJoin);
    }

    public LiveData<WrapperBean> refuseJoinResult() {
        return refuseJoin;
    }

    public void passJoin(int id) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_GROUP_PASS_JOIN, single("id", id), Object.class, passJoin);
    }

    public LiveData<WrapperBean> passJoinResult() {
        return passJoin;
    }

    /**
     * All four values go as strings, unlike the int groupId that the other group requests take.
     */
    public void updateNotice(String groupId, String userId, String title, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("userId", userId);
        params.put("noticeTitle", title);
        params.put("noticeContent", content);
        ApiCall.postRaw(BaseNetWorkAllApi.APP_GROUP_NOTICE, params, Object.class, notice);
    }

    public LiveData<WrapperBean> getNoticeResult() {
        return notice;
    }

    /** groupId, userId, minGroupName, content, groupHeads, isMoney (1 free, 2 paid), nanMoney, nvMoney. */
    public void updateGroup(HashMap<String, Object> params) {
        // The caller's map is sent as it is, so its keys must match those listed above.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_GROUP_UPDATE, params, Object.class, updateGroup);
    }

    public LiveData<WrapperBean> updateGroupResult() {
        return updateGroup;
    }

    /** The number of join requests waiting. */
    public void requestJoinApplyCount(int groupId) {
        // Integer.class decodes the data as the waiting count itself.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_GROUP_JOIN_APPLY_COUNT, single("groupId", groupId), Integer.class, joinApplyCount);
    }

    public LiveData<WrapperBean> joinApplyCount() {
        return joinApplyCount;
    }

    /** userId, societyId (the group). */
    public void requestStatistics(HashMap<String, Object> params) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_GROUP_STATISTICS, params, GroupStatisticsBean.class, statistics);
    }

    public LiveData<WrapperBean> statisticsResult() {
        return statistics;
    }

    public void getMembers(int groupId) {
        // Decoded with MEMBERS into a list of GroupMember; no page is sent, so the whole list
        // comes in one answer.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_GROUP_MEMBERS, single("groupId", groupId), MEMBERS, members);
    }

    public LiveData<WrapperBean> membersResult() {
        return members;
    }

    public void getPreview(int groupId) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_GROUP_PREVIEW, single("groupId", groupId), GroupPreviewBean.class, preview);
    }

    public LiveData<WrapperBean> previewResult() {
        return preview;
    }

    /**
     * Builds a one-entry HashMap for the requests that take only an id or a groupId.
     */
    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
