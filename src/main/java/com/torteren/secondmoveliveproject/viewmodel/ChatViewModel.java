/*
 * Sends chat requests through ApiCall and keeps one LiveData per result: images come back as
 * WrapperBean through postRaw, gifts and chat start as Resource through post. Parameters are built
 * with CircleViewModel.params, so each value is sent as text. Requests without a data type yield
 * only code and msg.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.CustomImageBean;
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean;
import com.torteren.secondmoveliveproject.bean.Resource;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.util.List;

/**
 * The chat side: the user's own images (list, add, delete), gifts and starting a chat.
 */
public class ChatViewModel {
    /**
     * Add, list and delete each post to their own LiveData, so a list refresh does not mix with
     * their answers.
     */
    private final MutableLiveData<WrapperBean> addImageData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> imageListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> deleteImageData = new MutableLiveData<>();
    private final MutableLiveData<Resource<IMGifsListDataBean.DataBean.GiftListBean>> giftLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> sendGiftLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> chatStatusLiveData = new MutableLiveData<>();

    /** The gift the user picked. */
    public MutableLiveData<Resource<IMGifsListDataBean.DataBean.GiftListBean>> getGiftLiveData() {
        return giftLiveData;
    }

    /** Whether a chat may start: code 0 yes, 1002 the balance is too low. */
    public MutableLiveData<Resource<Object>> getChatStatusLiveData() {
        return chatStatusLiveData;
    }

    public void sendGift(String toUserId, int userId, int giftId) {
        // No data type is given, so only code and msg reach sendGiftLiveData; the int ids go out
        // as text.
        ApiCall.post(BaseNetWorkAllApi.APP_GIFT_SEND, CircleViewModel.params("toUserId", toUserId, "userId", userId, "giftId", giftId), null, sendGiftLiveData);
    }

    public void startChat(String toUserId, int userId) {
        // The answer carries no data; observers decide by its code, as the getter describes.
        ApiCall.post(BaseNetWorkAllApi.APP_CHAT_START, CircleViewModel.params("toUserId", toUserId, "userId", userId), null, chatStatusLiveData);
    }

    public LiveData<WrapperBean> getAddImageData() {
        return addImageData;
    }

    /** data: the user's images, a List of CustomImageBean. */
    public LiveData<WrapperBean> getImageListData() {
        return imageListData;
    }

    public LiveData<WrapperBean> getDeleteImageData() {
        return deleteImageData;
    }

    public void loadCustomImages(int userId) {
        // The TypeToken keeps the element type, which a plain List.class would lose, so data
        // arrives as a List of CustomImageBean.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_LIST, CircleViewModel.params("userId", userId),
                new TypeToken<List<CustomImageBean>>() { }.getType(), imageListData);
    }

    public void addCustomImage(int userId, String url, int type, int width, int height) {
        // type, width and height go out as their decimal text; the answer has no data.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_ADD, CircleViewModel.params("userId", userId, "url", url,
                "type", type, "width", width, "height", height), null, addImageData);
    }

    /** ids: the images' ids joined by commas. */
    public void deleteCustomImages(int userId, String ids) {
        // The id string is sent as given, unsplit.
        ApiCall.postRaw(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_DELETE, CircleViewModel.params("userId", userId, "ids", ids), null, deleteImageData);
    }
}
