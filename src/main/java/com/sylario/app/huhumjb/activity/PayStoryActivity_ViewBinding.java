/*
 * Binds views of a PayStoryActivity layout to fields of that activity and sends clicks on five of
 * them to the activity's onClick, then undoes both in unbind. The constructor looks up each id
 * under a source view and throws if a required view is missing or has the wrong type; the quoted
 * strings name the field or method in that error. Views that only take clicks are kept in this
 * object's own fields, so unbind can clear their listeners. unbind may run once per binding, and a
 * second call throws.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class PayStoryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it to null and so can detect a repeated
   * call.
   */
  private PayStoryActivity target;

  /**
   * These five fields keep the clickable views only so that unbind can remove their listeners.
   */
  private View viewHeaderBack;

  private View viewLayoutPay;

  private View viewLayoutCoupon;

  private View viewLayoutAlipay;

  private View viewLayoutWxpay;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set or the
   * required lookups throw.
   */
  public PayStoryActivity_ViewBinding(PayStoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayStoryActivity_ViewBinding(final PayStoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    // castView checks that the view found for header_back is an ImageView before it is stored on
    // the activity.
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    viewHeaderBack = view;
    // The debouncing listener ignores a click that arrives before its re-enable has run on the
    // main thread, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same onClick, which has to tell them apart by the view it
        // receives, for example by its id.
        target.onClick(v);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_story_num = Utils.findRequiredViewAsType(source, R.id.text_story_num, "field 'text_story_num'", TextView.class);
    target.text_needcoins = Utils.findRequiredViewAsType(source, R.id.text_needcoins, "field 'text_needcoins'", TextView.class);
    target.text_huhubi = Utils.findRequiredViewAsType(source, R.id.text_huhubi, "field 'text_huhubi'", TextView.class);
    target.text_huhubi_2 = Utils.findRequiredViewAsType(source, R.id.text_huhubi_2, "field 'text_huhubi_2'", TextView.class);
    target.hhxb_name = Utils.findRequiredViewAsType(source, R.id.hhxb_name, "field 'hhxb_name'", TextView.class);
    target.text_coupon = Utils.findRequiredViewAsType(source, R.id.text_coupon, "field 'text_coupon'", TextView.class);
    target.text_pay_money = Utils.findRequiredViewAsType(source, R.id.text_pay_money, "field 'text_pay_money'", TextView.class);
    target.img_alipay_sel = Utils.findRequiredViewAsType(source, R.id.img_alipay_sel, "field 'img_alipay_sel'", ImageView.class);
    target.img_wxpay_sel = Utils.findRequiredViewAsType(source, R.id.img_wxpay_sel, "field 'img_wxpay_sel'", ImageView.class);
    // layout_pay is both stored on the activity as a RelativeLayout and wired to onClick.
    view = Utils.findRequiredView(source, R.id.layout_pay, "field 'layout_pay' and method 'onClick'");
    target.layout_pay = Utils.castView(view, R.id.layout_pay, "field 'layout_pay'", RelativeLayout.class);
    viewLayoutPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_vip = Utils.findRequiredViewAsType(source, R.id.text_vip, "field 'text_vip'", TextView.class);
    // layout_coupon, layout_alipay and layout_wxpay only receive click listeners, and no field on
    // the activity holds them.
    view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'onClick'");
    viewLayoutCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_alipay, "method 'onClick'");
    viewLayoutAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wxpay, "method 'onClick'");
    viewLayoutWxpay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayStoryActivity target = this.target;
    // A null target means this binding was already cleared, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.text_title = null;
    target.text_story_num = null;
    target.text_needcoins = null;
    target.text_huhubi = null;
    target.text_huhubi_2 = null;
    target.hhxb_name = null;
    target.text_coupon = null;
    target.text_pay_money = null;
    target.img_alipay_sel = null;
    target.img_wxpay_sel = null;
    target.layout_pay = null;
    target.text_vip = null;

    // Removing the listeners drops their captured reference to the activity, so a view that lives
    // longer does not keep the activity reachable.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewLayoutPay.setOnClickListener(null);
    viewLayoutPay = null;
    viewLayoutCoupon.setOnClickListener(null);
    viewLayoutCoupon = null;
    viewLayoutAlipay.setOnClickListener(null);
    viewLayoutAlipay = null;
    viewLayoutWxpay.setOnClickListener(null);
    viewLayoutWxpay = null;
  }
}
