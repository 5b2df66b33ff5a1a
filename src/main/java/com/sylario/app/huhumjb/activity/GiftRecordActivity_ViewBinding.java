/*
 * Binds the views of a GiftRecordActivity layout into the activity's public fields and routes
 * header_back clicks to its onClick, using Butter Knife helpers. The constructor must run before
 * the activity touches those fields, and unbind reverses it once only.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class GiftRecordActivity_ViewBinding implements Unbinder {
  private GiftRecordActivity target;

  private View headerBackView;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole window.
   */
  public GiftRecordActivity_ViewBinding(GiftRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftRecordActivity_ViewBinding(final GiftRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is of another type; the string names the
    // field in that error.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // The debouncing listener drops further clicks until the current one has gone through, so a
    // rapid double tap on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GiftRecordActivity target = this.target;
    // A second unbind fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
