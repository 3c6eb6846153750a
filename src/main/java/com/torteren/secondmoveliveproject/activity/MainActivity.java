/*
 * Builds the main pager from an ordered map of tab title to fragment instance. LinkedHashMap keeps
 * insertion order, so position 0 is 视频墙 and position 10 is 圈子. titles maps each position back to
 * its key. The adapter hands out the instances made here rather than creating new ones.
 */
package com.torteren.secondmoveliveproject.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.databinding.ActivityMainBinding;
import com.torteren.secondmoveliveproject.activity.mine.HomeRecommendFragment;
import com.torteren.secondmoveliveproject.activity.mine.HomeVideoFragment;
import com.torteren.secondmoveliveproject.fragment.MatchListFragment;
import com.torteren.secondmoveliveproject.fragment.NearbyFragment;
import com.torteren.secondmoveliveproject.fragment.b.ContactTabFragment;
import com.torteren.secondmoveliveproject.fragment.circle.CircleDetailListFragment;
import com.torteren.secondmoveliveproject.fragment.circle.ParentTabFragment;
import com.torteren.secondmoveliveproject.fragment.videowall.VideoWallFragment;
import com.torteren.secondmoveliveproject.fragment.videowall.VideoWallFragment2;
import com.torteren.secondmoveliveproject.fragment.voice.VoiceChatFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main page, opened after login: one tab for each top-level fragment, and the nearby list again as the one-key
 * greeting list (list type 4, which shows the greeting bar). The pager tells each fragment when it is
 * shown (setUserVisibleHint) and keeps every tab's view alive.
 */
public class MainActivity extends BaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Titles must differ, because put with a repeated key replaces the earlier fragment and
        // drops its tab. That is why the second NearbyFragment gets its own title.
        Map<String, Fragment> tabs = new LinkedHashMap<>();
        tabs.put("视频墙", new VideoWallFragment());
        tabs.put("小视频", new VideoWallFragment2());
        tabs.put("匹配", new MatchListFragment());
        tabs.put("通讯录", new ContactTabFragment());
        tabs.put("推荐", new HomeRecommendFragment());
        tabs.put("动态", new HomeVideoFragment());
        tabs.put("附近", new NearbyFragment());
        NearbyFragment oneKeyHi = new NearbyFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("list_type", 4);
        oneKeyHi.setArguments(arguments);
        tabs.put("一键搭讪", oneKeyHi);
        tabs.put("语音", new VoiceChatFragment());
        tabs.put("看过的圈子", new CircleDetailListFragment());
        tabs.put("圈子", new ParentTabFragment());
        List<String> titles = new ArrayList<>(tabs.keySet());
        // With 11 tabs the limit is 11, which covers the farthest page from any position, 10 away.
        binding.viewPager.setOffscreenPageLimit(tabs.size());
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for this only when the fragment manager has no
                // fragment for the position yet. After a state restore, the restored fragments are
                // shown and the instances built here for those positions go unused.
                return tabs.get(titles.get(position));
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
    }
}
