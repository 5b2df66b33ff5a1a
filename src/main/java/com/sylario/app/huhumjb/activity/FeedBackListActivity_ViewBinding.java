/*
 * Fills FeedBackListActivity's four view fields by id and routes header_back clicks to onClick
 * through a debouncing listener. unbind removes that listener and clears the fields, and throws if
 * it is called twice.
 */
package com.sylario.app.huhumjb.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class FeedBackListActivity_ViewBinding implements Unbinder {
  private FeedBackListActivity target;

  /**
   * Kept only so unbind can detach its click listener, because header_back has no activity field.
   */
  private View headerBackView;

  @UiThread
  public FeedBackListActivity_ViewBinding(FeedBackListActivity target) {
    // Searches from the window's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackListActivity_ViewBinding(final FeedBackListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has another type.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackListActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
