/*
 * Butter Knife binding that looks up each required view of MyListenActivity by id and stores it in
 * the activity's public field of the same name, then clears those fields again in unbind. The
 * one-argument constructor searches the whole window through its decor view, so it needs the
 * activity's content view already set. A missing id or a view of the wrong type makes the lookup
 * throw, with the quoted field text in the message.
 */
package com.sylario.app.huhumjb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class MyListenActivity_ViewBinding implements Unbinder {
  private MyListenActivity target;

  @UiThread
  public MyListenActivity_ViewBinding(MyListenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyListenActivity_ViewBinding(MyListenActivity target, View source) {
    this.target = target;

    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyListenActivity target = this.target;
    // unbind may run once; a second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;
    target.iv_play = null;
  }
}
