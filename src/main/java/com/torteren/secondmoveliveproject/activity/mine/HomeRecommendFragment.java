/*
 * Shows a paged, pull-to-refresh list of recommended people and plays each row's voice clip.
 * loadRecommendList posts the page number and a gender opposite to the signed-in user's, then
 * either replaces dataList for page 1 or appends to it, and check switches the empty view. The
 * refresh, load-more and visibility paths share pageNo, dataList and pageData with the response
 * callback. Voice playback keeps one MediaPlayer field, driven by the adapter's playVoice callback
 * through startPlay and stopPlay, with isPlay and isComplete recording whether it is playing and
 * whether a new player must be built.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.adapter.NearbyPeopleAdapter;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;
import com.torteren.secondmoveliveproject.utils.StateLayout;
import com.torteren.secondmoveliveproject.utils.user.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:推荐
 */
public class HomeRecommendFragment extends BaseFragment {

    /**
     * Filled by the generated view binding and set back to null on unbind, which is why the
     * network callbacks check smartrefreshlayout and stateLayout for null before using them.
     */
    @BindView(R.id.recy_viewFans)
    RecyclerView recy_viewFans;
    @BindView(R.id.smartrefreshlayout_atten)
    SmartRefreshLayout smartrefreshlayout;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;
    /**
     * The same instance is handed to the adapter in initData and is only cleared and appended to,
     * never replaced, so the adapter's notify calls match its contents.
     */
    private List<NearbyPeopleBean.DataBean> dataList = new ArrayList<>();
    /**
     * 1-based page sent as pageno: reset to 1 on refresh or when the fragment turns visible,
     * raised on load-more, and stepped back after a failed load-more.
     */
    private int pageNo = 1;
    /**
     * Rows of the last successful page; its size sets the inserted range and whether load-more
     * stays enabled.
     */
    private List<NearbyPeopleBean.DataBean> pageData;
    private NearbyPeopleAdapter adapter;

    private MediaPlayer mediaPlayer;
    // 语音文件
    private String currentUrl = "";
    /**
     * Becomes true only in onPrepared, once playback has actually started, and false again on stop,
     * pause or a player error.
     */
    private boolean isPlay;
    /**
     * Icon of the row whose clip is current; stopPlay resets this view, so it must point at the
     * old row until that stop has run.
     */
    private ImageView voiceImageView;
    /**
     * Compared with the tapped position to choose between toggling the same clip and switching to
     * another one.
     */
    private int playingPosition = -1; // 初始值为-1，表示没有歌曲正在播放；

    /**
     * When true, the next startPlay builds and prepares a new MediaPlayer. It stays false from
     * prepareAsync until stopPlay, onPause, a player error, a tap on another row or a failed setDataSource.
     */
    private boolean isComplete = true;

