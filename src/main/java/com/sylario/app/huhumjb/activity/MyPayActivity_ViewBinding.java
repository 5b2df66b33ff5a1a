/*
 * Butter Knife binding for MyPayActivity: it finds the back button, title, tab strip and ViewPager
 * by id in the window's decor view, or in a given source view, and stores them in the activity's
 * public fields; unbind sets them back to null. A missing id or a view of another type makes the
 * lookup throw, naming the field in the message.
 */
package com.sylario.app.huhumjb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

public class MyPayActivity_ViewBinding implements Unbinder {
  private MyPayActivity target;

  @UiThread
  public MyPayActivity_ViewBinding(MyPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPayActivity_ViewBinding(MyPayActivity target, View source) {
    this.target = target;

    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPayActivity target = this.target;
    // Bindings can be cleared only once; a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
