/*
 * Looks up the header back button, title and recycler view of a NewestActivity inside a root view
 * and stores them in the activity's fields. Taps on the back button go to the activity's onClick
 * through a debouncing listener. unbind reverses all of this, and because it clears target first,
 * a second call throws.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class NewestActivity_ViewBinding implements Unbinder {
  private NewestActivity target;

  /**
   * Kept only so unbind can detach the click listener installed in the constructor.
   */
  private View headerBackView;

  public NewestActivity_ViewBinding(NewestActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public NewestActivity_ViewBinding(final NewestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.recyclerView = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
