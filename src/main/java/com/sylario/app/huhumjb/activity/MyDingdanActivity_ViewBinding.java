/*
 * Finds MyDingdanActivity's back button, title, pager and tab strip by id and assigns them to its
 * public fields, then nulls them on unbind. The activity's onCreate dereferences these right after
 * super.onCreate, so binding must happen before then.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

public class MyDingdanActivity_ViewBinding implements Unbinder {
  private MyDingdanActivity target;

  /**
   * Searches from the window's decor view, so ids are resolved across the whole activity layout.
   */
  public MyDingdanActivity_ViewBinding(MyDingdanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyDingdanActivity_ViewBinding(MyDingdanActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type.
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    MyDingdanActivity target = this.target;
    // Fails on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.viewPager = null;
    target.tab = null;
  }
}
