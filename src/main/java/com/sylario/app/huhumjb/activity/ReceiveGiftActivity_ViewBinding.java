/*
 * Butter Knife binder for ReceiveGiftActivity. The constructor fills the four annotated view
 * fields from a view tree, looking each one up by id and type. unbind clears them again and may
 * run only once.
 */
package com.sylario.app.huhumjb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

public class ReceiveGiftActivity_ViewBinding implements Unbinder {
  private ReceiveGiftActivity target;

  @UiThread
  public ReceiveGiftActivity_ViewBinding(ReceiveGiftActivity target) {
    // With no source view given, the window's decor view is the tree that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveGiftActivity_ViewBinding(ReceiveGiftActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a layout change
    // surfaces here at bind time.
    target.iv_gift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'iv_gift'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.btn_gift = Utils.findRequiredViewAsType(source, R.id.btn_gift, "field 'btn_gift'", RoundedImageView.class);
    target.head_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'head_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveGiftActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_gift = null;
    target.tv_title = null;
    target.btn_gift = null;
    target.head_back = null;
  }
}
