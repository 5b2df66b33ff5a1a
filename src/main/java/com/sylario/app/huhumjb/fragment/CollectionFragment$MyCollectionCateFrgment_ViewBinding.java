/*
 * Connects a MyCollectionCateFrgment to five views of its layout through ButterKnife. The
 * constructor looks each view up by id inside source and stores it in the fragment's public field.
 * unbind later clears those fields, and it may succeed only once per binding instance.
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

public class CollectionFragment$MyCollectionCateFrgment_ViewBinding implements Unbinder {
  private CollectionFragment.MyCollectionCateFrgment target;

  @UiThread
  public CollectionFragment$MyCollectionCateFrgment_ViewBinding(
      CollectionFragment.MyCollectionCateFrgment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id, or if the view is not of
    // the given class, so fragment_recyclerview must contain all five ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", RelativeLayout.class);
    target.text_content1 = Utils.findRequiredViewAsType(source, R.id.text_content1, "field 'text_content1'", TextView.class);
    target.img_default = Utils.findRequiredViewAsType(source, R.id.img_default, "field 'img_default'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollectionFragment.MyCollectionCateFrgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled means a second unbind call fails at the check
    // above instead of running again.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_default = null;
    target.text_content1 = null;
    target.img_default = null;
  }
}
