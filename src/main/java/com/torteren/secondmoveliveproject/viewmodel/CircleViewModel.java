/*
 * Sends each circle request through ApiCall and posts its answer to one LiveData per result, which
 * screens read through the getters. Argument lists become a map in params, and ApiCall sends every
 * value as text with the access token; methods taking a HashMap send the caller's keys unchanged.
 * ApiCall.post yields Resource with typed data, postRaw a WrapperBean whose data observers cast.
 * quitCircle and dissolveCircle share quitResult, search splits one answer over two LiveData, and
 * the recommended circles keep their page number in this instance.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.FindDynamicBean;
import com.torteren.secondmoveliveproject.bean.Resource;
import com.torteren.secondmoveliveproject.bean.SearchAllBean;
import com.torteren.secondmoveliveproject.bean.UserBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleGuardBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleOrderBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleVisitorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A circle and its posts, joining, paying, guards and settings; each result is posted to its LiveData.
 */
public class CircleViewModel {
    private final MutableLiveData<Resource<CircleBean>> circleInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<CircleDynamicBean>>> dynamicsLiveData = new MutableLiveData<>();
    /**
     * data is the Integer parsed from the like answer; null when the answer has no data.
     */
    private final MutableLiveData<Resource<Integer>> likeLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> unlikeLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> deleteLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> topLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> essenceLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> noticeLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<CircleBean>> wechatStatusLiveData = new MutableLiveData<>();
    /**
     * Each payment kind has its own LiveData, so a screen can tell which order an answer belongs
     * to.
     */
    private final MutableLiveData<Resource<Object>> payOrderLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> payOrderAltLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> payJoinLiveData = new MutableLiveData<>();
    /**
     * Shared by quitCircle and dissolveCircle; an observer cannot tell from the LiveData which of
     * the two answered.
     */
    private final MutableLiveData<WrapperBean> quitResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> guardListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> modifyGuardData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> updateCircleResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<ArrayList<CircleOrderBean>>> orderListResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<ArrayList<CircleVisitorBean>>> lookAtMeListResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> searchCircleResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> searchUserResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> visitorList = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> resultLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> joinResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> recommendResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> userListLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> dynamicListLiveData = new MutableLiveData<>();
    /**
     * Page of the next recommend request: fetchRecommend sets it to 1, refreshRecommend adds 1,
     * and both then send it.
     */
    private int recommendPage = 1;
    private String circleId;

    public MutableLiveData<Resource<CircleBean>> getCircleInfoLiveData() {
        return circleInfoLiveData;
    }

    public MutableLiveData<Resource<List<CircleDynamicBean>>> getDynamicsLiveData() {
        return dynamicsLiveData;
    }

    public MutableLiveData<Resource<Integer>> getLikeLiveData() {
        return likeLiveData;
    }

    public MutableLiveData<Resource<Object>> getUnlikeLiveData() {
        return unlikeLiveData;
    }

    public MutableLiveData<Resource<Object>> getTopLiveData() {
        return topLiveData;
    }

    public MutableLiveData<Resource<Object>> getEssenceLiveData() {
        return essenceLiveData;
    }

    /** The join answer: the circle as the user now sees it, isBuyWechat included. */
    public MutableLiveData<Resource<CircleBean>> getWechatStatusLiveData() {
        return wechatStatusLiveData;
    }

    public MutableLiveData<Resource<Object>> getPayOrderLiveData() {
        return payOrderLiveData;
    }

    public MutableLiveData<Resource<Object>> getPayOrderAltLiveData() {
        return payOrderAltLiveData;
    }

    public MutableLiveData<Resource<Object>> payJoinLiveData() {
        return payJoinLiveData;
    }

    public MutableLiveData<WrapperBean> getQuitResult() {
        return quitResult;
    }

    public MutableLiveData<WrapperBean> getGuardListData() {
        return guardListData;
    }

    public MutableLiveData<WrapperBean> getModifyGuardData() {
        return modifyGuardData;
    }

