/*
 * Backs a grid of picked media for a post. In add mode (mode 0) with fewer than maxCount items,
 * position 0 is an add tile and every photo sits one position later; otherwise positions map
 * straight to the list. getCount, getItem, getView and the click handlers all test the same
 * condition, so they agree on that offset. Taps, long presses and delete taps are turned into list
 * indexes and handed to the listeners the caller set. A delete tap only reports the index, so the
 * listener has to change the list and refresh the grid itself.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.entity.LocalMedia;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.audio.Logger;

import java.util.List;

public class ArticleImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the same list object the caller passed in; setData clears and refills it in place,
     * so the caller's list changes too.
     */
    private List<LocalMedia> mDatas;
    private OnAddClickListener addClickListener;
    private OnDeleteListener deleteListener;
    private OnImageClickListener imageClickListener;
    private OnItemLongClickListener longClickListener;
    private int maxCount = 9; //上传图片最大数量
    private int mode = 0; //0是增加图片 1是显示图片

    public ArticleImageAdapter(Context ctx, List<LocalMedia> datas, int mode) {
        context = ctx;
        mDatas = datas;
        this.mode = mode;
    }

    /**
     * 添加图片回掉
     */
    public interface OnAddClickListener {
        void addClick();
    }

    public void setAddClickListener(OnAddClickListener listener) {
        addClickListener = listener;
    }

    /**
     * 删除图片回调
     */
    public interface OnDeleteListener {
        void delete(int delePosition);
    }

    public void setDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * 点击图片回调
     */
    public interface OnImageClickListener {
        void onImgClick(int position);
    }

    public void setImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }


    /**
     * 长按图片回调
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Replaces the contents of the held list rather than the reference, then asks the grid to
     * redraw.
     */
    public void setData(List<LocalMedia> list) {
        if (mDatas != null) {
            mDatas.clear();
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置最大图片选择数量
     *
     * @param max
     */
    public void setMaxCount(int max) {
        // The limit is only read when the grid next asks for its count or views, so a change shows
        // after the next redraw.
        maxCount = max;
    }

    @Override
    public int getCount() {
        // Example: 3 photos, limit 9 and mode 0 give 4 cells with the add tile first; at 9 photos
        // the tile is dropped and the count is 9.
        return (mDatas != null && mDatas.size() < maxCount && mode == 0) ? mDatas.size()+1 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Uses the same test as getCount, so the item for a cell matches what getView draws; with
        // the tile present, cell 2 returns the second photo.
        if (mDatas != null && mDatas.size() < maxCount && mode == 0) {
            // position 0 is the add tile and has no data item
            return (mDatas.size() > 0 && position > 0) ? mDatas.get(position - 1) : null;
        } else {
            if (mDatas != null) return mDatas.get(position);
        }
        return null;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled through the tag, so every branch below sets the visibility of each
        // view it uses; leaving one out would show state left over from another photo.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_add, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mDatas.size() < maxCount && mode == 0) {
            if (position == 0) {
                holder.img.setImageResource(R.drawable.ic_release_dynamic_add_img);
                holder.ivDelet.setVisibility(View.GONE);
                holder.tvPicState.setVisibility(View.GONE);
            } else {
                holder.ivDelet.setVisibility(View.VISIBLE);
                ImageLoader.instance.display(mDatas.get(position - 1).getAvailablePath(), holder.img);
                // The MIME text shows as a label only when it is present and under five
                // characters; longer or empty values hide it.
                if (!TextUtils.isEmpty(mDatas.get(position - 1).getMimeType()) && mDatas.get(position - 1).getMimeType().length() < 5) {
                    holder.tvPicState.setVisibility(View.VISIBLE);
                    holder.tvPicState.setText(mDatas.get(position - 1).getMimeType());
                } else {
                    holder.tvPicState.setVisibility(View.GONE);
                }
            }
        } else {
            holder.ivDelet.setVisibility(View.VISIBLE);
            ImageLoader.instance.display(mDatas.get(position).getPath(), holder.img);
            if (!TextUtils.isEmpty(mDatas.get(position).getMimeType()) && mDatas.get(position).getMimeType().length() < 5) {
                holder.tvPicState.setVisibility(View.VISIBLE);
                holder.tvPicState.setText(mDatas.get(position).getMimeType());
            } else {
                holder.tvPicState.setVisibility(View.GONE);
            }
        }

        // Handlers are set again on every bind and capture this call's position. The offset test
        // is repeated at click time, so in add mode cell 3 reports index 2.
        holder.ivDelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    if (mode == 0 && mDatas.size() < maxCount) {
                        Logger.log("onclllll===> " + position);
                        deleteListener.delete(position - 1);
                    } else {
                        deleteListener.delete(position);
                    }
                }
            }
        });

        holder.img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the add tile does nothing.
                if (mode == 0 && mDatas.size() < maxCount && position == 0) {

                } else {
                    if (longClickListener != null) {
                        if (mode == 0 && mDatas.size() < maxCount) {
                            longClickListener.onItemLongClick(position - 1);
                        } else {
                            longClickListener.onItemLongClick(position);
                        }
                    }
                }
                // Returning false leaves the long press unconsumed, so the image click handler
                // below can still fire when the finger lifts.
                return false;
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add tile calls addClick; photo cells report their list index, shifted by one
                // while the tile is present.
                if (mode == 0 && mDatas.size() < maxCount && position == 0) {
                    if (addClickListener != null) {
                        addClickListener.addClick();
                    }
                } else {
                    if (mode == 0 && mDatas.size() < maxCount) {
                        if (imageClickListener != null) {
                            imageClickListener.onImgClick(position - 1);
                        }
                    } else {
                        if (imageClickListener != null) {
                            imageClickListener.onImgClick(position);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * The binding class fills these fields when the holder is created, once per inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.img)
        ImageFilterView img;
        @BindView(R.id.iv_delet)
        ImageView ivDelet;
        @BindView(R.id.tv_pic_state)
        TextView tvPicState;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
