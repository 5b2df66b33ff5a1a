/*
 * Binds the coupon fragment's recycler view and placeholder layout from the inflated root view,
 * and clears both fields again on unbind.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class CouponUsableFrgment_ViewBinding implements Unbinder {
  private CouponUsableFrgment target;

  public CouponUsableFrgment_ViewBinding(CouponUsableFrgment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. A layout change that breaks this fails at bind time, and the message names the field.
    target.rv_coupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rv_coupon'", RecyclerView.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CouponUsableFrgment target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_coupon = null;
    target.layout_default = null;
  }
}
