/*
 * Butter Knife binding that fills HuhuShopActivity.iv_loading from the layout and clears it again
 * on unbind. The one-argument constructor searches the window's decor view.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class HuhuShopActivity_ViewBinding implements Unbinder {
  private HuhuShopActivity target;

  public HuhuShopActivity_ViewBinding(HuhuShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HuhuShopActivity_ViewBinding(HuhuShopActivity target, View source) {
    this.target = target;

    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
  }

  @Override
  public void unbind() {
    HuhuShopActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_loading = null;
  }
}
