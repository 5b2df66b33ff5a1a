/*
 * Butter Knife binding for CouponActivity. It finds the header views, the pager, the tab strip and
 * the add-coupon text in a view tree, and routes clicks on the back arrow and add-coupon text to
 * the activity's onClick. unbind clears both the fields and the two click listeners.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View headerBackView;

  private View textAddCouponView;

  public CouponActivity_ViewBinding(CouponActivity target) {
    // The one-argument form searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView plus castView keeps the plain View reference. That reference is later
    // needed to remove the click listener.
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    headerBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on back or add-coupon
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only assigned. They get no listener.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
    view = Utils.findRequiredView(source, R.id.text_addCoupon, "field 'text_addCoupon' and method 'onClick'");
    target.text_addCoupon = Utils.castView(view, R.id.text_addCoupon, "field 'text_addCoupon'", TextView.class);
    textAddCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.viewPager = null;
    target.tab = null;
    target.text_addCoupon = null;

    // Detaching the listeners releases the anonymous classes that capture target.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    textAddCouponView.setOnClickListener(null);
    textAddCouponView = null;
  }
}
