/*
 * A RecyclerView adapter over GreetingBean slots, each either empty or holding content of sayType
 * 1 (text), 2 (image loaded by Glide) or 3 (audio). Tapping an empty slot opens SayTypeDialog to
 * choose a type; tapping a filled slot goes straight to the handler for its stored type. Text goes
 * through GreetingEditDialog with the slot's index and bean. Image and audio post a new
 * GreetingBean carrying isOpenPic, index and sayType on the default EventBus, so some subscriber
 * must fill the slot. Delete swaps in a blank bean and redraws every row.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.bean.GreetingBean;
import com.torteren.secondmoveliveproject.dialog.GreetingEditDialog;
import com.torteren.secondmoveliveproject.dialog.SayTypeDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GreetingAdapter extends RecyclerView.Adapter<GreetingAdapter.GreetingViewHolder> {
    /**
     * Public, and the very list passed to the constructor when that is non-null, so the caller and
     * this adapter see the same slots.
     */
    public ArrayList<GreetingBean> list;
    private Activity activity;

    public GreetingAdapter(Activity activity, ArrayList<GreetingBean> list) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        if (list == null)
            this.list = new ArrayList<>();
        else
            this.list = list;
    }

    @Override
    public GreetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GreetingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_greeting, parent, false));
    }

    @Override
    public void onBindViewHolder(GreetingViewHolder holder, int position) {
        // The delete icon shows only for a slot with content.
        if (!TextUtils.isEmpty(list.get(position).content))
            holder.view.findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
        else
            holder.view.findViewById(R.id.iv_del).setVisibility(View.GONE);

        // An empty slot shows the add prompt in tv_add and hides both media views.
        if (TextUtils.isEmpty(list.get(position).content)) {
            holder.view.findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
            holder.view.findViewById(R.id.iv_image).setVisibility(View.GONE);
            holder.view.findViewById(R.id.iv_audio).setVisibility(View.GONE);
            ((TextView) holder.view.findViewById(R.id.tv_add)).setText("点击添加");
        } else {
            // All three views are shown first and the switch hides the ones that don't match; a
            // sayType other than 1, 2 or 3 leaves all three visible.
            holder.view.findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
            holder.view.findViewById(R.id.iv_image).setVisibility(View.VISIBLE);
            holder.view.findViewById(R.id.iv_audio).setVisibility(View.VISIBLE);
            switch (list.get(position).sayType) {
                case 1://文字
                    holder.view.findViewById(R.id.iv_image).setVisibility(View.GONE);
                    holder.view.findViewById(R.id.iv_audio).setVisibility(View.GONE);
                    ((TextView) holder.view.findViewById(R.id.tv_add)).setText(list.get(position).content);
                    break;
                case 2://图片
                    // For images, content is used as the source Glide loads.
                    Glide.with(activity).load(list.get(position).content).into((ImageView) holder.view.findViewById(R.id.iv_image));
                    holder.view.findViewById(R.id.tv_add).setVisibility(View.GONE);
                    holder.view.findViewById(R.id.iv_audio).setVisibility(View.GONE);
                    break;
                case 3://音频
                    holder.view.findViewById(R.id.tv_add).setVisibility(View.GONE);
                    holder.view.findViewById(R.id.iv_image).setVisibility(View.GONE);
                    break;
            }
        }
        // Both listeners capture this bind's position; after a delete, notifyDataSetChanged
        // rebinds every row, so positions are fresh again.
        holder.itemView.setOnClickListener(v -> onContentClick(position, v));
        holder.view.findViewById(R.id.iv_del).setOnClickListener(view -> onDeleteClick(position, view));
    }

    /**
     * The type dialog's callbacks ignore their int argument and map to fixed types: text 1, audio
     * 3, image 2.
     */
    private void onContentClick(int position, View v) {
        if (TextUtils.isEmpty(list.get(position).content)) {//未编辑
            SayTypeDialog dialog = new SayTypeDialog(activity);
            dialog.listener = new SayTypeDialog.SayTypeListener() {
                @Override
                public void onTextSelected(int i) {//文字
                    dispatchSayType(position, 1);
                }

                @Override
                public void onAudioSelected(int i) {//录音
                    dispatchSayType(position, 3);
                }

                @Override
                public void onImageSelected(int i) {//图片
                    dispatchSayType(position, 2);
                }
            };
            dialog.show();
        } else {//已编辑
            // A filled slot reuses its stored sayType, so it cannot change type without being
            // deleted first.
            dispatchSayType(position, list.get(position).sayType);

        }
    }

    /**
     * Replaces the slot with a new bean instead of removing it, so the slot count stays the same.
     */
    private void onDeleteClick(int position, View view) {
        GreetingBean greetingBean = new GreetingBean();
        list.set(position, greetingBean);
        // A full refresh rebinds every row and renews the positions the listeners captured.
        notifyDataSetChanged();
    }

    /**
     * Type 1 edits in place through the dialog; types 2 and 3 post an event; any other value does
     * nothing.
     */
    private void dispatchSayType(int position, int type) {
        if (type == 1) {//文字
            GreetingEditDialog dialog = new GreetingEditDialog(activity);
            dialog.setIndex(position);
            dialog.setBean(list.get(position));
            dialog.show();
        } else if (type == 3) {//音频
            // The posted bean is a request, not the list entry; the list itself is not changed
            // here.
            GreetingBean greetingBean = new GreetingBean();
            greetingBean.isOpenPic = true;
            greetingBean.index = position;
            greetingBean.sayType = type;
            EventBus.getDefault().post(greetingBean);

        } else if (type == 2) {//图片
            GreetingBean greetingBean = new GreetingBean();
            greetingBean.isOpenPic = true;
            greetingBean.index = position;
            greetingBean.sayType = type;
            EventBus.getDefault().post(greetingBean);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the root view; child views are looked up with findViewById on each bind.
     */
    static class GreetingViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public GreetingViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}
