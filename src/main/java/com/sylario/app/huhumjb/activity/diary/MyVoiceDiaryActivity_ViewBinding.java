/*
 * Connects MyVoiceDiaryActivity to its layout: it fills the header title, flower count and
 * empty-state fields and routes clicks on the back button and the medal entry to the activity's
 * onClick, which switches on the view id.
 */
package com.sylario.app.huhumjb.activity.diary;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class MyVoiceDiaryActivity_ViewBinding implements Unbinder {
  private MyVoiceDiaryActivity target;

  /**
   * These are kept only so unbind can remove the click listeners, which hold the activity.
   */
  private View headerBackView;
  private View voiceDiaryMedalView;

  public MyVoiceDiaryActivity_ViewBinding(MyVoiceDiaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it.
   */
  public MyVoiceDiaryActivity_ViewBinding(final MyVoiceDiaryActivity target, View source) {
    this.target = target;

    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.text_flower_number = Utils.findRequiredViewAsType(source, R.id.text_flower_number, "field 'text_flower_number'", TextView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // The debounced listener ignores clicks that come in quick succession, then forwards the
    // clicked view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_diary_medal, "method 'onClick'");
    voiceDiaryMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyVoiceDiaryActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.text_flower_number = null;
    target.layout_null = null;

    // Removing the listeners drops the views' references to the activity after unbind.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    voiceDiaryMedalView.setOnClickListener(null);
    voiceDiaryMedalView = null;
  }
}
