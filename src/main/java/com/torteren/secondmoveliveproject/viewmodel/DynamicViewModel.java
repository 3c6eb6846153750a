package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

/**
 * Likes on the posts of the dynamic feed; a result's data is a LikeResult.
 */
public class DynamicViewModel {
    private final MutableLiveData<WrapperBean> likeLiveData = new MutableLiveData<>();

    /** The post at position is now liked (status 1) or not (0). */
    public static class LikeResult {
        public final int position;
        public final int status;

        public LikeResult(int position, int status) {
            this.position = position;
            this.status = status;
        }
    }

    public MutableLiveData<WrapperBean> getLikeLiveData() {
        return likeLiveData;
    }

    /** type "1" likes the post, "2" takes the like back. */
    public void like(String dynamicId, String type, int position) {
        boolean like = "1".equals(type);
        ApiCall.postRaw(like ? BaseNetWorkAllApi.APP_CIRCLE_LAUD : BaseNetWorkAllApi.APP_CIRCLE_UNLAUD,
                CircleViewModel.params("id", dynamicId, "type", 1), null, new MutableLiveData<WrapperBean>() {
                    @Override
                    public void setValue(WrapperBean bean) {
                        bean.data = new LikeResult(position, like ? 1 : 0);
                        likeLiveData.setValue(bean);
                    }
                });
    }
}
