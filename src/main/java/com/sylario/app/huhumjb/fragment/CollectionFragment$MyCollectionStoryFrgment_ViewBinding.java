/*
 * Gives MyCollectionStoryFrgment the same five bindings as the album tab, since both inflate the
 * same layout. The constructor finds each view by id under source and assigns it to the fragment's
 * public field. unbind nulls every field and refuses to run a second time.
 */
package com.sylario.app.huhumjb.fragment;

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

public class CollectionFragment$MyCollectionStoryFrgment_ViewBinding implements Unbinder {
  private CollectionFragment.MyCollectionStoryFrgment target;

  @UiThread
  public CollectionFragment$MyCollectionStoryFrgment_ViewBinding(
      CollectionFragment.MyCollectionStoryFrgment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of a different type makes the constructor
    // throw before any later field is assigned.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", RelativeLayout.class);
    target.text_content1 = Utils.findRequiredViewAsType(source, R.id.text_content1, "field 'text_content1'", TextView.class);
    target.img_default = Utils.findRequiredViewAsType(source, R.id.img_default, "field 'img_default'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollectionFragment.MyCollectionStoryFrgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target already null, any further unbind hits the IllegalStateException above, and the
    // fragment fields are not touched again.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_default = null;
    target.text_content1 = null;
    target.img_default = null;
  }
}
