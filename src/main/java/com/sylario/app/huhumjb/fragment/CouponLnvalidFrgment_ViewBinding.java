/*
 * Binds CouponLnvalidFrgment's coupon list and default layout by view id and clears both on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class CouponLnvalidFrgment_ViewBinding implements Unbinder {
  private CouponLnvalidFrgment target;

  @UiThread
  public CouponLnvalidFrgment_ViewBinding(CouponLnvalidFrgment target, View source) {
    this.target = target;

    // Both views are required, so a missing id or a view of the wrong type makes the constructor
    // throw.
    target.rv_coupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rv_coupon'", RecyclerView.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CouponLnvalidFrgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_coupon = null;
    target.layout_default = null;
  }
}