    public MutableLiveData<WrapperBean> updateCircleResult() {
        return updateCircleResult;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void loadCircleInfo(String userId, String circleId) {
        // The circle id is sent under the key groupId, as in the other circle requests here.
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_DETAIL, params("userId", userId, "groupId", circleId), CircleBean.class, circleInfoLiveData);
    }

    /** Keys userId, groupId, trendsLabel, page, pageSize. */
    public void getDynamics(HashMap<String, Object> params) {
        // The caller's map is sent as is; the TypeToken builds an ArrayList, which the List-typed
        // LiveData accepts.
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMICS, params, new TypeToken<ArrayList<CircleDynamicBean>>() {
        }.getType(), dynamicsLiveData);
    }

    /** The answer's data is the user's new action on the post. */
    public void like(String dynamicId, String userId, int type) {
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_LAUD, params("id", dynamicId, "userId", userId, "type", type), Integer.class, likeLiveData);
    }

    public void unlike(String dynamicId, String userId, int type) {
        // No data type, so only code and msg arrive.
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_UNLAUD, params("id", dynamicId, "userId", userId, "type", type), null, unlikeLiveData);
    }

    public void deleteDynamic(String dynamicId, String userId) {
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_DELETE, params("id", dynamicId, "userId", userId), null, deleteLiveData);
    }

    /** state 2 marks the post as essence, 1 takes the mark off. */
    public void setEssence(String dynamicId, String userId, int state) {
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_ESSENCE, params("id", dynamicId, "userId", userId, "isEssence", state), null, essenceLiveData);
    }

    /** state 2 tops the post, 1 takes it down. */
    public void setTop(String dynamicId, String userId, int state) {
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_TOP, params("id", dynamicId, "userId", userId, "isTop", state), null, topLiveData);
    }

    /** Joins a free circle; for a member it answers the membership as it is. */
    public void joinCircle(String circleId, String userId) {
        // The answer is parsed as a CircleBean and posted to wechatStatusLiveData, not to
        // circleInfoLiveData.
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_JOIN, params("groupId", circleId, "userId", userId), CircleBean.class, wechatStatusLiveData);
    }

    public void confirmNotice(String circleId, String userId) {
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_NOTICE_CONFIRM, params("groupId", circleId, "userId", userId), null, noticeLiveData);
    }

    /** An order for the circle's WeChat contact; payType 1 Alipay, 2 WeChat. */
    public void payForCircle(String circleId, String userId, int payType) {
        order(2, circleId, userId, payType, payOrderLiveData);
    }

    /** An order for a paid post. */
    public void payForDynamic(String dynamicId, String userId, int payType) {
        order(3, dynamicId, userId, payType, payOrderAltLiveData);
    }

    /** An order for joining a paid circle. */
    public void payJoinCircle(String circleId, String userId, int payType) {
        order(1, circleId, userId, payType, payJoinLiveData);
    }

    /**
     * All three payments post to one order path, told apart by type: 1 joins a paid circle, 2 buys
     * the WeChat contact, 3 pays for a post, so targetId holds a circle id for 1 and 2 and a post
     * id for 3. payType comes through unchanged. data is parsed as Object.class, so Gson builds a
     * map, list, string, boolean or Double from the JSON; a numeric field of 5 arrives as 5.0.
     */
    private void order(int type, String targetId, String userId, int payType, MutableLiveData<Resource<Object>> target) {
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_ORDER, params("type", type, "targetId", targetId, "userId", userId, "payType", payType), Object.class, target);
    }

    public void quitCircle(String circleId, String userId) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_QUIT, params("groupId", circleId, "userId", userId), null, quitResult);
    }

    /** code is the one sent to the owner's phone. */
    public void dissolveCircle(String circleId, String userId, String code) {
        // Answers land in quitResult, the same LiveData as quitCircle; the phone code is sent
        // under the key code.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_DISSOLVE, params("groupId", circleId, "userId", userId, "code", code), null, quitResult);
    }

    /** The circle's guards, highest intimacy first. */
    public void getGuardList(String userId, String circleId) {
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_GUARD_LIST, params("userId", userId, "groupId", circleId), new TypeToken<ArrayList<CircleGuardBean>>() {
        }.getType(), guardListData);
    }

    /** guardState 1 on, 2 off; the prices as typed. */
    public void modifyGuard(String circleId, String userId, int guardState, String month, String year, String eternity) {
        // The three prices go out as the strings typed, under vipMonth, vipYear and vipEternity,
        // with no conversion here.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_GUARD_MODIFY, params("groupId", circleId, "userId", userId, "guardState", guardState,
                "vipMonth", month, "vipYear", year, "vipEternity", eternity), null, modifyGuardData);
    }

    /** Saves the circle's settings as the bean holds them; the answer's data is the circle as saved. */
    public void updateCircle(CircleBean bean) {
        Map<String, Object> params = new HashMap<>();
        // Gson turns the bean into a JSON object whose top-level entries become form parameters,
        // each as getAsString gives it, so the keys are the bean's JSON field names. Null fields
        // are skipped by Gson's default and so are not sent; a field holding a nested object, or a
        // list not of exactly one element, makes getAsString throw.
        for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(bean).getAsJsonObject().entrySet()) {
            params.put(e.getKey(), e.getValue().getAsString());
        }
        // groupId is added beside the key the bean's own id serialized to, since every other
        // circle request here names the circle groupId; the value is put as the object itself and
        // ApiCall makes it text.
        params.put("groupId", bean.id);
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_UPDATE, params, CircleBean.class, updateCircleResult);
    }

    public MutableLiveData<Resource<Object>> getDeleteLiveData() {
        return deleteLiveData;
    }

    public MutableLiveData<Resource<ArrayList<CircleOrderBean>>> orderListResult() {
        return orderListResult;
    }

    /** The circle's paid orders, newest first; its owner only. */
    public void getOrderList(int page, int pageSize, String userId, String circleId) {
        // page and pageSize go out as text; data is parsed as an ArrayList of CircleOrderBean.
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_ORDER_LIST, params("page", page, "pageSize", pageSize, "userId", userId, "groupId", circleId),
                new TypeToken<ArrayList<CircleOrderBean>>() {
                }.getType(), orderListResult);
    }

    public MutableLiveData<Resource<ArrayList<CircleVisitorBean>>> lookAtMeListResult() {
        return lookAtMeListResult;
    }

    /** Who visited the circle, latest first. */
    public void getLookAtMeList(int page, int pageSize, String userId, String circleId) {
        ApiCall.post(BaseNetWorkAllApi.APP_CIRCLE_VISITORS, params("page", page, "pageSize", pageSize, "userId", userId, "groupId", circleId),
                new TypeToken<ArrayList<CircleVisitorBean>>() {
                }.getType(), lookAtMeListResult);
    }

    public MutableLiveData<WrapperBean> visitorList() {
        return visitorList;
    }

    /** The circles the user visited, latest first. */
    public void fetchVisitors(int page, int pageSize, String userId) {
        // Same visitor bean as getLookAtMeList, but through postRaw, so the list sits in
        // WrapperBean.data.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_VISITED, params("page", page, "pageSize", pageSize, "userId", userId),
                new TypeToken<ArrayList<CircleVisitorBean>>() {
                }.getType(), visitorList);
    }

    /** The circle found; its id is 0 when none is. */
    public MutableLiveData<WrapperBean> searchCircleResult() {
        return searchCircleResult;
    }

    /** The users found, as a SearchAllBean. */
    public MutableLiveData<WrapperBean> searchUserResult() {
        return searchUserResult;
    }

    /** Keys userId, content; one search answers both the circle and the users. */
    public void search(HashMap<String, Object> params) {
        // ApiCall.postRaw calls setValue on its target once with the answer, so this throwaway
        // MutableLiveData overrides setValue to split that one answer over the two LiveData that
        // screens observe.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_SEARCH, params, SearchAllBean.class, new MutableLiveData<WrapperBean>() {
            @Override
            public void setValue(WrapperBean bean) {
                // A failed search goes only to searchCircleResult, carrying the error code and
                // message; searchUserResult keeps whatever it held before.
                if (bean.code != 0) {
                    searchCircleResult.setValue(bean);
                    return;
                }
                // The circle half gets its own WrapperBean with the same code and msg and the
                // circle as data, posted first; searchUserResult then gets the whole answer, its
                // data still the SearchAllBean.
                WrapperBean circle = new WrapperBean(bean.code, bean.msg);
                circle.data = ((SearchAllBean) bean.data).circle;
                searchCircleResult.setValue(circle);
                searchUserResult.setValue(bean);
            }
        });
    }

    public MutableLiveData<WrapperBean> resultLiveData() {
        return resultLiveData;
    }

    /** Keys userId, page, pageSize, type: 1 the circles the user joined, 2 those the user owns. */
    public void requestCircles(HashMap<String, Object> params) {
        // The map goes out as is; data is an ArrayList of CircleBean in WrapperBean.data.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_LIST, params, new TypeToken<ArrayList<CircleBean>>() {
        }.getType(), resultLiveData);
    }

    public MutableLiveData<WrapperBean> getJoinResult() {
        return joinResult;
    }

    /** The circles the user joined. */
    public void fetchJoinList(int page, int pageSize) {
        // Sends no userId; the user is known from the access token ApiCall adds. Same path as
        // requestCircles with type 1, but answers land in joinResult, so the two lists do not mix.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_LIST, params("page", page, "pageSize", pageSize, "type", 1),
                new TypeToken<ArrayList<CircleBean>>() {
                }.getType(), joinResult);
    }

    public MutableLiveData<WrapperBean> getRecommendResult() {
        return recommendResult;
    }

    /** The first batch of recommended circles. */
    public void fetchRecommend() {
        recommendPage = 1;
        recommend();
    }

    /** The next batch of recommended circles. */
    public void refreshRecommend() {
        // Counts up whether or not the last request succeeded; fetchRecommend then two refreshes
        // send pages 1, 2 and 3.
        recommendPage++;
        recommend();
    }

    private void recommend() {
        // Sends only the page, with no page size.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_RECOMMEND, params("page", recommendPage), new TypeToken<ArrayList<CircleBean>>() {
        }.getType(), recommendResult);
    }

    public MutableLiveData<WrapperBean> getUserListLiveData() {
        return userListLiveData;
    }

    public MutableLiveData<WrapperBean> getDynamicListLiveData() {
        return dynamicListLiveData;
    }

    /** A page of the users shown above the feed. */
    public void loadUsers(int page) {
        // Sends only the page; data is an ArrayList of UserBean.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_FEED_USERS, params("page", page), new TypeToken<ArrayList<UserBean>>() {
        }.getType(), userListLiveData);
    }

    /** A page of the posts of all circles, newest first. */
    public void loadDynamics(int page, int pageSize) {
        // page and pageSize go out as text; data is an ArrayList of FindDynamicBean in
        // WrapperBean.data.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CIRCLE_FEED, params("page", page, "pageSize", pageSize), new TypeToken<ArrayList<FindDynamicBean>>() {
        }.getType(), dynamicListLiveData);
    }

    /**
     * Builds a map from alternating keys and values: params("page", 2, "pageSize", 20) gives
     * {page=2, pageSize=20}. Each key must be a String or the cast throws; an odd count throws
     * ArrayIndexOutOfBoundsException when reading the last key's value; a repeated key keeps its
     * later value. Values stay as given until ApiCall writes each with String.valueOf, so 2 goes
     * out as "2" and null as "null". ChatViewModel uses it as well.
     */
    static Map<String, Object> params(Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }
}
