/*
 * Binds HomeDailyListActivity's title, refresh layout, scroll view and image fields and routes
 * header_back clicks to its onClick. The expandable list is not bound here; the activity looks it
 * up itself. unbind clears the four fields and the back listener, and it may run only once.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.scrollview.MyScrollView;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

import pl.droidsonroids.gif.GifImageView;

public class HomeDailyListActivity_ViewBinding implements Unbinder {
  private HomeDailyListActivity target;

  private View headerBackView;

  public HomeDailyListActivity_ViewBinding(HomeDailyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeDailyListActivity_ViewBinding(final HomeDailyListActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    // The activity later reassigns this field with its own findViewById on the same id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.my_scrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollView, "field 'my_scrollView'", MyScrollView.class);
    target.img_gif = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'img_gif'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // Debounced, so repeated taps on back reach onClick one at a time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeDailyListActivity target = this.target;
    // Fails on a repeat call rather than touching the cleared listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.refreshLayout = null;
    target.my_scrollView = null;
    target.img_gif = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
