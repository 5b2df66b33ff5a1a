/*
 * Butter Knife binding for the third coupon tab fragment. It fills the same three view fields as
 * the other tabs from a source view and releases them on unbind.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class CouponActivity$MyPayFrgment3_ViewBinding implements Unbinder {
  private CouponActivity.MyPayFrgment3 target;

  public CouponActivity$MyPayFrgment3_ViewBinding(CouponActivity.MyPayFrgment3 target, View source) {
    this.target = target;

    // These ids come from the shared item_layout_coupon layout, so the layout must keep all three
    // with these types or the lookup throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CouponActivity.MyPayFrgment3 target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;
  }
}
