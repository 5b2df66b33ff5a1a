/*
 * Butter Knife binding for the fragment MyPayActivity.MyPayTimeLimit: given the fragment's root
 * view, it finds the refresh layout, list and empty-state layout by id and stores them in the
 * fragment's public fields, and unbind sets them back to null. Only the source-view constructor
 * exists, so the caller must pass the inflated view.
 */
package com.sylario.app.huhumjb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class MyPayActivity$MyPayTimeLimit_ViewBinding implements Unbinder {
  private MyPayActivity.MyPayTimeLimit target;

  @UiThread
  public MyPayActivity$MyPayTimeLimit_ViewBinding(MyPayActivity.MyPayTimeLimit target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPayActivity.MyPayTimeLimit target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;
  }
}
