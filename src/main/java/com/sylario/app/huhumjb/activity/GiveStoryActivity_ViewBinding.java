/*
 * Binds GiveStoryActivity's title, name and image views and its give_story_ok button. Clicks on
 * give_story_ok and header_back both go to the activity's single onClick, which tells them apart
 * by view id. unbind clears all of it and may run only once.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

public class GiveStoryActivity_ViewBinding implements Unbinder {
  private GiveStoryActivity target;

  private View giveStoryOkView;

  private View headerBackView;

  public GiveStoryActivity_ViewBinding(GiveStoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiveStoryActivity_ViewBinding(final GiveStoryActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.give_story_name = Utils.findRequiredViewAsType(source, R.id.give_story_name, "field 'give_story_name'", TextView.class);
    target.give_story_img = Utils.findRequiredViewAsType(source, R.id.give_story_img, "field 'give_story_img'", RoundedImageView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a RoundedImageView.
    view = Utils.findRequiredView(source, R.id.give_story_ok, "field 'give_story_ok' and method 'onClick'");
    target.give_story_ok = Utils.castView(view, R.id.give_story_ok, "field 'give_story_ok'", RoundedImageView.class);
    // Kept so that unbind can detach this listener after the activity's field is cleared.
    giveStoryOkView = view;
    // Debounced, so a rapid double tap on the send button makes only one invite request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GiveStoryActivity target = this.target;
    // A second call fails here instead of dereferencing the already cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.give_story_name = null;
    target.give_story_img = null;
    target.give_story_ok = null;

    // Detaching both listeners removes the last references from the views back to the activity.
    giveStoryOkView.setOnClickListener(null);
    giveStoryOkView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
