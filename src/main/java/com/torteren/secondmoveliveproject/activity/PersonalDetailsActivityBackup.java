/*
 * initData reads the extras, decides whether the profile is the user's own, picks the title and
 * bottom bars, and asks PersonalDetailsActivityCSSJ.requestUserInfo for the profile. Its first
 * callback fills name, sign, avatar and follow label, and keeps data, userid and guanzhuState. The
 * click handlers pass those back into the shared CSSJ methods. Until the reply arrives data is
 * null, so those handlers pass 0 or do nothing.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.stx.xhb.xbanner.XBanner;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;
import com.torteren.secondmoveliveproject.lookimage.ImageViewerBuilder;
import com.torteren.secondmoveliveproject.lookimage.bean.ImageViewInfo;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.view.ViewPagerForScrollView;

/**
 * The older profile screen, opened with the same extras as PersonalDetailsActivityCSSJ. Back, follow,
 * chat and the more menu work as there, through its shared code.
 */
public class PersonalDetailsActivityBackup extends BaseActivity {
    RoundedImageView heard_imageview;
    ViewPagerForScrollView personal_mViewPager;
    TextView data_bank;
    TextView tv_dynamic;
    LinearLayout ll_title;
    NestedScrollView scrollview;
    XBanner person_xbnaer;
    RelativeLayout rl_white_title;
    RelativeLayout rl_myself;
    RelativeLayout rl_other;
    LinearLayout botton_linyout;
    TextView heard_text;
    ImageView sex_image;
    ImageView personal_medal;
    ImageView iv_fensiicon;
    TextView tv_identity;
    TextView tv_attention;
    TextView tv_beanvermicelli;
    TextView tv_signature;
    TextView tv_guanzhuBtn;
    TextView tv_image_sum;
    RelativeLayout rl_headLook;
    ImageView iv_headFram;
    RelativeLayout rl_moreOnclick;
    RecyclerView recy_photo;
    RoundedImageView guardAvatar;
    RelativeLayout rlShare;
    RelativeLayout rlShareBlack;
    TextView tvTimeLength;
    TextView tvSignature;
    RelativeLayout rlVoiceSign;
    ImageView iv_shimingRZ;
    ImageView ivVoiceSign;
    ImageView ivDynamic;
    TextView tvMeili;
    RelativeLayout rl_svgaLayout;
    RelativeLayout rlSvgaLayout;
    RelativeLayout rlGuard;
    ImageView ivVip;
    TextView tvNobleNumber;
    TextView tvJuli;
    ImageView ivAdd;
    TextView tvAge;
    TextView tvOnline;
    LinearLayout llInfo;
    TextView tvName;
    TextView tvContent;
    ImageFilterView ivAvatar;

    private String identity;
    private boolean self;
    private String userid;
    /**
     * Null until a profile reply carries data.
     */
    private GetOtherUserDataBean.DataBean data;
    private int guanzhuState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_details_backup;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        identity = getIntent().getStringExtra("identity");
        // Only the exact string "self" means the user's own profile. Any other or missing value is
        // treated as another user.
        self = "self".equals(getIntent().getStringExtra("isSelfOrOther"));
        // For the user's own profile the signed-in id becomes text, so 1024 gives "1024".
        // Otherwise the "userid" extra is used as given and may be null.
        userid = self ? "" + userDataBean.getUserId() : getIntent().getStringExtra("userid");
        rl_myself.setVisibility(self ? View.VISIBLE : View.GONE);
        rl_other.setVisibility(self ? View.GONE : View.VISIBLE);
        botton_linyout.setVisibility(self ? View.GONE : View.VISIBLE);
        // Only the first callback changes the screen. The second leaves it as laid out.
        PersonalDetailsActivityCSSJ.requestUserInfo(this, userid, profile -> {
            data = profile.getData();
            if (data != null) {
                // The server's id replaces the extra, so follow, more and chat later use the id
                // from the profile.
                userid = "" + data.getId();
                guanzhuState = data.getGuanzhuState();
                heard_text.setText(data.getNick());
                tv_signature.setText(data.getMysign());
                ImageLoader2.loadImage(this, data.getPic(), heard_imageview);
                showFollow();
            }
        }, () -> {
        });
    }

    private void showFollow() {
        // Only 1 reads 已关注; 0 or any other value reads 关注.
        tv_guanzhuBtn.setText(guanzhuState == 1 ? "已关注" : "关注");
    }

    public void rl_myself() {
        // true marks the user's own profile. Before the reply, notDongtaiState is sent as 0.
        PersonalDetailsActivityCSSJ.more(this, true, data, userid, data == null ? 0 : data.getNotDongtaiState());
    }

    public void rl_other() {
        PersonalDetailsActivityCSSJ.more(this, false, data, userid, data == null ? 0 : data.getNotDongtaiState());
    }

    public void tv_guanzhuBtn() {
        // The current state goes out and the callback's new state is stored, so the next tap sends
        // the updated value and the label follows it.
        PersonalDetailsActivityCSSJ.follow(this, userid, guanzhuState, state -> {
            guanzhuState = state;
            showFollow();
        });
    }

    public void tv_chat() {
        // data may still be null if the reply has not arrived.
        PersonalDetailsActivityCSSJ.chat(this, userDataBean, data);
    }

    public void rl_back_white() {
        PersonalDetailsActivityCSSJ.goBack(this, identity);
    }

    /** The avatar, full size. */
    public void rl_headLook() {
        // Before the reply there is no picture to show, so the tap does nothing.
        if (data != null) {
            ImageViewInfo info = new ImageViewInfo();
            info.setUrl(data.getPic());
            ImageViewerBuilder.with(this).addImage(info).start();
        }
    }

    /** The "资料" tab: scrolls to the info. */
    public void ll_ziliao() {
        // getTop is measured within llInfo's parent, so the scroll target is that offset.
        scrollview.smoothScrollTo(0, llInfo.getTop());
    }

    /**
     * Share, voice signature, dynamics, noble number, heart and identity; the guard and the gift
     * below: the screens and services these open are not part of this build, so the taps do nothing.
     */
    public void onClick(View view) {
    }

    public void guardInfo() {
    }

    public void tv_sendLW() {
    }
}
