/*
 * Looks up three views of the backpack screen in the given root view and stores them into the
 * activity's fields; unbind clears those fields again. The constructor must run before the
 * activity reads the fields, and unbind may run only once per binding.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.StateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyBackpackActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; it is set to null there, which is how a second
   * unbind call is detected.
   */
  private MyBackpackActivity target;

  public MyBackpackActivity_ViewBinding(MyBackpackActivity target, View source) {
    this.target = target;

    target.recyview_backpack = Utils.findRequiredViewAsType(source, R.id.recyview_backpack, "field 'recyview_backpack'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, com.xiangyu.xyapp.R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateLayout.class);
  }

  @Override
  public void unbind() {
    MyBackpackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyview_backpack = null;
    target.smartrefreshlayout = null;
    target.stateLayout = null;
  }
}
