/*
 * Binds this activity's views and wires six tap targets to activity methods, then undoes both in
 * unbind. The constructor finds every view by id in source and assigns it to the activity field.
 * Clickable views are also kept here, so that unbind can remove their listeners after clearing the
 * fields. unbind throws if called a second time, since target is already null by then.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PersonalDetailsActivityCSSJ_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null check in unbind relies on that.
   */
  private PersonalDetailsActivityCSSJ target;

  /**
   * There are six click targets. backCloseView has no activity field, so this is the only
   * reference to its view for removing the listener.
   */
  private View ivMoreView;
  private View ivGuanzhuView;
  private View ivChatView;
  private View tvMsgPubView;
  private View ivPublishView;
  private View backCloseView;

  public PersonalDetailsActivityCSSJ_ViewBinding(final PersonalDetailsActivityCSSJ target,
      View source) {
    this.target = target;

    View view;
    // The view is found as a plain View first and then cast into the field, so the same View can
    // receive the listener. A missing id, or a view that is not an ImageView, throws at this
    // point.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'iv_more'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // iv_more and the other handlers here take no argument, so each view needs its own method
        // on the activity.
        target.iv_more();
      }
    });
    target.heard_text = Utils.findRequiredViewAsType(source, R.id.heard_text, "field 'heard_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_guanzhu, "field 'ivGuanzhu' and method 'iv_guanzhu'");
    target.ivGuanzhu = Utils.castView(view, R.id.iv_guanzhu, "field 'ivGuanzhu'", ImageView.class);
    ivGuanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_guanzhu();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat, "field 'ivChat' and method 'iv_chat'");
    target.ivChat = Utils.castView(view, R.id.iv_chat, "field 'ivChat'", ImageView.class);
    ivChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_chat();
      }
    });
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_msg_pub, "field 'tvMsgPub' and method 'tv_msg_pub'");
    target.tvMsgPub = Utils.castView(view, R.id.tv_msg_pub, "field 'tvMsgPub'", TextView.class);
    tvMsgPubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_msg_pub();
      }
    });
    // Several fields are bound to ids with other names: ivAvatar from iv_head, tvAge from
    // text_sex, ivSex from sex_image. A layout change must edit the id, not the field.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivAvatar'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'tvAge'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.sex_image, "field 'ivSex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'iv_publish'");
    target.ivPublish = Utils.castView(view, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
    ivPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_publish();
      }
    });
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.tvShenggao = Utils.findRequiredViewAsType(source, R.id.tv_shenggao, "field 'tvShenggao'", TextView.class);
    // srView is cast to SmartRefreshLayout, so the layout must use that class at sr_view.
    target.srView = Utils.findRequiredViewAsType(source, R.id.sr_view, "field 'srView'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTizhong = Utils.findRequiredViewAsType(source, R.id.tv_tizhong, "field 'tvTizhong'", TextView.class);
    // Click only: back_close sets no field, so the View is kept solely in backCloseView.
    view = Utils.findRequiredView(source, R.id.back_close, "method 'back_close'");
    backCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back_close();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling this.target before anything else makes any second unbind hit the exception.
    PersonalDetailsActivityCSSJ target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMore = null;
    target.heard_text = null;
    target.ivGuanzhu = null;
    target.ivChat = null;
    target.ivNoData = null;
    target.tvMsgPub = null;
    target.ivAvatar = null;
    target.tvAge = null;
    target.ivSex = null;
    target.ivPublish = null;
    target.tvIntro = null;
    target.tvShenggao = null;
    target.srView = null;
    target.recyclerView = null;
    target.tvTizhong = null;

    // Removing the listeners lets the views drop the anonymous classes that hold the activity
    // reference captured in the constructor.
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivGuanzhuView.setOnClickListener(null);
    ivGuanzhuView = null;
    ivChatView.setOnClickListener(null);
    ivChatView = null;
    tvMsgPubView.setOnClickListener(null);
    tvMsgPubView = null;
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
    backCloseView.setOnClickListener(null);
    backCloseView = null;
  }
}
