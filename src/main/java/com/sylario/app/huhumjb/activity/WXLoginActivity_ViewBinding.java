/*
 * Connects WXLoginActivity's two annotated text fields to views under a root view and routes
 * clicks on the phone-login, skip and WeChat controls to the activity's onClick. It keeps each
 * clicked view so that unbind can remove its listener, then clears the fields. unbind may be
 * called only once.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class WXLoginActivity_ViewBinding implements Unbinder {
  private WXLoginActivity target;

  private View mobileLoginView;

  private View btnSkipView;

  private View dtWxLoginView;

  public WXLoginActivity_ViewBinding(WXLoginActivity target) {
    // The decor view is the lookup root, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public WXLoginActivity_ViewBinding(final WXLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mobile_login, "field 'mobile_login' and method 'onClick'");
    target.mobile_login = Utils.castView(view, R.id.mobile_login, "field 'mobile_login'", TextView.class);
    mobileLoginView = view;
    // Each listener forwards to the same onClick, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btn_skip' and method 'onClick'");
    target.btn_skip = Utils.castView(view, R.id.btn_skip, "field 'btn_skip'", TextView.class);
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // dt_wx_login is bound for clicks only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.dt_wx_login, "method 'onClick'");
    dtWxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WXLoginActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile_login = null;
    target.btn_skip = null;

    // All three listeners are removed, including the one on the view that has no field.
    mobileLoginView.setOnClickListener(null);
    mobileLoginView = null;
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
    dtWxLoginView.setOnClickListener(null);
    dtWxLoginView = null;
  }
}
