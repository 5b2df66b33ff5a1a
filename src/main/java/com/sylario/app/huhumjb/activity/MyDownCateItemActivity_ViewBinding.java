/*
 * Finds MyDownCateItemActivity's back button, title, list and empty-state layout by id and assigns
 * them to its public fields, then nulls them on unbind. onCreate uses all four right after
 * super.onCreate, so binding must precede it.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class MyDownCateItemActivity_ViewBinding implements Unbinder {
  private MyDownCateItemActivity target;

  /**
   * Searches from the window's decor view, the root of the whole activity layout.
   */
  public MyDownCateItemActivity_ViewBinding(MyDownCateItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyDownCateItemActivity_ViewBinding(MyDownCateItemActivity target, View source) {
    this.target = target;

    // Lookup throws if the id is absent or the view is not of the requested type.
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_no_down = Utils.findRequiredViewAsType(source, R.id.layout_no_down, "field 'layout_no_down'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyDownCateItemActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.recyclerView = null;
    target.layout_no_down = null;
  }
}
