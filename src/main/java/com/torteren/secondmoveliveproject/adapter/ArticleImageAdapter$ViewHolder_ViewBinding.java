/*
 * Connects a row holder of the image grid adapter to its views: the constructor looks up the
 * image, delete icon and state label by id in the inflated row and stores them on the holder, and
 * unbind drops them again.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class ArticleImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleImageAdapter.ViewHolder target;

  public ArticleImageAdapter$ViewHolder_ViewBinding(ArticleImageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageFilterView.class);
    target.ivDelet = Utils.findRequiredViewAsType(source, R.id.iv_delet, "field 'ivDelet'", ImageView.class);
    target.tvPicState = Utils.findRequiredViewAsType(source, R.id.tv_pic_state, "field 'tvPicState'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleImageAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed; target is nulled just below, so a second call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.ivDelet = null;
    target.tvPicState = null;
  }
}
