/*
 * ButterKnife binding for WebViewFragment: the base class binds its fields first, then this class
 * binds iv_loading. unbind clears iv_loading before delegating to the base class.
 */
package com.sylario.app.huhumjb.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.sylario.app.base.BaseMvpFragment_ViewBinding;
import com.sylario.app.huhumjb.R;

public class WebViewFragment_ViewBinding extends BaseMvpFragment_ViewBinding {
  private WebViewFragment target;

  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    super(target, source);
    this.target = target;

    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // The target is nulled first, so a second call throws; the base class fields are released only
    // after iv_loading is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_loading = null;

    super.unbind();
  }
}
