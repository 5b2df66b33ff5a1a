/*
 * Binds the loading ImageView of WebViewNoTitleActivity through ButterKnife and clears it again on
 * unbind.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class WebViewNoTitleActivity_ViewBinding implements Unbinder {
  private WebViewNoTitleActivity target;

  public WebViewNoTitleActivity_ViewBinding(WebViewNoTitleActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewNoTitleActivity_ViewBinding(WebViewNoTitleActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or the view found is not an ImageView.
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebViewNoTitleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_loading = null;
  }
}