    /**
     * Argument keys read in onCreate when the fragment was given a Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;

    public HomeRecommendFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments Bundle both values stay null.
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        // HomeVideoFragment inflates this same layout, so both bind the same three view ids.
        return R.layout.fragment_recommend;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment turns visible it reloads page 1, but only once userDataBean is
        // set, since loadRecommendList reads its token.
        if (isVisibleToUser&&userDataBean!=null){
            pageNo=1;
            loadRecommendList();
        }
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {
        super.initData();
        // Pull-to-refresh restarts at page 1, so the response replaces dataList instead of
        // appending.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo=1;
                loadRecommendList();
            }
        });
        // Load-more requests the next page straight away; a failed request steps pageNo back in
        // onError.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                loadRecommendList();
            }
        });
        // The adapter receives dataList before any load, so the later in-place changes and notify
        // calls reach it.
        recy_viewFans.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new NearbyPeopleAdapter(getActivity());
        adapter.setDataList(dataList);
        recy_viewFans.setAdapter(adapter);
        // The first tap, while currentUrl is empty, plays and remembers its row. Tapping the playing row toggles
        // play and stop. Tapping another row stops any current playback before starting the new
        // URL.
        adapter.listener=new NearbyPeopleAdapter.OnItemActionListener() {
            @Override
            public void playVoice(int position, ImageView imageView,String voiceUrl) {
                if (TextUtils.isEmpty(currentUrl)){
                    Log.e("语音播放", "mp3UrL===>1"  );

                    currentUrl=voiceUrl;
                    playingPosition = position;
                    voiceImageView=imageView;
                    startPlay();
                }else{
                    Log.e("语音播放", "mp3UrL===>2"  );

                    // Same row: isPlay decides. While a clip is still preparing isPlay is false,
                    // so a second tap calls startPlay again, which only reloads the GIF and resets
                    // the listeners because isComplete is already false.
                    if (position == playingPosition) {
                        if (!isPlay) {
                            startPlay();
                            Log.e("语音播放", "mp3UrL===>4"  );

                        } else {
                            stopPlay();
                            Log.e("语音播放", "mp3UrL===>3"  );

                        }
                    } else {
                        Log.e("语音播放", "mp3UrL===>5"  );

                        currentUrl=voiceUrl;
                        playingPosition = position;
                        // stopPlay resets the old row's icon, which is why it runs before
                        // voiceImageView is switched to the new row.
                        if (isPlay) {
                            stopPlay();
                        }
                        // A clip still preparing is dropped as well: startPlay releases it and builds the new one.
                        isComplete = true;
                        voiceImageView=imageView;
                        startPlay();
                    }
                }
            }

            @Override
            public void onGiftSent(String giftImage) {
            }
        };

       // First load of page 1 when the view is set up.
       loadRecommendList();




    }
    // 播放
    private void startPlay() {
        // The row icon turns into the animated playing GIF before the URL is checked.
        Glide.with(getActivity())
                .asGif()
                .load(R.drawable.voice_play)
                .into(voiceImageView);

        if (currentUrl.isEmpty()) return;
        // Only URLs that do not contain "caf" reach the player.
        if (!currentUrl.equals("")&&!currentUrl.contains("caf")) {
            try {
                // 每次均新建 并进行参数配置
                if (isComplete) {
                    // Reached only when isComplete is true; otherwise the existing player,
                    // prepared or still preparing, is kept and only its listeners are set again
                    // below.
                    Log.e("语音播放", "mp3UrL===>"+currentUrl);
                    // The previous, stopped or still preparing, player is released before it is replaced.
                    if (mediaPlayer != null) mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(currentUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepareAsync returns at once and the player loads the URL in the background;
                    // isComplete is cleared right after so taps during preparation do not build a
                    // second player.
                    mediaPlayer.prepareAsync();
                    isComplete = false;
                }
            } catch (IOException e) {
                e.printStackTrace();

                // Release the half-configured player (reset, as it never got past its idle state) and
                // reset the flags so the next tap starts from a fresh instance.
                if (mediaPlayer != null) {
                    isPlay = false;
                    isComplete = true;
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }

            // The listeners are attached on every startPlay with a live player, each setter
            // replacing the previous listener.
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion goes through stopPlay so the icon resets and the next tap on
                        // the row prepares the clip again with a new player.
                        if (mediaPlayer != null) {
                            stopPlay();
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        // The next tap on a row builds a new player.
                        isPlay = false;
                        isComplete = true;
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call the completion listener.
                        return true;
                    }
                });


                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPlay = true;

                        mp.start();
                        mp.seekTo(0);
                    }
                });
            }
        }
    }
    // 停播
    private void stopPlay() {
        // The player is stopped but not released; a stopped MediaPlayer cannot start again without
        // being prepared, so isComplete makes the next startPlay release it and build a new one.
        Glide.with(getActivity())
                .load(R.drawable.home_voice_start)
                .into(voiceImageView);
        mediaPlayer.stop();
        isPlay = false;
        isComplete = true;
    }




    @Override
    public void onPause() {
        super.onPause();
        // The instance is kept after stopping so onDestroy or the next startPlay can release it,
        // and isComplete forces a fresh player when playback resumes.
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            isPlay = false;
            isComplete = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last player, stopped by onPause, is let go with the fragment.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    // 交友特定
    private void loadRecommendList() {
        HttpParams httpParams=new HttpParams();
        HttpHeaders httpHeaders=new HttpHeaders();
        // The token comes from userDataBean, so this method must not run before the base fragment
        // has set it.
        httpHeaders.put("token",""+ userDataBean.getToken());
        httpParams.put("pageno",""+pageNo);
        // gender asks for the opposite sex: a user whose sex is 1 requests "2", any other value
        // requests "1".
        int mySex=UserManager.getUserInfo(requireContext()).getData().getSex();
        httpParams.put("gender",mySex==1?"2":"1");
        // The callback is typed String, so onSuccess receives the raw body and parses it itself.
        EasyHttp.post(BaseNetWorkAllApi.APP_RECOMMENTLIST)
                .params(httpParams).accessToken(true)
                .headers(httpHeaders)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        if (smartrefreshlayout != null) smartrefreshlayout.finishLoadMore();
                        if (stateLayout != null) stateLayout.showError();
                        // The next load-more asks for the failed page again.
                        if (pageNo > 1) pageNo--;
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        Log.i("====交友推荐筛选onSuccess==","=="+response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // A code of 0 means success; any other code only ends the refresh or
                            // load-more and leaves dataList as it was.
                            int code=jsonObject.getInt("code");
                            if (code==0){
                                Gson gson = new Gson();
                                // The whole body is mapped with Gson only to read its data array
                                // of rows.
                                final NearbyPeopleBean nearbyPeopleBean = gson.fromJson(response, NearbyPeopleBean.class);

                                pageData = nearbyPeopleBean.getData();
                                if (pageNo == 1) {
                                    dataList.clear();
                                    dataList.addAll(pageData);
                                    if (smartrefreshlayout != null) smartrefreshlayout.finishRefresh(true);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty later page tells the layout there is no more data;
                                    // the insert that follows then reports zero rows.
                                    if (pageData.size() == 0) {
                                        if (smartrefreshlayout != null) smartrefreshlayout.finishLoadMoreWithNoMoreData();
                                    }
                                    dataList.addAll(pageData);
                                    if (smartrefreshlayout != null) smartrefreshlayout.finishLoadMore();
                                    // For example, with 20 rows shown and a page of 10, dataList
                                    // grows to 30 and rows 20 to 29 are reported as inserted.
                                    adapter.notifyItemRangeInserted(dataList.size() - pageData.size(), pageData.size());
                                }

                                // Load-more is turned off after an empty page and back on after
                                // any non-empty one, including a refresh.
                                if (pageData.isEmpty()) {
                                    if (smartrefreshlayout != null) smartrefreshlayout.setEnableLoadMore(false);
                                } else if (smartrefreshlayout != null) {
                                    smartrefreshlayout.setEnableLoadMore(true);
                                }
                            }else {
                                if (pageNo == 1) {
                                    if (smartrefreshlayout != null) smartrefreshlayout.finishRefresh(true);
                                } else {
                                    if (smartrefreshlayout != null) smartrefreshlayout.finishLoadMore();
                                }
                            }
                            // Runs for both a zero and a non-zero code, so the empty view follows
                            // dataList either way.
                            check();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON, or lacks an integer code, ends both
                            // refresh and load-more as failed and shows the error view.
                            if (smartrefreshlayout != null) smartrefreshlayout.finishRefresh(false);
                            if (smartrefreshlayout != null) smartrefreshlayout.finishLoadMore(false);
                            if (stateLayout != null) stateLayout.showError();
                        }
                    }
                });
    }

    /**
     * Shows the empty state when dataList has no rows and otherwise hides the whole state layout,
     * including an error view left by an earlier failure.
     */
    private void check() {
        //空视图
        if (dataList != null && dataList.size() == 0) {
            if (stateLayout != null) {
                stateLayout.setVisibility(View.VISIBLE);
                stateLayout.showEmpty();
            }
        } else {
            if (stateLayout != null) {
                stateLayout.setVisibility(View.GONE);
            }
        }
    }
}
