/*
 * Connects the profile screen's layout to the activity. The constructor finds each required view
 * by resource id and stores it into the matching activity field; for clickable views it also
 * installs a listener that calls the activity's handler method. Views that only carry a click
 * handler are kept in this class's own fields, not the activity's, so that unbind can detach every
 * listener later. unbind nulls the activity fields, then removes the listeners, and refuses to run
 * twice. The activity's fields and handler methods are accessed directly, so they must exist with
 * exactly these names and view types.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.view.ViewPagerForScrollView;
import com.stx.xhb.xbanner.XBanner;

public class PersonalDetailsActivityBackup_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind clears it first, so a repeated call fails fast.
   */
  private PersonalDetailsActivityBackup target;

  /**
   * There is one field per view that got a click listener, sixteen in all. unbind needs them to
   * call setOnClickListener(null): some of these views have no activity field, and the rest are
   * already nulled by the time listeners are removed.
   */
  private View rlMyselfView;
  private View rlOtherView;
  private View tvIdentityView;
  private View tvGuanzhuBtnView;
  private View rlHeadLookView;
  private View rlShareView;
  private View rlShareBlackView;
  private View rlVoiceSignView;
  private View ivDynamicView;
  private View rlGuardView;
  private View tvNobleNumberView;
  private View rlBackWhiteView;
  private View tvSendLWView;
  private View tvChatView;
  private View llZiliaoView;
  private View llHeartView;

  /**
   * Each lookup throws with text naming the field or method when the id is missing from source or
   * the view has the wrong type, so a layout change surfaces here at bind time. Fields assigned
   * before the failing line stay set on the activity.
   */
  public PersonalDetailsActivityBackup_ViewBinding(final PersonalDetailsActivityBackup target,
      View source) {
    this.target = target;

    // Reused for each clickable view: first found as a plain View, then cast into the field, and
    // finally kept in the matching *View field for unbind.
    View view;
    target.heard_imageview = Utils.findRequiredViewAsType(source, R.id.heard_imageview, "field 'heard_imageview'", RoundedImageView.class);
    target.personal_mViewPager = Utils.findRequiredViewAsType(source, R.id.personal_mViewPager, "field 'personal_mViewPager'", ViewPagerForScrollView.class);
    target.data_bank = Utils.findRequiredViewAsType(source, R.id.data_bank, "field 'data_bank'", TextView.class);
    target.tv_dynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'tv_dynamic'", TextView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.person_xbnaer = Utils.findRequiredViewAsType(source, R.id.person_xbnaer, "field 'person_xbnaer'", XBanner.class);
    target.rl_white_title = Utils.findRequiredViewAsType(source, R.id.rl_white_title, "field 'rl_white_title'", RelativeLayout.class);
    // A view that both fills a field and takes a click uses findRequiredView and then castView,
    // rather than one findRequiredViewAsType, because the uncast View is also needed for the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_myself, "field 'rl_myself' and method 'rl_myself'");
    target.rl_myself = Utils.castView(view, R.id.rl_myself, "field 'rl_myself'", RelativeLayout.class);
    rlMyselfView = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances and turns it back on
    // at the next main-thread post. Until then, a second tap on any bound view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so while attached it keeps the activity
        // reachable from the view; unbind removes it to release that reference.
        target.rl_myself();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other, "field 'rl_other' and method 'rl_other'");
    target.rl_other = Utils.castView(view, R.id.rl_other, "field 'rl_other'", RelativeLayout.class);
    rlOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_other();
      }
    });
    // Plain view fields with no listener use findRequiredViewAsType, which finds and casts in one
    // call.
    target.botton_linyout = Utils.findRequiredViewAsType(source, R.id.botton_linyout, "field 'botton_linyout'", LinearLayout.class);
    target.heard_text = Utils.findRequiredViewAsType(source, R.id.heard_text, "field 'heard_text'", TextView.class);
    target.sex_image = Utils.findRequiredViewAsType(source, R.id.sex_image, "field 'sex_image'", ImageView.class);
    target.personal_medal = Utils.findRequiredViewAsType(source, R.id.personal_medal, "field 'personal_medal'", ImageView.class);
    target.iv_fensiicon = Utils.findRequiredViewAsType(source, R.id.iv_fensiicon, "field 'iv_fensiicon'", ImageView.class);
    // Seven views (tv_identity, rlShare, rlShareBlack, rlVoiceSign, ivDynamic, tvNobleNumber,
    // llHeart) call the same onClick and pass the tapped view as p0. That method has to tell them
    // apart from its argument.
    view = Utils.findRequiredView(source, R.id.tv_identity, "field 'tv_identity' and method 'onClick'");
    target.tv_identity = Utils.castView(view, R.id.tv_identity, "field 'tv_identity'", TextView.class);
    tvIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
    target.tv_beanvermicelli = Utils.findRequiredViewAsType(source, R.id.tv_beanvermicelli, "field 'tv_beanvermicelli'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    // tv_guanzhuBtn, like rl_myself, rl_other, rl_headLook and guardInfo, takes no argument, so
    // the tapped view is not passed on and each view needs its own method.
    view = Utils.findRequiredView(source, R.id.tv_guanzhuBtn, "field 'tv_guanzhuBtn' and method 'tv_guanzhuBtn'");
    target.tv_guanzhuBtn = Utils.castView(view, R.id.tv_guanzhuBtn, "field 'tv_guanzhuBtn'", TextView.class);
    tvGuanzhuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_guanzhuBtn();
      }
    });
    target.tv_image_sum = Utils.findRequiredViewAsType(source, R.id.tv_image_sum, "field 'tv_image_sum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_headLook, "field 'rl_headLook' and method 'rl_headLook'");
    target.rl_headLook = Utils.castView(view, R.id.rl_headLook, "field 'rl_headLook'", RelativeLayout.class);
    rlHeadLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_headLook();
      }
    });
    target.iv_headFram = Utils.findRequiredViewAsType(source, R.id.iv_headFram, "field 'iv_headFram'", ImageView.class);
    target.rl_moreOnclick = Utils.findRequiredViewAsType(source, R.id.rl_moreOnclick, "field 'rl_moreOnclick'", RelativeLayout.class);
    target.recy_photo = Utils.findRequiredViewAsType(source, R.id.recy_photo, "field 'recy_photo'", RecyclerView.class);
    target.guardAvatar = Utils.findRequiredViewAsType(source, R.id.guardAvatar, "field 'guardAvatar'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.rlShare, "field 'rlShare' and method 'onClick'");
    target.rlShare = Utils.castView(view, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlShareBlack, "field 'rlShareBlack' and method 'onClick'");
    target.rlShareBlack = Utils.castView(view, R.id.rlShareBlack, "field 'rlShareBlack'", RelativeLayout.class);
    rlShareBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTimeLength = Utils.findRequiredViewAsType(source, R.id.tvTimeLength, "field 'tvTimeLength'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlVoiceSign, "field 'rlVoiceSign' and method 'onClick'");
    target.rlVoiceSign = Utils.castView(view, R.id.rlVoiceSign, "field 'rlVoiceSign'", RelativeLayout.class);
    rlVoiceSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_shimingRZ = Utils.findRequiredViewAsType(source, R.id.iv_shimingRZ, "field 'iv_shimingRZ'", ImageView.class);
    target.ivVoiceSign = Utils.findRequiredViewAsType(source, R.id.ivVoiceSign, "field 'ivVoiceSign'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivDynamic, "field 'ivDynamic' and method 'onClick'");
    target.ivDynamic = Utils.castView(view, R.id.ivDynamic, "field 'ivDynamic'", ImageView.class);
    ivDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name and the id differ here (tvMeili from tvmeilisize). The lookup uses the id, so
    // a layout rename must change this id, not the field name.
    target.tvMeili = Utils.findRequiredViewAsType(source, R.id.tvmeilisize, "field 'tvMeili'", TextView.class);
    // rl_svgaLayout and rlSvgaLayout are two separate ids bound to two separate fields.
    target.rl_svgaLayout = Utils.findRequiredViewAsType(source, R.id.rl_svgaLayout, "field 'rl_svgaLayout'", RelativeLayout.class);
    target.rlSvgaLayout = Utils.findRequiredViewAsType(source, R.id.rlSvgaLayout, "field 'rlSvgaLayout'", RelativeLayout.class);
    // rlGuard's handler is guardInfo, whose name differs from the view's; the description string
    // records both for the error message.
    view = Utils.findRequiredView(source, R.id.rlGuard, "field 'rlGuard' and method 'guardInfo'");
    target.rlGuard = Utils.castView(view, R.id.rlGuard, "field 'rlGuard'", RelativeLayout.class);
    rlGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guardInfo();
      }
    });
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvNobleNumber, "field 'tvNobleNumber' and method 'onClick'");
    target.tvNobleNumber = Utils.castView(view, R.id.tvNobleNumber, "field 'tvNobleNumber'", TextView.class);
    tvNobleNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvJuli = Utils.findRequiredViewAsType(source, R.id.tvJuli, "field 'tvJuli'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.xiangyu.xyapp.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Bound as ImageFilterView, so the view at iv_notify_avatar must be that class or a subclass,
    // or the lookup throws.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_notify_avatar, "field 'ivAvatar'", ImageFilterView.class);
    // From here on, views are bound only for their click handler. No activity field is set, the
    // description string names only the method, and the View is kept solely in this class.
    view = Utils.findRequiredView(source, R.id.rl_back_white, "method 'rl_back_white'");
    rlBackWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_back_white();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sendLW, "method 'tv_sendLW'");
    tvSendLWView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_sendLW();
      }
    });
    // tv_chat, like tv_sendLW and ll_ziliao, calls a no-argument method of the same name on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_chat, "method 'tv_chat'");
    tvChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_chat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ziliao, "method 'll_ziliao'");
    llZiliaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_ziliao();
      }
    });
    // llHeart joins the shared onClick handler like the earlier views, with p0 being llHeart
    // itself.
    view = Utils.findRequiredView(source, R.id.llHeart, "method 'onClick'");
    llHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be nulled before the activity fields are cleared. Any later
    // call then sees null and throws, even if a line below fails partway.
    PersonalDetailsActivityBackup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the detached layout; activity
    // code that touches these fields after unbind will see null.
    target.heard_imageview = null;
    target.personal_mViewPager = null;
    target.data_bank = null;
    target.tv_dynamic = null;
    target.ll_title = null;
    target.scrollview = null;
    target.person_xbnaer = null;
    target.rl_white_title = null;
    target.rl_myself = null;
    target.rl_other = null;
    target.botton_linyout = null;
    target.heard_text = null;
    target.sex_image = null;
    target.personal_medal = null;
    target.iv_fensiicon = null;
    target.tv_identity = null;
    target.tv_attention = null;
    target.tv_beanvermicelli = null;
    target.tv_signature = null;
    target.tv_guanzhuBtn = null;
    target.tv_image_sum = null;
    target.rl_headLook = null;
    target.iv_headFram = null;
    target.rl_moreOnclick = null;
    target.recy_photo = null;
    target.guardAvatar = null;
    target.rlShare = null;
    target.rlShareBlack = null;
    target.tvTimeLength = null;
    target.tvSignature = null;
    target.rlVoiceSign = null;
    target.iv_shimingRZ = null;
    target.ivVoiceSign = null;
    target.ivDynamic = null;
    target.tvMeili = null;
    target.rl_svgaLayout = null;
    target.rlSvgaLayout = null;
    target.rlGuard = null;
    target.ivVip = null;
    target.tvNobleNumber = null;
    target.tvJuli = null;
    target.ivAdd = null;
    target.tvAge = null;
    target.tvOnline = null;
    target.llInfo = null;
    target.tvName = null;
    target.tvContent = null;
    target.ivAvatar = null;

    // All sixteen listener fields were assigned in the constructor, so none is null on the first
    // unbind.
    rlMyselfView.setOnClickListener(null);
    rlMyselfView = null;
    rlOtherView.setOnClickListener(null);
    rlOtherView = null;
    tvIdentityView.setOnClickListener(null);
    tvIdentityView = null;
    tvGuanzhuBtnView.setOnClickListener(null);
    tvGuanzhuBtnView = null;
    rlHeadLookView.setOnClickListener(null);
    rlHeadLookView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    rlShareBlackView.setOnClickListener(null);
    rlShareBlackView = null;
    rlVoiceSignView.setOnClickListener(null);
    rlVoiceSignView = null;
    ivDynamicView.setOnClickListener(null);
    ivDynamicView = null;
    rlGuardView.setOnClickListener(null);
    rlGuardView = null;
    tvNobleNumberView.setOnClickListener(null);
    tvNobleNumberView = null;
    // The last five listener views have no counterpart among the activity fields cleared above, so
    // this class's own references are the only way to detach them.
    rlBackWhiteView.setOnClickListener(null);
    rlBackWhiteView = null;
    tvSendLWView.setOnClickListener(null);
    tvSendLWView = null;
    tvChatView.setOnClickListener(null);
    tvChatView = null;
    llZiliaoView.setOnClickListener(null);
    llZiliaoView = null;
    llHeartView.setOnClickListener(null);
    llHeartView = null;
  }
}
