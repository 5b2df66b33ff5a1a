/*
 * Binds the title, refresh layout, list and empty-state view of SignInDetailActivity by id, and
 * sends header_back clicks to the activity's onClick. unbind() nulls those fields and removes the
 * listener. It throws if it is called again after the bindings are cleared.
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

public class SignInDetailActivity_ViewBinding implements Unbinder {
  private SignInDetailActivity target;

  /**
   * Kept only so that unbind() can remove the listener, because header_back has no field on the
   * activity.
   */
  private View viewHeaderBack;

  public SignInDetailActivity_ViewBinding(SignInDetailActivity target) {
    // Lookups start at the window's decor view, so the content view must be set first. Otherwise
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SignInDetailActivity_ViewBinding(final SignInDetailActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInDetailActivity target = this.target;
    // target becomes null after the first unbind(), so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;

    // The anonymous listener captures target. Removing it ends the view's reference to the
    // activity.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
