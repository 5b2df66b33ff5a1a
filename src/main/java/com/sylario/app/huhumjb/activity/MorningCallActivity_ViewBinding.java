/*
 * Connects MorningCallActivity's view fields and click handling to views looked up by id in a
 * source view, and releases them in unbind. Each clickable view forwards to the activity's onClick
 * through a DebouncingOnClickListener. Those views are kept in fields so unbind can detach their
 * listeners. The one-argument constructor uses the window's decor view as the source.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class MorningCallActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks the bindings as already released.
   */
  private MorningCallActivity target;

  private View morningCallBtnView;

  private View headerBackView;

  private View setTimeLayoutView;

  private View setMusicLayoutView;

  private View setWeekLayoutView;

  /**
   * The content view must already be set, since every lookup searches the decor view tree.
   */
  public MorningCallActivity_ViewBinding(MorningCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MorningCallActivity_ViewBinding(final MorningCallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so the layout and the field types must agree.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.morning_call_set_time = Utils.findRequiredViewAsType(source, R.id.morning_call_set_time, "field 'morning_call_set_time'", TextView.class);
    target.morning_call_set_am = Utils.findRequiredViewAsType(source, R.id.morning_call_set_am, "field 'morning_call_set_am'", TextView.class);
    // The button is both a field and a click source, so it is found once, cast, and also kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.morning_call_btn, "field 'morning_call_btn' and method 'onClick'");
    target.morning_call_btn = Utils.castView(view, R.id.morning_call_btn, "field 'morning_call_btn'", ImageView.class);
    morningCallBtnView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.morning_call_set_music = Utils.findRequiredViewAsType(source, R.id.morning_call_set_music, "field 'morning_call_set_music'", TextView.class);
    target.morning_call_set_week = Utils.findRequiredViewAsType(source, R.id.morning_call_set_week, "field 'morning_call_set_week'", TextView.class);
    // Views bound only for clicks get no activity field; the reference kept here is the only
    // handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.morning_call_set_time_layout, "method 'onClick'");
    setTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.morning_call_set_music_layout, "method 'onClick'");
    setMusicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.morning_call_set_week_layout, "method 'onClick'");
    setWeekLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws. Otherwise the activity fields are nulled and each listener is removed,
    // so the views stop calling into the activity.
    MorningCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.morning_call_set_time = null;
    target.morning_call_set_am = null;
    target.morning_call_btn = null;
    target.morning_call_set_music = null;
    target.morning_call_set_week = null;

    morningCallBtnView.setOnClickListener(null);
    morningCallBtnView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    setTimeLayoutView.setOnClickListener(null);
    setTimeLayoutView = null;
    setMusicLayoutView.setOnClickListener(null);
    setMusicLayoutView = null;
    setWeekLayoutView.setOnClickListener(null);
    setWeekLayoutView = null;
  }
}
