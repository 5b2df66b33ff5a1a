/*
 * Assigns GiftActivity's four view fields by id from the given root, which is the window's decor
 * view when only the activity is passed. No listeners are attached here, because GiftActivity sets
 * its own click handlers in onCreate. unbind nulls the fields once and throws if called again.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  public GiftActivity_ViewBinding(GiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftActivity_ViewBinding(GiftActivity target, View source) {
    this.target = target;

    target.iv_main = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'iv_main'", ImageView.class);
    target.btn_skip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btn_skip'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.btn_gift = Utils.findRequiredViewAsType(source, R.id.btn_gift, "field 'btn_gift'", Button.class);
  }

  @Override
  public void unbind() {
    GiftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_main = null;
    target.btn_skip = null;
    target.btn_login = null;
    target.btn_gift = null;
  }
}
