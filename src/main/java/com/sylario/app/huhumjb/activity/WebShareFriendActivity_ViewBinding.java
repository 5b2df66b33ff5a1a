/*
 * Connects WebShareFriendActivity's annotated fields to views under a root view and routes clicks
 * on the back and share controls to the activity's onClick. It keeps both clicked views so that
 * unbind can remove their listeners before clearing the activity's four fields. unbind may be
 * called only once.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class WebShareFriendActivity_ViewBinding implements Unbinder {
  private WebShareFriendActivity target;

  private View headerBackView;

  private View layoutShareView;

  public WebShareFriendActivity_ViewBinding(WebShareFriendActivity target) {
    // Uses the window's decor view as root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public WebShareFriendActivity_ViewBinding(final WebShareFriendActivity target, View source) {
    this.target = target;

    View view;
    // mLinearLayout is only stored, with no listener; it later hosts the AgentWeb view.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.mLinearLayout, "field 'mLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    headerBackView = view;
    // The debouncing listener suppresses rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_share, "field 'layout_share' and method 'onClick'");
    target.layout_share = Utils.castView(view, R.id.layout_share, "field 'layout_share'", RelativeLayout.class);
    layoutShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WebShareFriendActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
    target.header_back = null;
    target.header_title = null;
    target.layout_share = null;

    // Listeners are removed from the stored views so they no longer refer to the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    layoutShareView.setOnClickListener(null);
    layoutShareView = null;
  }
}
