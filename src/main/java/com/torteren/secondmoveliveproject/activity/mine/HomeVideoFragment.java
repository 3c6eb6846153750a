/*
 * Shows a paged, pull-to-refresh list of posts fetched PAGE_SIZE at a time. loadDynamicList posts
 * pageno and pagesize and gets the rows already parsed as a List<DynamicData>; page 1 replaces
 * dataList, later pages append, and check then switches the empty view. The refresh and load-more
 * listeners share pageNo and pageData with the response callback, and load-more only asks for
 * another page after a full one. The adapter gets dataList along with the user id and sex read
 * from shared preferences.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.adapter.DynamicDataAdapter;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.bean.DynamicData;
import com.torteren.secondmoveliveproject.utils.StateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoFragment extends BaseFragment {


    @BindView(R.id.recy_viewFans)
    RecyclerView recy_viewFans;
    @BindView(R.id.smartrefreshlayout_atten)
    SmartRefreshLayout smartrefreshlayout;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;
    /**
     * The same instance is passed to the adapter's constructor and is only cleared and appended to
     * in place.
     */
    private List<DynamicData> dataList = new ArrayList<>();
    private int pageNo = 1;
    /**
     * Rows asked for per request; a page with fewer rows than this ends load-more.
     */
    private int PAGE_SIZE = 10;
    /**
     * Last page received, null until the first response; load-more reads its size.
     */
    private List<DynamicData> pageData;
    private DynamicDataAdapter adapter;

    public HomeVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page 1 each time the fragment becomes visible, once userDataBean is set.
        if (isVisibleToUser&&userDataBean!=null){
            pageNo=1;
            loadDynamicList();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        super.initData();
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo=1;
                loadDynamicList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Request the next page only if the last one was full. For example, 10 rows fetch
                // the next page, while 7 rows end loading with no more data, and no page yet ends
                // it with no request and no such mark.
                if (pageData == null) {
                    refreshLayout.finishLoadMore();
                }else if (pageData.size() >= PAGE_SIZE) {
                    pageNo++;
                    loadDynamicList();
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // Tells RecyclerView that changes in its content do not change its own size.
        recy_viewFans.setHasFixedSize(true);
        recy_viewFans.setLayoutManager(new LinearLayoutManager(getContext()));

        // Both values default to 0 when nothing is stored under these keys.
        int userId =  SharedPreferencesUtils.getInt(getActivity(), "userId", 0);
        int userSex = SharedPreferencesUtils.getInt(getActivity(), "UserSex", 0);

        adapter = new DynamicDataAdapter(dataList,getActivity(),userId,userSex);
        recy_viewFans.setAdapter(adapter);
        // First load of page 1 when the view is set up.
        loadDynamicList();


    }





    @Override
    public void onPause() {
        super.onPause();
    }
    // 动态
    private void loadDynamicList() {
        HttpParams httpParams=new HttpParams();
        httpParams.put("pageno",""+pageNo);
        httpParams.put("pagesize",""+PAGE_SIZE);
        EasyHttp.post(BaseNetWorkAllApi.APP_dynamic_list)
                .params(httpParams).accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<List<DynamicData>>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        if (smartrefreshlayout!=null) smartrefreshlayout.finishLoadMore();
                        if (stateLayout!=null) stateLayout.showError();
                        // A failed page 1 ends the refresh; a failed later page ends load-more.
                        if (pageNo == 1) {
                            if (smartrefreshlayout != null) smartrefreshlayout.finishRefresh(true);
                        } else {
                            if (smartrefreshlayout != null) smartrefreshlayout.finishLoadMore();
                            // The next load-more asks for the failed page again.
                            pageNo--;
                        }
                    }

                    @Override
                    public void onSuccess(List<DynamicData> response) {
                        hideLoading();
                        // Drop the result if the fragment has left its activity or the activity is finishing.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        // Stored before the branch so the next load-more compares its size with
                        // PAGE_SIZE.
                        pageData = response;
                        if (pageNo == 1) {
                            dataList.clear();
                            dataList.addAll(pageData);
                            if (smartrefreshlayout != null) smartrefreshlayout.finishRefresh(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (pageData.size() == 0) {
                                if (smartrefreshlayout != null) smartrefreshlayout.finishLoadMoreWithNoMoreData();
                            }
                            dataList.addAll(pageData);
                            if (smartrefreshlayout != null) smartrefreshlayout.finishLoadMore();
                            // For example, 10 rows shown plus a full page of 10 gives 20, so rows
                            // 10 to 19 are reported as inserted.
                            adapter.notifyItemRangeInserted(dataList.size() - pageData.size(), pageData.size());
                        }
                        check();
                    }
                });
    }

    /**
     * Shows the empty state when dataList has no rows and otherwise hides the whole state layout,
     * including an earlier error view.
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
