/*
 * Connects MorningCallMusicListActivity's header title, refresh layout, list and empty-state
 * layout to views found by id, and forwards back-button clicks to the activity's onClick. unbind
 * nulls those fields and detaches the back-button listener.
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

public class MorningCallMusicListActivity_ViewBinding implements Unbinder {
  private MorningCallMusicListActivity target;

  private View headerBackView;

  /**
   * The content view must already be set, since lookups search the window's decor view.
   */
  public MorningCallMusicListActivity_ViewBinding(MorningCallMusicListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MorningCallMusicListActivity_ViewBinding(final MorningCallMusicListActivity target,
      View source) {
    this.target = target;

    View view;
    // All four ids are required; a missing id or a view of another type throws an exception that
    // names the field.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    // The back button has no activity field, so the view is kept here only to detach its listener
    // in unbind.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // The debouncing listener filters rapid repeated taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws; the first nulls the fields so the released views are no longer
    // reachable from the activity.
    MorningCallMusicListActivity target = this.target;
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
