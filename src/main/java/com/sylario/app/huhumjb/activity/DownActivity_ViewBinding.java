/*
 * Connects DownActivity's annotated fields to views found by id and sends clicks on five views to
 * its onClick. The constructor must run once the layout is in place, because every lookup is
 * required and fails if an id is absent or the view has another type. unbind then detaches the
 * listeners and clears the fields, and it may run only once.
 */
package com.sylario.app.huhumjb.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class DownActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields. It is null after unbind, which is how a second
   * call is detected.
   */
  private DownActivity target;

  private View headerTextRightView;

  private View layoutSelectView;

  /**
   * header_back, text_down and layout_checkbox are bound only for clicks, so these fields are the
   * only references to them.
   */
  private View headerBackView;

  private View textDownView;

  private View layoutCheckboxView;

  @UiThread
  public DownActivity_ViewBinding(DownActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownActivity_ViewBinding(final DownActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    // A view that is both a field and a click target is looked up once and cast for the field. It
    // then gets a debouncing listener that drops a click arriving right after another and forwards
    // the rest to onClick.
    view = Utils.findRequiredView(source, R.id.header_text_right, "field 'header_text_right' and method 'onClick'");
    target.header_text_right = Utils.castView(view, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    headerTextRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_story_num = Utils.findRequiredViewAsType(source, R.id.text_story_num, "field 'text_story_num'", TextView.class);
    target.text_select = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'text_select'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_select, "field 'layout_select' and method 'onClick'");
    target.layout_select = Utils.castView(view, R.id.layout_select, "field 'layout_select'", LinearLayout.class);
    layoutSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.rv_story_ls = Utils.findRequiredViewAsType(source, R.id.rv_story_ls, "field 'rv_story_ls'", RecyclerView.class);
    // Views with no field are looked up only to attach the same forwarding listener.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_down, "method 'onClick'");
    textDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_checkbox, "method 'onClick'");
    layoutCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DownActivity target = this.target;
    // A second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.header_text_right = null;
    target.text_story_num = null;
    target.text_select = null;
    target.layout_select = null;
    target.checkBox = null;
    target.rv_story_ls = null;

    // Listeners are removed so the views no longer reach the activity through the anonymous
    // classes.
    headerTextRightView.setOnClickListener(null);
    headerTextRightView = null;
    layoutSelectView.setOnClickListener(null);
    layoutSelectView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    textDownView.setOnClickListener(null);
    textDownView = null;
    layoutCheckboxView.setOnClickListener(null);
    layoutCheckboxView = null;
  }
}
