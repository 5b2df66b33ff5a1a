/*
 * Binds the home fragment's seven views from the inflated root after the base class binding has
 * run. On unbind it clears them and then delegates to the base unbind.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylario.app.base.BaseMvpFragment_ViewBinding;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.scrollview.MyScrollView;
import com.sylario.app.widget.view.LoopViewPager.banner.LoopViewPager;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class HomeFragment_ViewBinding extends BaseMvpFragment_ViewBinding {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    // super binds the base fragment's own views first, using the same root view.
    super(target, source);
    this.target = target;

    // The title text comes from the tv_page_title id, while the other fields use ids that match
    // their names. Each lookup throws if the id is absent or the view has a different type.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'titleText'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rv_home = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rv_home'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", LoopViewPager.class);
    target.my_scrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollView, "field 'my_scrollView'", MyScrollView.class);
    target.ll_point = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'll_point'", LinearLayout.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here before super.unbind runs, so the base bindings are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.refreshLayout = null;
    target.rv_home = null;
    target.banner = null;
    target.my_scrollView = null;
    target.ll_point = null;
    target.layout_null = null;

    // Runs last, so the base class clears its fields only after this class has cleared its own.
    super.unbind();
  }
}
