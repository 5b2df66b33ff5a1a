/*
 * Binds AddCouponActivity's views: it looks up the key field and wires the back and add buttons to
 * the activity's onClick. It keeps both button views so unbind can detach their listeners and drop
 * every reference to the activity.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.CustomeEditText;

public class AddCouponActivity_ViewBinding implements Unbinder {
  private AddCouponActivity target;

  private View headerBackView;

  private View textAddView;

  public AddCouponActivity_ViewBinding(AddCouponActivity target) {
    // With no source view given, lookups start from the window's decor view, so the activity's
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddCouponActivity_ViewBinding(final AddCouponActivity target, View source) {
    this.target = target;

    View view;
    target.etext_key = Utils.findRequiredViewAsType(source, R.id.etext_key, "field 'etext_key'", CustomeEditText.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_add, "method 'onClick'");
    textAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddCouponActivity target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etext_key = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;
    textAddView.setOnClickListener(null);
    textAddView = null;
  }
}
