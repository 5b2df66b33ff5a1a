/*
 * Looks up the first order tab's refresh layout, list and empty-state view by id in a root view
 * and assigns them to the fragment's public fields, then clears them again on unbind. The
 * constructor must run before initView, which dereferences all three fields.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class MyDingdanActivity$MyPayFrgment1_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks this binding as spent.
   */
  private MyDingdanActivity.MyPayFrgment1 target;

  public MyDingdanActivity$MyPayFrgment1_ViewBinding(MyDingdanActivity.MyPayFrgment1 target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyDingdanActivity.MyPayFrgment1 target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;
  }
}
