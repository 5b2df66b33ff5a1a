package com.sylario.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * ButterKnife binding of BaseMvpFragment, the superclass of the bindings of its subclasses
 * (ClassFragment_ViewBinding ...). The base fragment binds no views of its own: it holds the
 * target until unbind().
 */
public class BaseMvpFragment_ViewBinding implements Unbinder {
  private BaseMvpFragment target;

  @UiThread
  public BaseMvpFragment_ViewBinding(BaseMvpFragment target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() throws. Subclass bindings clear their own views and then call this, as
    // @CallSuper requires.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
