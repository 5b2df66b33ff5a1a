/*
 * Binds HomeActivity's pager and tab layout fields from the window's views; HomeActivity.onCreate
 * uses both, so binding must come first. No click handlers are wired, so unbind only clears the
 * two fields, and it fails if called twice.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.CustomeTabLayout;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Throws if either view is missing or of another type, naming the field in the message.
    target.home_viewPager = Utils.findRequiredViewAsType(source, R.id.home_viewPager, "field 'home_viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", CustomeTabLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_viewPager = null;
    target.tab = null;
  }
}
