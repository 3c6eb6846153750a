package com.torteren.secondmoveliveproject.utils.user;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.bean.UserInfoBean;
import com.torteren.secondmoveliveproject.bean.login.LoginUserBean;

import java.util.List;

/**
 * The signed-in user: the user info saved at login and the database row of the saved token.
 */
public final class UserManager {
    private static final String KEY_USER = "user";

    private UserManager() {
    }

    public static void saveUser(Context context, LoginUserBean bean) {
        SharedPreferencesUtils.saveString(context, KEY_USER, new Gson().toJson(bean.getData().getUser()));
        // The lists read the user's id and sex under these keys.
        SharedPreferencesUtils.saveInt(context, "userId", bean.getData().getUser().getId());
        SharedPreferencesUtils.saveInt(context, "UserSex", bean.getData().getUser().getSex());
    }

    /** The saved user info; its data is empty before login. */
    public static UserInfoBean getUserInfo(Context context) {
        UserInfoBean bean = new UserInfoBean();
        UserInfoBean.DataBean data = new Gson().fromJson(SharedPreferencesUtils.getString(context, KEY_USER, "{}"), UserInfoBean.DataBean.class);
        bean.setData(data);
        return bean;
    }

    public static UserInfoBean getInstance(Context context) {
        return getUserInfo(context);
    }

    public static UserInfoBean getUser(Context context) {
        return getUserInfo(context);
    }

    public static UserInfoBean getUserBean(Context context) {
        return getUserInfo(context);
    }

    /** The page a shared invite link opens. */
    public static String getShareUrl() {
        return BaseNetWorkAllApi.HTML_SHARE;
    }

    /** The database row saved at login for the current token, or null. */
    public static UserDataBean getUserDataBean(Context context) {
        String token = SharedPreferencesUtils.getString(context, "token", "");
        List<UserDataBean> rows = DaoMaster.newDevSession(context, UserDataBeanDao.TABLENAME).getUserDataBeanDao()
                .queryBuilder().where(UserDataBeanDao.Properties.Token.eq(token)).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Forgets the token and the saved user info. */
    public static void clear(Context context) {
        SharedPreferencesUtils.saveString(context, "token", "");
        SharedPreferencesUtils.saveString(context, KEY_USER, "{}");
    }
}
