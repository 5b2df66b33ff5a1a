/*
 * Connects VoiceDiaryMedalActivity to its layout: six views go into the activity's fields, and the
 * back button's clicks go to its onClick, which finishes the activity.
 */
package com.sylario.app.huhumjb.activity.diary;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class VoiceDiaryMedalActivity_ViewBinding implements Unbinder {
  private VoiceDiaryMedalActivity target;

  /**
   * Only the back button is clickable, and it has no field in the activity, so this reference is
   * what lets unbind remove its listener.
   */
  private View headerBackView;

  public VoiceDiaryMedalActivity_ViewBinding(VoiceDiaryMedalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, so a missing id or wrong view class throws here; rv_gridView must be
   * a GridView for the adapter the activity sets on it.
   */
  public VoiceDiaryMedalActivity_ViewBinding(final VoiceDiaryMedalActivity target, View source) {
    this.target = target;

    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.rv_gridView = Utils.findRequiredViewAsType(source, R.id.rv_gridView, "field 'rv_gridView'", GridView.class);
    target.text_medal_number = Utils.findRequiredViewAsType(source, R.id.text_medal_number, "field 'text_medal_number'", TextView.class);
    target.text_medal_get = Utils.findRequiredViewAsType(source, R.id.text_medal_get, "field 'text_medal_get'", TextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // The debounced listener ignores clicks that come in quick succession before calling the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceDiaryMedalActivity target = this.target;
    // Clearing target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.rv_gridView = null;
    target.text_medal_number = null;
    target.text_medal_get = null;
    target.img_head = null;
    target.text_name = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
