/*
 * Binds nearby-user DataBean rows: avatar, goddess tag, signature, age, verification badges, voice
 * signature, sex icon, medal, VIP mark, and an inner grid of photos parsed from the
 * comma-separated xingxiang string. The item's isBeckoning flag decides whether the heart button
 * or the chat text shows. A heart tap posts APP_beckoningGift; on code 0 it sets the flag on every
 * item with that user id, hands the returned svgaaddress to listener.onGiftSent and refreshes.
 * Photos after the first are blurred and lead to VipNewActivity unless the signed-in user from
 * UserManager is VIP. Voice playback and gift effects are delegated to OnItemActionListener, which
 * is called directly and so must be set before those taps.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivity;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseRecyclerHolder;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;
import com.torteren.secondmoveliveproject.lookimage.ImageViewerBuilder;
import com.torteren.secondmoveliveproject.lookimage.bean.ImageViewInfo;
import com.torteren.secondmoveliveproject.utils.ChatMedalUtil;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.user.UserManager;
import com.spg.common.util.GoddessTagHelper;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPeopleAdapter extends RecyclerView.Adapter<NearbyPeopleAdapter.NearbyViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setDataList is called.
     */
    List<NearbyPeopleBean.DataBean> dataList = new ArrayList<>();

    Context context;

    /**
     * Only swaps the reference and does not notify, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setDataList(List<NearbyPeopleBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * The context inflates rows and starts screens; openImageViewer casts it to Activity, so image
     * viewing needs an Activity context.
     */
    public NearbyPeopleAdapter(Context context) {
        this.context = context;
    }



    @Override
    public NearbyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_home_recommend_new, viewGroup, false);

        return new NearbyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(NearbyViewHolder holder,  int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(final NearbyViewHolder holder, final int position) {
        final NearbyPeopleBean.DataBean bean = dataList.get(position);


        // picSize counts the comma-separated parts: "a.jpg,b.jpg," gives 2 because String.split
        // drops trailing empty strings, while "a,,b" gives 3. It stays 0 for a null or empty
        // string.
        int picSize = 0;
        String xingxiang = bean.xingxiang;

        if (!TextUtils.isEmpty(xingxiang)) {
            picSize = xingxiang.split(",").length;

        }


        ImageLoader.instance.loadImage(bean.getUsericon(),holder.image_heard);
        GoddessTagHelper.instance.showGoddessTag(holder.ivGoddessTag, bean.goddessLevel);

        holder.tvContent.setText(TextUtils.isEmpty(bean.getQianming()) ? "" : bean.getQianming());
        // The age is shown with a fixed suffix appended.
        holder.tvAge.setText(bean.getAge() + "岁");
        // isReal == 2 drives both llRealPerson and ivRealName below; status == 1 drives both
        // llRealName and iv_shimingRZ.
        if (bean.getIsReal() == 2){//2是真人
            holder.llRealPerson.setVisibility(View.VISIBLE);
        }else {
            holder.llRealPerson.setVisibility(View.GONE);
        }
        if (bean.getStatus()  == 1){//1,实名认证通过
            holder.llRealName.setVisibility(View.VISIBLE);
        }else {
            holder.llRealName.setVisibility(View.GONE);
        }

        // The voice row shows only when there is a voice signature URL to play.
        if (!TextUtils.isEmpty(bean.getVoiceSignature())) {
            holder.rlVoiceSign.setVisibility(View.VISIBLE);
            holder.tvVoiceLength.setText(bean.getVoiceSignatureSeconds());
        } else {
            holder.rlVoiceSign.setVisibility(View.GONE);
        }
        holder.sex_image.setVisibility(View.VISIBLE);
        // Sex 1 and 2 get icons; any other value clears the drawable so a recycled row doesn't
        // keep the previous icon.
        if (bean.getUsersex() == 1) {
            holder.sex_image.setImageResource(R.drawable.ic_article_man);
        } else if (bean.getUsersex() == 2) {
            holder.sex_image.setImageResource(R.drawable.ic_article_woman);
        } else {
            holder.sex_image.setImageDrawable(null);
        }

        ChatMedalUtil.instance.show(context, holder.llRecommend, holder.ivRecommend, holder.tvType, bean.definition);

        holder.tvNickname.setText(bean.getUsernick());
        Log.e("===getMedal==",bean.getMedal()+"===");
        // A null or whitespace-only medal hides the medal image.
        if (bean.getMedal()==null||bean.getMedal().trim().equals("")){
            holder.iv_GuiZU_image.setVisibility(View.GONE);
        }else{
            holder.iv_GuiZU_image.setVisibility(View.VISIBLE);
            ImageLoader2.loadMedal(context,""+bean.getMedal(),holder. iv_GuiZU_image);
        }
        // TextUtils.equals treats a null flag as not VIP.
        if (TextUtils.equals(bean.getVipMap().getIsVip(), "1")) {
            holder.ivVip.setVisibility(View.VISIBLE);
        } else {
            holder.ivVip.setVisibility(View.GONE);
        }


        // The signed-in user's sex is read on each bind; the hi button shows only when it is 1.
        boolean isMan = UserManager.getUserInfo(context).getData().getSex() == 1;
        if (isMan) {
            holder.llHi.setVisibility(View.VISIBLE);
        } else {
            holder.llHi.setVisibility(View.GONE);
        }
        if (bean.getStatus()  == 1){//1,实名认证通过
            holder.iv_shimingRZ.setVisibility(View.VISIBLE);
        }else {
            holder.iv_shimingRZ.setVisibility(View.GONE);
        }
        if (bean.getIsReal() == 2){//2是真人
            holder.ivRealName.setVisibility(View.VISIBLE);

        }else {
            holder.ivRealName.setVisibility(View.GONE);
        }

        // Online status 0 or 1 shows the label; any other value hides it.
        if (bean.getOnlinestatus() == 0) {
            holder.tvOnlineStatus.setVisibility(View.VISIBLE);
        } else if (bean.getOnlinestatus() == 1) {

            holder.tvOnlineStatus.setVisibility(View.VISIBLE);
        }else{

            holder.tvOnlineStatus.setVisibility(View.GONE);
        }



        // A user who has had the heart shows chat in its place.
        holder.rlHeart.setVisibility(bean.getIsBeckoning() == 1 ? View.GONE : View.VISIBLE);
        holder.tvChat.setVisibility(bean.getIsBeckoning() == 1 ? View.VISIBLE : View.GONE);

        // Sends the beckoning gift to this row's user id with the access token attached.
        holder.rlHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyHttp.post(BaseNetWorkAllApi.APP_beckoningGift)
                        .params("userid", "" + bean.getUserid()).accessToken(true)
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.optInt("code") == 0) {
                                        String svgaaddress = jsonObject.optJSONObject("data").optString("svgaaddress");
                                        // The views switch at once for immediate feedback, and
                                        // then the flag is set on the data so a later rebind keeps
                                        // chat showing.
                                        holder.rlHeart.setVisibility(View.GONE);
                                        holder.tvChat.setVisibility(View.VISIBLE);
                                        int userid = bean.getUserid();
                                        listener.onGiftSent(svgaaddress);
                                        // Every entry with the same user id is marked, so if user
                                        // 15 appears in two rows, both switch to chat.
                                        for (int i = 0; i < dataList.size(); i++) {
                                            if (userid == dataList.get(i).getUserid()) {
                                                dataList.get(i).setIsBeckoning(1);
                                            }
                                        }
                                        notifyDataSetChanged();
                                    } else {
                                        // A non-zero code shows the server msg as a toast and
                                        // leaves the heart visible; a JSON parse failure only
                                        // prints the stack trace.
                                        ToastUtils.showToast(jsonObject.optString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A network failure does nothing, so the heart button stays as it was.
                            @Override
                            public void onError(ApiException e) {

                            }
                        });
            }
        });

        holder.tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat with the user's texcode as a string and their nickname.
                ChatActivity.startChat(context, "" + bean.getTexcode(), bean.getUsernick());

            }
        });
        // The photo list is hidden first so a recycled row without photos shows none.
        holder.recyclerImages.setVisibility(View.GONE);
        if (picSize == 0) {
            holder.recyclerImages.setVisibility(View.GONE);
        } else {
            holder.recyclerImages.setVisibility(View.VISIBLE);
            // One photo uses a linear list; two or more use a three-column grid.
            if (picSize >= 3) {
                holder.recyclerImages.setLayoutManager(new GridLayoutManager(context,3));
            } else if (picSize == 1) {
                holder.recyclerImages.setLayoutManager(new LinearLayoutManager(context));
            } else {
                holder.recyclerImages.setLayoutManager(new GridLayoutManager(context,3));
            }
            // Cell width is the screen width minus 115dp, divided by 3: on a 1080px screen at
            // density 3, 1080 − 345 = 735, so cells are 245px.
            int screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(115);
            String[] lookImageList = bean.xingxiang.split(",");
            List<String> lookImageList2 = new ArrayList<String>(Arrays.asList(lookImageList));
            // List.remove("") removes only the first empty string: "a,,b" becomes [a, b], while
            // picSize stays 3 and still picks the grid.
            lookImageList2.remove("");
            // A new inner adapter is built on every bind, so a recycled row never keeps another
            // user's photos.
            BaseRecyclerAdapter baseRecyclerAdapter = new BaseRecyclerAdapter(context, lookImageList2) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.image_look_show_item;
                }

                @Override
                public void onBind(BaseRecyclerHolder holder, final int position) {

                    RelativeLayout rl_img_layout = (RelativeLayout) holder.findView(R.id.rl_img_layout);
                    ImageFilterView circleImageView = (ImageFilterView) holder.findView(R.id.circle_image);
                    ViewGroup.LayoutParams layoutParams = rl_img_layout.getLayoutParams();
                    // Cell size follows the cleaned list: a single photo is a 150dp square;
                    // otherwise each cell is a third of screenWidth.
                    if (lookImageList2.size() == 1) {
                        layoutParams.height = com.blankj.utilcode.util.SizeUtils.dp2px(150);
                        layoutParams.width = com.blankj.utilcode.util.SizeUtils.dp2px(150);
                        rl_img_layout.setLayoutParams(layoutParams);
                    } else {
                        layoutParams.height = screenWidth / 3;
                        layoutParams.width = screenWidth / 3;
                        rl_img_layout.setLayoutParams(layoutParams);
                    }
                    // VIP status is read from UserManager for each cell at bind time.
                    boolean isVip = TextUtils.equals(UserManager.getUserInfo(context).getData().getVipMap().getIsVip(), "1");
                    // non-VIP users only see the first image unblurred
                    if (isVip || position == 0) {
                        ImageLoader2.loadAvatar(context, lookImageList2.get(position), circleImageView);

                    } else {
                        ImageLoader.instance.loadBlur(lookImageList2.get(position), circleImageView, 0, 30);
                    }

                    // A visible photo opens the full-screen viewer; a blurred one sends the user
                    // to the VIP screen.
                    circleImageView.setOnClickListener(v -> {
                        if (isVip || position == 0) {
                            openImageViewer(lookImageList2.get(position));
                        } else {
                            context.startActivity(new Intent(context, VipNewActivity.class));
                        }
                    });
                    System.out.println("xl------>" + lookImageList2.get(position));

                }
            };
            holder.recyclerImages.setAdapter(baseRecyclerAdapter);
        }


        // A row tap compares usercodes as strings to choose between self and other details; the
        // other mode passes the user id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String usercode = UserManager.getUserInfo(context).getData().getUsercode();
                if (TextUtils.equals("" + bean.getUsercode(), usercode)) {
                    context.startActivity(new Intent(context, PersonalDetailsActivityCSSJ.class).putExtra("isSelfOrOther", "self"));
                } else {
                    context.startActivity(new Intent(context, PersonalDetailsActivityCSSJ.class).putExtra("userid", "" + bean.getUserid()).putExtra("isSelfOrOther", "other"));
                }
            }
        });

        // The hi button opens the same chat as the chat text.
        holder.llHi.setOnClickListener(v -> openChat(bean, v));

        // The voice tap hands this row's position and voice icon to the listener, which handles
        // playback.
        holder.rlVoiceSign.setOnClickListener(v -> onVoiceClick(position, holder, bean, v));
    }

    private void openChat(NearbyPeopleBean.DataBean bean, View view) {
        ChatActivity.startChat(context, "" + bean.getTexcode(), bean.getUsernick());
    }

    /**
     * Passes the position, the voice icon view and the voice signature URL to the listener, which
     * must not be null here.
     */
    private void onVoiceClick(int position, NearbyViewHolder holder, NearbyPeopleBean.DataBean bean, View view) {
        listener.playVoice(position, holder.ivVoice, bean.getVoiceSignature());
    }

    /**
     * Public, so the owner sets it directly; it is used for gift results and voice playback.
     */
    public OnItemActionListener listener;

    /**
     * onGiftSent receives the svgaaddress from a successful gift; playVoice receives the row
     * position, its voice icon and the audio URL.
     */
    public interface OnItemActionListener {
        void onGiftSent(String url);

        void playVoice(int position, ImageView imageView, String url);
    }

    /**
     * Opens a viewer holding this one image at position 0, with download shown, save hidden and
     * number indicator mode.
     */
    private void openImageViewer(String s) {
        ImageViewInfo info = new ImageViewInfo();
        info.setUrl(s);
        ImageViewerBuilder.with((Activity) context)
                .addImage(info)
                .setShowDownload(true)
                .setShowSave(false)
                .setPosition(0)
                .setMode(ImageViewerBuilder.ImageViewerMode.Number)
                .start();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }




    /**
     * Finds every child view once when the holder is created, so binding does no lookups.
     */
    public class NearbyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvChat;
        private final RelativeLayout rlHeart;
        private final ImageView ivHeartGif;
        private ImageFilterView image_heard;
        private ImageView iv_shimingRZ;
        private ImageView iv_GuiZU_image;
        private ImageView ivRealName;
        private TextView tvNickname,tvOnlineStatus;
        ImageView ivVip;
        private ImageView sex_image;
        private ImageView ivRecommend;
        private TextView tvType;
        private TextView tvContent;
        private TextView tvAge;
        private LinearLayout llRecommend;
        private LinearLayout llHi;
        private LinearLayout llRealPerson;
        private LinearLayout llRealName;
        private RecyclerView recyclerImages;
        private TextView tv;
        private RelativeLayout rlVoiceSign;
        private ImageView ivVoice;
        private TextView tvVoiceLength;
        private ImageView ivGoddessTag;

        public NearbyViewHolder(View iTemView) {
            super(iTemView);
            tvOnlineStatus = iTemView.findViewById(R.id.tvOnlineStatus);
            // iv_shimingRZ, shown for status 1, binds R.id.iv_shiming_RZ, while ivRealName, shown
            // for isReal 2, binds R.id.iv_shimingRZ.
            iv_shimingRZ = iTemView.findViewById(R.id.iv_shiming_RZ);
            ivRealName = iTemView.findViewById(R.id.iv_shimingRZ);
            iv_GuiZU_image = iTemView.findViewById(R.id.iv_GuiZU_image);
            image_heard = iTemView.findViewById(R.id.image_heard);
            tvNickname = iTemView.findViewById(R.id.nickname);
            recyclerImages = iTemView.findViewById(R.id.recyc_image_view);
            tv = iTemView.findViewById(R.id.tv);
            tvChat = iTemView.findViewById(R.id.tvChat);
            rlHeart = iTemView.findViewById(R.id.rlHeart);
            ivHeartGif = iTemView.findViewById(R.id.ivHeartGif);
            ivVip = iTemView.findViewById(R.id.ivVip);
            sex_image = iTemView.findViewById(R.id.sex_image);
            tvType = iTemView.findViewById(R.id.tv_recommend);
            ivRecommend = iTemView.findViewById(R.id.iv_reommend);
            llRecommend = iTemView.findViewById(R.id.ll_recommend);
            tvContent = iTemView.findViewById(R.id.tv_content);
            tvAge = iTemView.findViewById(R.id.tv_age);
            llHi = iTemView.findViewById(R.id.ll_hi);
            llRealPerson = iTemView.findViewById(R.id.ll_real_person);
            llRealName = iTemView.findViewById(R.id.ll_real_name);
            rlVoiceSign = iTemView.findViewById(R.id.rlVoiceSign);
            ivVoice = iTemView.findViewById(R.id.ivVoice);
            tvVoiceLength = iTemView.findViewById(R.id.tvVoiceLength);
            ivGoddessTag = iTemView.findViewById(R.id.iv_goddess_tag);
        }
    }
}
