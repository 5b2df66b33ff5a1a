/*
 * Binds CollectionFragment's pager and tab strip on top of the bindings made by
 * BaseMvpFragment_ViewBinding. On unbind, it clears its own fields and then hands over to the
 * parent.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.sylario.app.base.BaseMvpFragment_ViewBinding;
import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

public class CollectionFragment_ViewBinding extends BaseMvpFragment_ViewBinding {
  private CollectionFragment target;

  @UiThread
  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    // The parent binding runs first, so its part of the fragment is bound before this class looks
    // up the pager and tab strip.
    super(target, source);
    this.target = target;

    target.collectio_viewPager = Utils.findRequiredViewAsType(source, R.id.collectio_viewPager, "field 'collectio_viewPager'", ViewPager.class);
    target.collection_tab = Utils.findRequiredViewAsType(source, R.id.collection_tab, "field 'collection_tab'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    CollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above before it reaches
    // super.unbind().
    this.target = null;

    target.collectio_viewPager = null;
    target.collection_tab = null;

    // The fragment's own fields are cleared before the parent's unbind runs, the reverse of the
    // constructor's order.
    super.unbind();
  }
}
