/*
 * Shows a user profile, either the signed-in user's own or another user's, as chosen by the
 * "isSelfOrOther" extra. Each onResume fetches the profile and the first page of that user's
 * posts. The profile answer fills data, userid, guanzhuState and notDongtaiState, which the
 * follow, chat and more buttons read later, and it may open a draggable floating window that plays
 * the user's video. The static helpers goBack, more, chat, follow and requestUserInfo take the
 * activity and its state as arguments, so another profile screen can reuse them. EventBus events
 * and activity results trigger profile reloads, and onDestroy removes the floating window and
 * releases both players.
 */
package com.torteren.secondmoveliveproject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.DatabaseOpenHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.dongtai.FriendsSetingActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.dongtai.ReleaseDynamicNewActivity;
import com.torteren.secondmoveliveproject.activity.mine.EditDataActivityCSSJ;
import com.torteren.secondmoveliveproject.adapter.HomeDynamicAdapterCSSJ;
import com.torteren.secondmoveliveproject.adapter.TagListAdapter;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.bean.AuthListBean;
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;
import com.torteren.secondmoveliveproject.bean.SendGiftEvent;
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent;
import com.torteren.secondmoveliveproject.utils.AuthUtils;
import com.blankj.utilcode.util.FileUtils;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.user.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseConstants;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailsActivityCSSJ extends BaseActivity {


    /**
     * Profile payload from the latest successful answer, and null before the first one, so click
     * handlers must check it first, as more() and chat() do.
     */
    public GetOtherUserDataBean.DataBean data;
    public int sex;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_head)
    ImageView ivAvatar;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_shenggao)
    TextView tvShenggao;
    @BindView(R.id.tv_tizhong)
    TextView tvTizhong;
    @BindView(R.id.text_sex)
    TextView tvAge;
    @BindView(R.id.sex_image)
    ImageView ivSex;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.sr_view)
    SmartRefreshLayout srView;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_msg_pub)
    TextView tvMsgPub;
    @BindView(R.id.iv_chat)
    ImageView ivChat;
    @BindView(R.id.iv_guanzhu)
    ImageView ivGuanzhu;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.heard_text)
    TextView heard_text;
    /**
     * "self" selects the own-profile buttons and data source. Any other non-null value selects
     * another user's. When null, onResume loads nothing and the buttons keep their layout
     * visibility.
     */
    private String selfOrOther;
    /**
     * Target of the follow request, the post list and the friend-settings screen. onResume sets it
     * first, then each profile answer replaces it with the id the server returned.
     */
    private String userid;
    /**
     * Holds a voice signature URL only when the profile carries a non-empty one whose status is
     * "2", and otherwise keeps its previous value.
     */
    private String voiceUrl;
    /**
     * Stays 0 until a profile answer arrives, and follow() sends nothing while it is 0.
     */
    private int guanzhuState = 0;//判断关注状态 1 表示已关注 2表示未关注
    private boolean isComplete = true;

    private HomeDynamicAdapterCSSJ dynamicAdapter;

    private GetOtherUserDataBean otherUserData;
    /**
     * First local row whose States column is 1, or null when no row matches.
     */
    private UserDataBean currentUserBean;
    private String identity;//直播间进入身份

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_self_personal_cssj;
    }
    private List<UserDataBean> userDataList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The helper is closed once the query has run, so the row read here is a snapshot taken
        // when the screen is created.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(this, "USER_DATA_BEAN");
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        // Only rows flagged with States 1 are read, and when several match, the first returned
        // wins.
        List<UserDataBean> list = daoMaster.newSession().getUserDataBeanDao().queryBuilder().where(UserDataBeanDao.Properties.States.eq(1)).list();
        if (list != null && list.size() > 0) {
            currentUserBean = list.get(0);
        }
        helper.close();
    }

    @OnClick(R.id.iv_publish)
    public void iv_publish() {
        ActivityUtils.startActivity(ReleaseDynamicNewActivity.class);
    }

    @Override
    protected void initData() {
        // Both extras may be absent. A null identity makes goBack just finish, and a null
        // isSelfOrOther stops every load in onResume.
        identity = getIntent().getStringExtra("identity");
        selfOrOther = getIntent().getStringExtra("isSelfOrOther");
        // Same States == 1 query as onCreate, kept here as a full list rather than a single row.
        userDataList = DaoMaster.newDevSession(this, "USER_DATA_BEAN").getUserDataBeanDao().queryBuilder().where(UserDataBeanDao.Properties.States.eq(1)).list();

    }

    private IWXAPI wxApi;

    @Override
    protected void initView() {
        // Runs before the adapters exist. It reads no view, so the order is harmless.
        loadAuthList();

        columnTitle();
        int userId = SharedPreferencesUtils.getInt(this, "userId", 0);
        int userSex = SharedPreferencesUtils.getInt(this, "UserSex", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no items, and loadDynamicList later swaps in the first page with
        // setNewInstance.
        dynamicAdapter = new HomeDynamicAdapterCSSJ(null, this, userId, userSex);


        recyclerView.setAdapter(dynamicAdapter);
        // The app id string is passed both to create the API object and to register it with the
        // WeChat SDK.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        wxApi.registerApp("YOUR_WX_APP_ID");
        mediaPlayer = new MediaPlayer();
        // Starts empty, and fillUserInfo replaces its contents from the profile's comma-separated
        // tags.
        tagAdapter = new TagListAdapter(this, new ArrayList<>());
        RecyclerView tagView = findViewById(R.id.rv_tags);
        tagView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagView.setAdapter(tagAdapter);
        // Neither gesture reloads anything. Each one only closes its indicator after a 2000 ms
        // delay, while the real reloads come from onResume, results and events.
        srView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore(2000);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(2000);

                }
            }
        });
    }

    private TagListAdapter tagAdapter;

    /**
     * Called only from loadUserInfo after data is non-null, and it also reads otherUserData, which
     * is set in the same callback. Later steps may overwrite text set by earlier ones, so the
     * order of the blocks matters.
     */
    private void fillUserInfo() {
        if (!TextUtils.isEmpty(data.getXingxiang())) {
            String xingxiang = data.getXingxiang();
            tagAdapter.getList().clear();
            // Splits the tag string on commas, for example "a,b,c" gives three tags. The adapter
            // list is cleared first, so reloads replace the tags rather than append them.
            String[] strArray = xingxiang.split(",");
            List<String> list = new ArrayList<>(Arrays.asList(strArray));
            tagAdapter.getList().addAll(list);
            // The VIP flag comes from the signed-in user, not the profile shown. Any value other
            // than "0" counts as VIP.
            tagAdapter.setVip(!TextUtils.equals("0", UserManager.getUserInfo(this).getData().getVipMap().getIsVip()));
            tagAdapter.notifyDataSetChanged();
        }
        if (ObjectUtils.isNotEmpty(data.getMysign())) {
            tvIntro.setText(data.getMysign());
        } else {
            tvIntro.setText("这家伙很懒，什么都没留下...");
        }


        // A remark set by the viewer takes the place of the nickname. The "" + prefix turns a null
        // nickname into the text "null" rather than throwing.
        heard_text.setText((TextUtils.isEmpty(data.bgbeizhu)? "" + data.getNick(): data.bgbeizhu));
        AuthUtils.setVipStyle(data.getVipMap().getIsVip(), heard_text);


        sex = data.getSex();


        String birthDateStr = data.getBirthday();

        // The birthday must match the pattern with a time part. A parse failure, including a null
        // birthday, is caught and leaves tvAge unchanged.
        try {
            // 定义日期格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            // 解析输入的出生日期字符串
            LocalDate dob = LocalDate.parse(birthDateStr, formatter);

            // 获取当前日期
            LocalDate currentDate = LocalDate.now();

            // 计算年龄
            Period age = Period.between(dob, currentDate);
            // Period counts whole years, so a birthday 23 years and one day back gives 23, and one
            // day short of 23 years gives 22.
            int years = age.getYears();

            // 判断出生日期是否在当前日期之后
            if (dob.isAfter(currentDate)) {
                System.out.println("错误：出生日期不能晚于当前日期！");
            } else {
                tvAge.setText("年龄：" + years + "岁");
            }

        } catch (Exception e) {
            System.out.println("错误：日期格式不正确，请使用 yyyy-MM-dd 格式！");
        }








        if (ObjectUtils.isNotEmpty(data.getShengao())) {
            tvShenggao.setText(" | " + data.getShengao());
        }
        if (ObjectUtils.isNotEmpty(data.getTizhong())) {
            tvTizhong.setText(" | " + data.getTizhong());
        }
        // When the server also sends an age, it replaces the text computed from the birthday,
        // since this runs later.
        if (!TextUtils.isEmpty(data.getAge())) {
            tvAge.setText(data.getAge() + "岁");
        }

        // Sex 1 and 2 pick an icon, and any other value leaves the layout's default image.
        if (data.getSex() == 1) {
            ivSex.setImageResource(R.drawable.ic_man_cssj);
        } else if (data.getSex() == 2) {
            ivSex.setImageResource(R.drawable.ic_women_cssj);
        }



        ImageLoader2.loadImage(this, data.getPic(), ivAvatar);


        // The video window needs both a non-empty URL and videostate 1.
        if (!TextUtils.isEmpty(otherUserData.getData().video) && otherUserData.getData().videostate == 1) {


            // A non-null windowManager marks the window as already shown, so repeated profile
            // reloads from onResume do not add a second window or player.
            if (windowManager == null) {
                initFloatWindow();
                floatView.setOnTouchListener(new FloatDragListener());
                windowManager.addView(floatView, floatLayoutParams);
                playVideo(otherUserData.getData().video);
            }


        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBack so that room-entry identities reopen their room, and returning
        // true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        goBack(this, identity);
    }

    /**
     * "audience" and "master" reopen their voice room before finishing; null or any other value
     * just finishes. Shared with the older profile screen.
     */
    static void goBack(Activity activity, String identity) {

        if (identity != null) {
            if (identity.equals("audience")) {
                activity.startActivity(new Intent(activity, VoiceRoomNewAudienceActivity.class));
            } else if (identity.equals("master")) {
                activity.startActivity(new Intent(activity, VoiceRoomMasterActivity.class));
            }
        }
        activity.finish();
    }

    @OnClick(R.id.back_close)
    public void back_close() {
        goBack();
    }


    @OnClick(R.id.iv_more)
    public void iv_more() {
        // "self" is checked here, so a null selfOrOther counts as another user's profile.
        more(this, selfOrOther != null && selfOrOther.equals("self"), data, userid, notDongtaiState);
    }

    /** Own profile: the editor; another user's: the friend settings. Shared with the older profile screen. */
    static void more(Activity activity, boolean self, GetOtherUserDataBean.DataBean data, String userid, int notDongtaiState) {
        // Does nothing until a profile answer has set data.
        if(data == null) return;
        if (self) {
            activity.startActivity(new Intent(activity, EditDataActivityCSSJ.class));
        } else {
            activity.startActivity(new Intent(activity, FriendsSetingActivityCSSJ.class)
                    .putExtra("notDongtaiState", notDongtaiState)
                    .putExtra("userid", userid)
                    .putExtra("avatar", data.getPic())
                    .putExtra("sex", data.getSex())
                    .putExtra("nick", data.getNick())
                    .putExtra("remark", data.bgbeizhu)
                    .putExtra("imId", data.getTengxuncode()) // 腾讯云ID
                    .putExtra("isStealth", data.isinvisible) // 是否隐身

            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendGiftEvent event) {
        Log.i("礼物","送礼成功");
        // Only events whose refresh flag equals "refresh" get past this point. The body derives
        // the local path the gift file would have and logs whether it exists.
        if (event.getRefreshGuard().equals("refresh")) {
            String url = event.getGiftUrl();
            Log.i("礼物", "==gifteffects===" + event.getGifteffects());


            // The destination path is the gift save folder followed by the last path segment of
            // the URL.
            String destPath = BaseConstants.Save_gift_path + FileUtils.getFileName(url);
            Log.i("===下载地址==", "===" + FileUtils.isFileExists(destPath) + "==" + url);


        }
    }

    @OnClick(R.id.iv_guanzhu)
    public void iv_guanzhu() {
        // The callback runs only after the server accepts the change, and it stores the new state
        // so the next tap sends the opposite request.
        follow(this, userid, guanzhuState, state -> {
            guanzhuState = state;
            ivGuanzhu.setImageResource(state == 1 ? R.drawable.ic_ygz_cssj : R.drawable.ic_guanzhu_cssj);
        });
    }

    @OnClick(R.id.iv_chat)
    public void iv_chat() {
        // On the own profile this button opens the post editor, elsewhere it opens chat. With no
        // isSelfOrOther extra it does nothing.
        if (selfOrOther != null) {
            if (selfOrOther.equals("self")) {
                ActivityUtils.startActivity(ReleaseDynamicNewActivity.class);
            } else {
                chat(this, userDataBean, data);
            }
        }
    }

    /** Opens the chat with the profile's user, refused between users of one sex. Shared with the older profile screen. */
    static void chat(Activity activity, UserDataBean bean, GetOtherUserDataBean.DataBean data) {
        if (bean != null) {
            // The local sex is a string and the profile's is an int, so the int is turned into
            // text before comparing. For example "1" against 2 differs, so chat opens. Matching
            // values, or a null data, show the refusal toast.
            if (data != null && !bean.getSex().equals("" + data.getSex())) {
                // The chat is addressed by the IM id, and the title shows the viewer's remark when
                // one is set, otherwise the nickname.
                ChatActivity.startChat(activity, "" + data.getTengxuncode(), (TextUtils.isEmpty(data.bgbeizhu)? "" + data.getNick(): data.bgbeizhu));
            } else {
                ToastUtils.show("同性之间,禁止交流");
            }
        }
    }

    @OnClick(R.id.tv_msg_pub)
    public void tv_msg_pub() {
        ActivityUtils.startActivity(EditDataActivityCSSJ.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the editor or a chat, so profile
        // and posts are refetched each time.
        if (selfOrOther != null) {
            if (selfOrOther.equals("self")) {
                ivGuanzhu.setVisibility(View.GONE);
                ivChat.setVisibility(View.GONE);
                tvMsgPub.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.GONE);
                // Own profile: the id comes from the local user record inherited from
                // BaseActivity, not from the intent.
                userid = "" + userDataBean.getUserId();
                ivPublish.setVisibility(View.VISIBLE);
                loadUserInfo("" + userDataBean.getUserId());

                loadDynamicList();
            } else {
                // The post list request below reads this extra's id, because the profile answer
                // that may replace userid arrives asynchronously.
                userid = getIntent().getStringExtra("userid");
                ivPublish.setVisibility(View.GONE);
                ivGuanzhu.setVisibility(View.VISIBLE);
                ivChat.setVisibility(View.VISIBLE);
                tvMsgPub.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
                //请求别人数据
                loadUserInfo(userid);

                //请求别人动态列表
                loadDynamicList();
            }
        }
    }

    private String placeholder = "";

    /**
     * Follows or unfollows userid: the request sends the opposite of the current state, "2" to
     * unfollow when already following (1), "1" to follow (2); with state 0 (not loaded) nothing is
     * sent. On success the new state is handed on. Shared with the older profile screen.
     */
    static void follow(BaseActivity activity, String userid, int guanzhuState, IntConsumer onChanged) {
        if (guanzhuState != 1 && guanzhuState != 2) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("userid", "" + userid);
        params.put("leixing", guanzhuState == 1 ? "2" : "1");
        activity.showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_appguanzhuandfensi).params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                activity.hideLoading();
            }

            @Override
            public void onSuccess(String o) {
                activity.hideLoading();

                try {
                    JSONObject jsonObject = new JSONObject(o);
                    int code = jsonObject.getInt("code");

                    // Only code 0 flips the state and fires onChanged. The server's msg is shown
                    // for every code, including after the success toast.
                    if (code == 0) {
                        ToastUtils.show(guanzhuState == 1 ? "取消关注" : "关注成功");
                        onChanged.accept(guanzhuState == 1 ? 2 : 1);
                    }
                    ToastUtils.show(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Taken from each profile answer and passed unchanged to the friend-settings screen.
     */
    private int notDongtaiState;


    private void loadUserInfo(String targetUserId) {
        requestUserInfo(this, targetUserId, profile -> {
                        otherUserData = profile;
                        data = otherUserData.getData();


                        // A null payload leaves every field and view from the previous load as it
                        // was.
                        if (data != null) {
                            userid = "" + otherUserData.getData().getId();

                            // getSignatureDto() is dereferenced with no null check, so the profile
                            // is expected to carry a signature object.
                            if (!(data.getSignatureDto().getVoiceUrl() == null || data.getSignatureDto().getVoiceUrl().equals("")) && data.getSignatureDto().getStatus().equals("2")) {
                                voiceUrl = data.getSignatureDto().getVoiceUrl();
                            }
                            notDongtaiState = otherUserData.getData().getNotDongtaiState();
                            // Values other than 1 and 2 are stored but change no icon.
                            guanzhuState = otherUserData.getData().getGuanzhuState();
                            if (guanzhuState == 1) {
                                ivGuanzhu.setImageResource(R.drawable.ic_ygz_cssj);
                            } else if (guanzhuState == 2) {

                                ivGuanzhu.setImageResource(R.drawable.ic_guanzhu_cssj);
                            }

                            // Runs last, after guanzhuState and userid are set, and needs data to
                            // be non-null.
                            fillUserInfo();

                        }
        }, () -> {
            // Runs for success and failure alike, so the loading overlay and pull-to-refresh
            // indicator always close.
            hideLoading();
            if (srView != null) {
                srView.finishRefresh();
            }
        });
    }

    /**
     * Asks for a user's profile and hands on the parsed answer of code 0; done runs first on every
     * answer. Shared with the older profile screen.
     */
    static void requestUserInfo(BaseActivity activity, String targetUserId, Consumer<GetOtherUserDataBean> onLoaded, Runnable done) {
        HttpParams params = new HttpParams();
        params.put("userid", "" + targetUserId);
        // Location is sent only when the local user has a longitude, and then the latitude is sent
        // with it even if that one is null.
        if (activity.userDataBean.getLon() != null) {
            params.put("lon", activity.userDataBean.getLon());
            params.put("lat", activity.userDataBean.getLat());
        }
        EasyHttp.post(BaseNetWorkAllApi.APP_lookTinfo).params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                done.run();
                Log.i("=====别人信息=onError==", e.getMessage() + "==");
            }

            @Override
            public void onSuccess(String o) {
                done.run();

                Log.i("=====别人信息=onSuccess==", targetUserId + "===" + o);
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // The body is parsed twice, once as JSONObject to read the code and once
                        // by Gson into the typed bean.
                        onLoaded.accept(new Gson().fromJson(o, GetOtherUserDataBean.class));
                    } else {
                        // Code 1001 logs the user out before the server message is shown. Any
                        // other non-zero code only shows the message.
                        if (code == 1001) {
                            BaseActivity.logout(activity);
                        }
                        ToastUtils.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadDynamicList() {
        HttpParams params = new HttpParams();
        params.put("userid", "" + userid);

        // Always asks for page 1, and load-more does not fetch further pages.
        params.put("pageno", "1");
        EasyHttp.post(BaseNetWorkAllApi.APP_getTdongtai).params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                Log.i("=====动态列表=onError==", e.getMessage() + "==");
            }

            @Override
            public void onSuccess(String o) {
                hideLoading();

                Log.i("=====我的动态列表=onSuccess==", "===" + o);
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        DyNamicListDataBean dyNamicListDataBean = gson.fromJson(o, DyNamicListDataBean.class);
                        List<DyNamicListDataBean.DataBean> dataBeanList = dyNamicListDataBean.getData();
                        // An empty or missing list shows the no-data image but leaves the
                        // adapter's previous items in place.
                        if (ObjectUtils.isNotEmpty(dataBeanList) && !dataBeanList.isEmpty()) {
                            ivNoData.setVisibility(View.GONE);
                            dynamicAdapter.setNewInstance(dataBeanList);
                        } else {
                            ivNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadAuthList() {
        HttpParams params = new HttpParams();
        EasyHttp.post(BaseNetWorkAllApi.APP_AUTH_LIST)
                .accessToken(true)
                .params(params)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String o) {
                        Gson gson = new Gson();
                        AuthListBean authListBean = gson.fromJson(o, AuthListBean.class);
                        // A non-zero code and a request failure both end without any visible
                        // change.
                        if (authListBean.getCode() == 0) {
                            List<AuthListBean.DataBean.ListBean> authListBeans = authListBean.getData().getList();
                            authListBeans.forEach(authListBean1 -> {
                                checkAuthType(authListBean1);
                            });

                        }
                    }

                    private void checkAuthType(AuthListBean.DataBean.ListBean authListBean1) {
                        // Only entries with status 2 reach the name switch.
                        if (authListBean1.getStatus() == 2) {
                            String authName = authListBean1.getAuthName();
                            switch (authName) {
                                case "手机认证":

                                    break;
                                case "实名认证":

                                    break;
                                case "真人认证":

                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Resumes playback when the screen becomes visible again, after onStop paused it. Before
        // playVideo has run the player is null and this is skipped.
        if (aliPlayer != null) {
            aliPlayer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (aliPlayer != null) {

            aliPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here, matching the guarded registration in onCreate.
        EventBus.getDefault().unregister(this);
        // Removed at once, so its surface is gone before the player below is released.
        if (floatView != null) {
            windowManager.removeViewImmediate(floatView);
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        // The surface is detached before release, so the player holds no reference to a display
        // that no longer exists.
        if (aliPlayer != null) {
            //设置surface。
            aliPlayer.setSurface(null);
            //释放播放器。
            aliPlayer.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10 with RESULT_OK triggers a reload, and, as in onResume, nothing loads when
        // the isSelfOrOther extra is missing.
        if (requestCode == 10 && resultCode == RESULT_OK && selfOrOther != null) {
            if (selfOrOther.equals("self")) {
                loadUserInfo("" + userDataBean.getUserId());
            } else {
                loadUserInfo(userid);
            }
        }

    }

    View floatView;
    SurfaceView mTextureIew;
    WindowManager.LayoutParams floatLayoutParams;
    /**
     * Stays null until initFloatWindow runs, which fillUserInfo uses as its "window already shown"
     * test.
     */
    WindowManager windowManager;

    private void initFloatWindow() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.float_layout, null);
        mTextureIew = floatView.findViewById(R.id.m_texture_iew);
        floatLayoutParams = new WindowManager.LayoutParams();
        floatLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key input stays with the activity, and touches
        // outside the small window reach the screen beneath it.
        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        floatLayoutParams.gravity = Gravity.TOP | Gravity.START;
        // Gravity TOP|START makes x and y offsets from the top-left corner. On a 1080 px wide
        // screen at density 3, 135 dp is 405 px, so x is 675 and the window starts 135 dp from the
        // right edge, 40 dp from the top.
        floatLayoutParams.x = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(135);
        floatLayoutParams.y = SizeUtils.dp2px(40);
    }

    private AliPlayer aliPlayer;

    // 拖动悬浮窗
    private class FloatDragListener implements View.OnTouchListener {
        private int mTouchStartX;
        private int mTouchStartY;
        private int mTouchCurrentX;
        private int mTouchCurrentY;
        private int deltaX;
        private int deltaY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Each move adds only the distance since the previous event, then resets the start
            // point. For example, down at (100,200) and a move to (110,195) shifts the window by
            // +10 x and −5 y, and the next move is measured from (110,195).
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mTouchStartX = (int) event.getRawX();
                mTouchStartY = (int) event.getRawY();
                deltaX = 0;
                deltaY = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mTouchCurrentX = (int) event.getRawX();
                mTouchCurrentY = (int) event.getRawY();

                deltaX = mTouchCurrentX - mTouchStartX;
                deltaY = mTouchCurrentY - mTouchStartY;

                mTouchStartX = mTouchCurrentX;
                mTouchStartY = mTouchCurrentY;
                floatLayoutParams.x += deltaX;
                floatLayoutParams.y += deltaY;

                // The window must be relaid out with the changed params, since changing the fields
                // alone does not move it.
                windowManager.updateViewLayout(floatView, floatLayoutParams);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                windowManager.updateViewLayout(floatView, floatLayoutParams);
            }
            // Returning false leaves the event to the view's own onTouchEvent.
            return false;
        }
    }

    MediaPlayer mediaPlayer;

    private void playVideo(String url) {
        // Called at most once per screen, from the first profile answer that has a playable video.
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        //设置播放器事件回调。
        aliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });


        // Registered in the same main-thread pass that added the floating view, before its first
        // layout creates the surface, so surfaceCreated reaches this callback. The callback
        // attaches the display on creation and detaches it on destruction.
        mTextureIew.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                //创建SurfaceView后，会回调surfaceCreated。
                aliPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                aliPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                //销毁surfaceHolder后，会surfaceDestroyed。
                aliPlayer.setDisplay(null);
            }
        });



        UrlSource us = new UrlSource();
        us.setUri(url);
        aliPlayer.setDataSource(us);
        aliPlayer.enableHardwareDecoder(true);
        PlayerConfig config = aliPlayer.getConfig();
        // Clearing the frame on stop leaves no last frame showing after playback stops.
        config.mClearFrameWhenStop = true;
        aliPlayer.setConfig(config);
        aliPlayer.setLoop(false);
        aliPlayer.setAutoPlay(true);
        // Autoplay is on and start is also called straight after prepare. setLoop(false) makes the
        // video play once.
        aliPlayer.prepare();

        aliPlayer.start();
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {

            }
        });
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(CircleQuitEvent event) {
        boolean owner = event.owner;
        // Only events with the owner flag set trigger a reload, and, as in onResume, nothing loads
        // when the isSelfOrOther extra is missing.
        if (owner && selfOrOther != null) {
            if (selfOrOther.equals("self")) {
                loadUserInfo("" + userDataBean.getUserId());
            } else {
                loadUserInfo("" + userid);
            }
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object o) {

    }

}
