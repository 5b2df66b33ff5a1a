/*
 * Copies the eight views of a MyDownFragment3 layout (top bar, list, empty state, and the play and
 * delete controls) into the fragment's bound fields, and nulls them again on unbind.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class MyDownFragment3_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null target marks the bindings as cleared.
   */
  private MyDownFragment3 target;

  @UiThread
  public MyDownFragment3_ViewBinding(MyDownFragment3 target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or the view has another type, naming the
    // field in the message, so a layout missing any of these ids fails at bind time.
    target.layout_down_top = Utils.findRequiredViewAsType(source, R.id.layout_down_top, "field 'layout_down_top'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", RelativeLayout.class);
    target.layout_down_play = Utils.findRequiredViewAsType(source, R.id.layout_down_play, "field 'layout_down_play'", LinearLayout.class);
    target.layout_down_delete = Utils.findRequiredViewAsType(source, R.id.layout_down_delete, "field 'layout_down_delete'", LinearLayout.class);
    target.img_down_play = Utils.findRequiredViewAsType(source, R.id.img_down_play, "field 'img_down_play'", ImageView.class);
    target.img_down_delete = Utils.findRequiredViewAsType(source, R.id.img_down_delete, "field 'img_down_delete'", ImageView.class);
    target.text_down_play = Utils.findRequiredViewAsType(source, R.id.text_down_play, "field 'text_down_play'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDownFragment3 target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that reads them afterwards throws a
    // NullPointerException.
    target.layout_down_top = null;
    target.recyclerView = null;
    target.layout_default = null;
    target.layout_down_play = null;
    target.layout_down_delete = null;
    target.img_down_play = null;
    target.img_down_delete = null;
    target.text_down_play = null;
  }
}
