/*
 * Binds feed entries for the home dynamic list. Each row shows the poster's avatar, nick name,
 * message and up to three cover images, and its chat icon either opens a chat or refuses it. The
 * viewer's sex, given at construction, is compared with the entry's sex when the icon is tapped.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean.DataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import java.util.List;

public class HomeDynamicAdapterCSSJ extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    private Context mContext;
    private int mySex;
    private int styleType;

    @Override
    protected void convert(BaseViewHolder helper, DataBean dataBean) {

        // A null or empty message shows placeholder text in the signature line, while tv_message
        // below gets the raw message.
        if (dataBean.getMessage() != null && !dataBean.getMessage().equals("")) {

            helper.setText(R.id.tv_qianming,dataBean.getMessage());
        }else {
            helper.setText(R.id.tv_qianming,"这家伙很懒,什么都没有留下...");
        }


        // The avatar uses ImageLoader2 with the adapter's context, while the covers go through the
        // shared ImageLoader instance.
        ImageLoader2.display(mContext, dataBean.getPic(), helper.getView(R.id.head_image_fujin));

        // The covers are hidden first, so a null or empty list shows none on a recycled view; lists
        // of 1, 2 or 3 images show theirs, and a longer list its first three.
        helper.setVisible(R.id.iv_cover1,false);
        helper.setVisible(R.id.iv_cover2,false);
        helper.setVisible(R.id.iv_cover3,false);
        if (dataBean.getImageList() != null) {
            if (dataBean.getImageList().size() == 1) {

                helper.setVisible(R.id.iv_cover1,true);
                helper.setVisible(R.id.iv_cover2,false);
                helper.setVisible(R.id.iv_cover3,false);


                ImageLoader.instance.display(dataBean.getImageList().get(0), helper.getView(R.id.iv_cover1));

            }else if (dataBean.getImageList().size() == 2) {

                helper.setVisible(R.id.iv_cover1,true);
                helper.setVisible(R.id.iv_cover2,true);
                helper.setVisible(R.id.iv_cover3,false);

                ImageLoader.instance.display(dataBean.getImageList().get(0), helper.getView(R.id.iv_cover1));
                ImageLoader.instance.display(dataBean.getImageList().get(1), helper.getView(R.id.iv_cover2));

            }else if (dataBean.getImageList().size() >= 3) {

                helper.setVisible(R.id.iv_cover1,true);
                helper.setVisible(R.id.iv_cover2,true);
                helper.setVisible(R.id.iv_cover3,true);

                ImageLoader.instance.display(dataBean.getImageList().get(0), helper.getView(R.id.iv_cover1));
                ImageLoader.instance.display(dataBean.getImageList().get(1), helper.getView(R.id.iv_cover2));
                ImageLoader.instance.display(dataBean.getImageList().get(2), helper.getView(R.id.iv_cover3));
            }
        }





        helper.setText(R.id.tv_name_fj, dataBean.getNick());
        helper.setText(R.id.tv_message, dataBean.getMessage());

        // The listener is replaced on every bind, so a recycled row always chats about the entry
        // it currently shows.
        helper.getView(R.id.iv_chat).setOnClickListener(view -> onChatClick(dataBean, view));
    }


    /**
     * mySex holds the value compared against each entry's getSex when that entry's chat icon is
     * tapped.
     */
    public HomeDynamicAdapterCSSJ(List<DataBean> dataBeans, Context mContext, int styleType, int mySex) {
        super(R.layout.item_home_dynamic_cssj, dataBeans);
        this.mContext = mContext;
        this.styleType = styleType;
        this.mySex = mySex;
    }



    private void onChatClick(DataBean dataBean, View view) {
        // Matching values block the chat with a toast. Otherwise the entry's tengxuncode, turned
        // into a string by concatenation, is passed with the nick name to ChatActivity.startChat.
        if (dataBean.getSex() == mySex) {

            ToastUtils.show("同性之间,禁止交流~");

        } else {

            ChatActivity.startChat(mContext, dataBean.getTengxuncode() + "", dataBean.getNick());
        }
    }
}
