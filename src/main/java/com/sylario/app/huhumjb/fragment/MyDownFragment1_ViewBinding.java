/*
 * Binds the downloads fragment's recycler view and placeholder layout from the inflated item
 * layout, and clears both fields on unbind.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class MyDownFragment1_ViewBinding implements Unbinder {
  private MyDownFragment1 target;

  public MyDownFragment1_ViewBinding(MyDownFragment1 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or its view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyDownFragment1 target = this.target;
    // Nulling target first makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layout_default = null;
  }
}
