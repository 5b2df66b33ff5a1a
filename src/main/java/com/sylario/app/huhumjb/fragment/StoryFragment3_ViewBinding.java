/*
 * ButterKnife binding for StoryFragment3: the constructor looks up rv_reply in the inflated view,
 * and unbind clears it again.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class StoryFragment3_ViewBinding implements Unbinder {
  private StoryFragment3 target;

  public StoryFragment3_ViewBinding(StoryFragment3 target, View source) {
    this.target = target;

    // Throws if the view has no R.id.rv_reply or that view is not a RecyclerView, so the layout
    // must contain it.
    target.rv_reply = Utils.findRequiredViewAsType(source, R.id.rv_reply, "field 'rv_reply'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoryFragment3 target = this.target;
    // The target is cleared before the field, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_reply = null;
  }
}
