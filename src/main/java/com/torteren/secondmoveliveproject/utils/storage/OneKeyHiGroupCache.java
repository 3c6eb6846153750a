package com.torteren.secondmoveliveproject.utils.storage;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.secondmoveliveproject.base.BaseAppLication;
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean;

/**
 * The greeting combination last chosen on this device, kept across starts.
 */
public final class OneKeyHiGroupCache {
    private static final String KEY = "one_key_hi_group";

    private OneKeyHiGroupCache() {
    }

    /** The chosen combination, or null. */
    public static OneKeyHiGroupBean getSelectedGroup() {
        String json = SharedPreferencesUtils.getString(BaseAppLication.getAppContext(), KEY, "");
        return json.isEmpty() ? null : new Gson().fromJson(json, OneKeyHiGroupBean.class);
    }

    public static void saveSelectedGroup(OneKeyHiGroupBean bean) {
        SharedPreferencesUtils.saveString(BaseAppLication.getAppContext(), KEY, new Gson().toJson(bean));
    }

    /** Forgets the chosen combination if it is the one with this id. */
    public static void removeGroup(int id) {
        OneKeyHiGroupBean group = getSelectedGroup();
        if (group != null && group.id == id) {
            SharedPreferencesUtils.saveString(BaseAppLication.getAppContext(), KEY, "");
        }
    }
}
