/*
 * Binds each DynamicData item into an item_home_video_layout row showing the avatar, nickname,
 * message and up to three cover images. Tapping the row opens the personal details screen: "self"
 * mode when the item's user id string equals the current user id, otherwise "other" mode with that
 * user id. The chat icon opens a conversation only when the item's sex differs from the sex given
 * to the constructor. The context, user id and sex are fixed when the adapter is built.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ;
import com.torteren.secondmoveliveproject.base.BaseRecyclerHolder;
import com.torteren.secondmoveliveproject.bean.DynamicData;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import java.util.List;

public class DynamicDataAdapter extends BaseListAdapter<DynamicData> {

    /**
     * Compared with each item's getSex() in onChatClick; equal values block chat.
     */
    private int mySex;
    /**
     * Compared with the item's user id as a decimal string, so 42 matches "42".
     */
    private int currentUserId;
    private Context mContext;


    /**
     * The list goes to BaseListAdapter; the context loads images and starts activities.
     */
    public DynamicDataAdapter(List<DynamicData> list, Context context, int userId, int sex) {
        super(list);
        this.mContext = context;
        this.currentUserId = userId;
        this.mySex = sex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_video_layout;
    }

    @Override
    public void bindItem(BaseRecyclerHolder holder, DynamicData data, int position) {
        // Views are looked up on every bind, and every one of them is written below so a recycled
        // row keeps no stale state.
        ImageFilterView ivPic = (ImageFilterView) holder.findView(R.id.head_image_fujin);
        ImageFilterView ivCover1 = (ImageFilterView) holder.findView(R.id.iv_cover1);
        ImageFilterView ivCover2 = (ImageFilterView) holder.findView(R.id.iv_cover2);
        ImageFilterView ivCover3 = (ImageFilterView) holder.findView(R.id.iv_cover3);
        TextView tvNick = (TextView) holder.findView(R.id.tv_name_fj);
        TextView tvQianming = (TextView) holder.findView(R.id.tv_qianming);

        // A null or "" message falls back to the placeholder; a message of only spaces is shown as
        // it is.
        if (data.getMessage() != null && !data.getMessage().equals("")) {
            tvQianming.setText(data.getMessage());
        } else {
            tvQianming.setText("这家伙很懒,什么都没有留下...");
        }

        // The avatar goes through ImageLoader2; the covers go through ImageLoader.instance.
        ImageLoader2.loadAvatar(mContext, data.getPic(), ivPic);
        // The covers are hidden first, so a null or empty array shows none on a recycled view;
        // lengths 1, 2 and 3 show theirs, and a longer array its first three.
        ivCover1.setVisibility(View.INVISIBLE);
        ivCover2.setVisibility(View.INVISIBLE);
        ivCover3.setVisibility(View.INVISIBLE);
        // A null or zero-length array matches no branch, so all three covers stay hidden from the
        // reset above.
        if (data.getImageList() != null) {
            if (data.getImageList().length == 1) {
                ivCover1.setVisibility(View.VISIBLE);
                ivCover2.setVisibility(View.INVISIBLE);
                ivCover3.setVisibility(View.INVISIBLE);
                ImageLoader.instance.loadCoverImage(data.getImageList()[0], ivCover1);
            } else if (data.getImageList().length == 2) {
                ImageLoader.instance.loadCoverImage(data.getImageList()[0], ivCover1);
                ImageLoader.instance.loadCoverImage(data.getImageList()[1], ivCover2);
                ivCover1.setVisibility(View.VISIBLE);
                ivCover2.setVisibility(View.VISIBLE);
                ivCover3.setVisibility(View.INVISIBLE);
            } else if (data.getImageList().length >= 3) {
                ImageLoader.instance.loadCoverImage(data.getImageList()[0], ivCover1);
                ImageLoader.instance.loadCoverImage(data.getImageList()[1], ivCover2);
                ImageLoader.instance.loadCoverImage(data.getImageList()[2], ivCover3);
                ivCover1.setVisibility(View.VISIBLE);
                ivCover2.setVisibility(View.VISIBLE);
                ivCover3.setVisibility(View.VISIBLE);
            }
        }
        tvNick.setText(data.getNick());
        // tv_message gets the raw message even when it is null or empty; only tvQianming gets the
        // placeholder.
        holder.setText(R.id.tv_message, data.getMessage());

        // Listeners are set again on every bind so that a recycled row acts on the item it now
        // shows.
        holder.findView(R.id.ll_fujinItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is on the string, so an id of 7 matches "7" but not "07".
                if (data.getUserid().equals(currentUserId + "")) {//自己的详情
                    mContext.startActivity(new Intent(mContext, PersonalDetailsActivityCSSJ.class).putExtra("isSelfOrOther", "self"));
                } else {//他人的详情
                    // The other user's id goes in the "userid" extra next to the mode.
                    mContext.startActivity(new Intent(mContext, PersonalDetailsActivityCSSJ.class).putExtra("userid", data.getUserid() + "").putExtra("isSelfOrOther", "other"));
                }
            }
        });
        // The lambda captures this bind's data, so a recycled row opens the chat for its current
        // item.
        holder.findView(R.id.iv_chat).setOnClickListener(v -> onChatClick(data, v));
    }

    /**
     * 聊天
     */
    private void onChatClick(DynamicData data, View v) {
        // The same sex shows a toast and opens nothing; otherwise the chat starts with the item's
        // tengxuncode as a string and its nickname as the title.
        if (data.getSex() == mySex) {
            ToastUtils.showToast("同性之间,禁止交流~");
        } else
            ChatActivity.startChat(mContext, data.getTengxuncode() + "", data.getNick());
    }


}
