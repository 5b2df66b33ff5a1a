/*
 * Finds MyDownActivity's back button, title, right-hand action text, tab strip and pager by id and
 * stores them in its public fields, then nulls them on unbind. initHeader and initTabLayout
 * dereference these fields, so binding must come first.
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

public class MyDownActivity_ViewBinding implements Unbinder {
  private MyDownActivity target;

  /**
   * Uses the decor view as the search root, covering the whole window's layout.
   */
  public MyDownActivity_ViewBinding(MyDownActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field if its id is missing or has the wrong
   * view type.
   */
  public MyDownActivity_ViewBinding(MyDownActivity target, View source) {
    this.target = target;

    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_text_right = Utils.findRequiredViewAsType(source, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyDownActivity target = this.target;
    // A repeated unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.header_text_right = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
