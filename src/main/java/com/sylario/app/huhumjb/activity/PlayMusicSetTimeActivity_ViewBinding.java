/*
 * Connects the set-time screen's layout to PlayMusicSetTimeActivity through ButterKnife's Unbinder
 * contract. The constructor looks up each required view in the source view and casts it to
 * TextView. It stores that view in the activity's public field, keeps a private handle to it, and
 * installs a DebouncingOnClickListener that forwards to target.OnClick. unbind reverses this by
 * clearing the activity fields, detaching every listener and dropping the private handles. The
 * instance holds its target from construction until unbind, which may run only once.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class PlayMusicSetTimeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private PlayMusicSetTimeActivity target;

  /**
   * Private handles to the clickable views, kept so unbind can still detach listeners after it has
   * set the activity's own fields to null.
   */
  private View time0Click;
  private View time10Click;
  private View time20Click;
  private View time30Click;
  private View time40Click;
  private View time50Click;
  private View time60Click;
  private View collection1Click;
  private View collection2Click;
  private View collection3Click;
  private View collection4Click;
  private View collection5Click;
  private View collection6Click;
  private View collection7Click;
  private View collection8Click;
  private View collection9Click;
  private View collection10Click;
  /**
   * header_back is bound only for clicks; the activity declares no field for it, so this handle is
   * the only reference kept.
   */
  private View headerBackClick;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content must already be set
   * when this runs or the first required lookup fails.
   */
  public PlayMusicSetTimeActivity_ViewBinding(PlayMusicSetTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view that contains every id looked up below; each lookup is required, so one
   * missing id aborts binding with an exception whose message uses the description string.
   */
  public PlayMusicSetTimeActivity_ViewBinding(final PlayMusicSetTimeActivity target, View source) {
    this.target = target;

    // view is reused for each lookup so that the same instance can be cast, stored and given a
    // listener.
    View view;
    // header_title is only displayed, so it gets a typed lookup and no click listener.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_0, "field 'time_0' and method 'OnClick'");
    // castView throws if the view under time_0 is not a TextView, naming the field in its message.
    target.time_0 = Utils.castView(view, R.id.time_0, "field 'time_0'", TextView.class);
    // Kept for unbind, because target.time_0 is set to null there before the listeners are
    // removed.
    time0Click = view;
    // The debouncing listener suppresses clicks that arrive too soon after the previous one, so a
    // quick repeat tap does not run OnClick a second time while the screen is closing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button shares this one handler; OnClick branches on view.getId() to tell them
        // apart.
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_10, "field 'time_10' and method 'OnClick'");
    target.time_10 = Utils.castView(view, R.id.time_10, "field 'time_10'", TextView.class);
    time10Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_20, "field 'time_20' and method 'OnClick'");
    target.time_20 = Utils.castView(view, R.id.time_20, "field 'time_20'", TextView.class);
    time20Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_30, "field 'time_30' and method 'OnClick'");
    target.time_30 = Utils.castView(view, R.id.time_30, "field 'time_30'", TextView.class);
    time30Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_40, "field 'time_40' and method 'OnClick'");
    target.time_40 = Utils.castView(view, R.id.time_40, "field 'time_40'", TextView.class);
    time40Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_50, "field 'time_50' and method 'OnClick'");
    target.time_50 = Utils.castView(view, R.id.time_50, "field 'time_50'", TextView.class);
    time50Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_60, "field 'time_60' and method 'OnClick'");
    target.time_60 = Utils.castView(view, R.id.time_60, "field 'time_60'", TextView.class);
    time60Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The ten collection buttons repeat the same lookup, cast, store and listener pattern; OnClick
    // maps collection_N to SET_TIME value N-1.
    view = Utils.findRequiredView(source, R.id.collection_1, "field 'collection_1' and method 'OnClick'");
    target.collection_1 = Utils.castView(view, R.id.collection_1, "field 'collection_1'", TextView.class);
    collection1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_2, "field 'collection_2' and method 'OnClick'");
    target.collection_2 = Utils.castView(view, R.id.collection_2, "field 'collection_2'", TextView.class);
    collection2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_3, "field 'collection_3' and method 'OnClick'");
    target.collection_3 = Utils.castView(view, R.id.collection_3, "field 'collection_3'", TextView.class);
    collection3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_4, "field 'collection_4' and method 'OnClick'");
    target.collection_4 = Utils.castView(view, R.id.collection_4, "field 'collection_4'", TextView.class);
    collection4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_5, "field 'collection_5' and method 'OnClick'");
    target.collection_5 = Utils.castView(view, R.id.collection_5, "field 'collection_5'", TextView.class);
    collection5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_6, "field 'collection_6' and method 'OnClick'");
    target.collection_6 = Utils.castView(view, R.id.collection_6, "field 'collection_6'", TextView.class);
    collection6Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_7, "field 'collection_7' and method 'OnClick'");
    target.collection_7 = Utils.castView(view, R.id.collection_7, "field 'collection_7'", TextView.class);
    collection7Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_8, "field 'collection_8' and method 'OnClick'");
    target.collection_8 = Utils.castView(view, R.id.collection_8, "field 'collection_8'", TextView.class);
    collection8Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_9, "field 'collection_9' and method 'OnClick'");
    target.collection_9 = Utils.castView(view, R.id.collection_9, "field 'collection_9'", TextView.class);
    collection9Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_10, "field 'collection_10' and method 'OnClick'");
    target.collection_10 = Utils.castView(view, R.id.collection_10, "field 'collection_10'", TextView.class);
    collection10Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The description names only the method, since no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'OnClick'");
    headerBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first while the rest of the method still
    // reaches the activity.
    PlayMusicSetTimeActivity target = this.target;
    // A repeat call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's view references; any later use of them, for example
    // through initTime, would throw NullPointerException.
    target.header_title = null;
    target.time_0 = null;
    target.time_10 = null;
    target.time_20 = null;
    target.time_30 = null;
    target.time_40 = null;
    target.time_50 = null;
    target.time_60 = null;
    target.collection_1 = null;
    target.collection_2 = null;
    target.collection_3 = null;
    target.collection_4 = null;
    target.collection_5 = null;
    target.collection_6 = null;
    target.collection_7 = null;
    target.collection_8 = null;
    target.collection_9 = null;
    target.collection_10 = null;

    // Listeners are removed through the saved handles because the target's fields are already
    // null; removing them also releases each anonymous listener's reference to target.
    time0Click.setOnClickListener(null);
    time0Click = null;
    time10Click.setOnClickListener(null);
    time10Click = null;
    time20Click.setOnClickListener(null);
    time20Click = null;
    time30Click.setOnClickListener(null);
    time30Click = null;
    time40Click.setOnClickListener(null);
    time40Click = null;
    time50Click.setOnClickListener(null);
    time50Click = null;
    time60Click.setOnClickListener(null);
    time60Click = null;
    collection1Click.setOnClickListener(null);
    collection1Click = null;
    collection2Click.setOnClickListener(null);
    collection2Click = null;
    collection3Click.setOnClickListener(null);
    collection3Click = null;
    collection4Click.setOnClickListener(null);
    collection4Click = null;
    collection5Click.setOnClickListener(null);
    collection5Click = null;
    collection6Click.setOnClickListener(null);
    collection6Click = null;
    collection7Click.setOnClickListener(null);
    collection7Click = null;
    collection8Click.setOnClickListener(null);
    collection8Click = null;
    collection9Click.setOnClickListener(null);
    collection9Click = null;
    collection10Click.setOnClickListener(null);
    collection10Click = null;
    // header_back has no target field to clear, so only its listener and its handle are dropped.
    headerBackClick.setOnClickListener(null);
    headerBackClick = null;
  }
}
