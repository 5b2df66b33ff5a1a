/*
 * Copies the views of a MyDownFragment2 layout into the fragment's bound fields and clears them
 * again; the fragment keeps an instance as its Unbinder.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class MyDownFragment2_ViewBinding implements Unbinder {
  private MyDownFragment2 target;

  @UiThread
  public MyDownFragment2_ViewBinding(MyDownFragment2 target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the view tree or holds another view type, and
    // names the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDownFragment2 target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layout_default = null;
  }
}
