/*
 * Binds the play screen's header, cover, time labels, seek bar and playback buttons to the
 * activity's fields with Butter Knife. Clicks on the back, previous, play, next and download views
 * go to the activity's single onClick(View). The clickable views are kept here so that unbind()
 * can detach their listeners and drop the references back to the activity, and unbind() may run
 * only once.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

/**
 * The five view fields exist only so unbind() can reach the views whose listeners capture the
 * activity.
 */
public class PlayMusicActivity_ViewBinding implements Unbinder {
  private PlayMusicActivity target;

  private View viewHeaderBack;

  private View viewMusicLast;

  private View viewMusicPlay;

  private View viewMusicNext;

  private View viewDownBtn;

  public PlayMusicActivity_ViewBinding(PlayMusicActivity target) {
    // Uses the decor view, so the activity's layout must already be set before this binding is
    // built.
    this(target, target.getWindow().getDecorView());
  }

  public PlayMusicActivity_ViewBinding(final PlayMusicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent, so a missing view
    // fails at bind time and not as a null field in the activity.
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    viewHeaderBack = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled. All these buttons share onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.text_story_duration1 = Utils.findRequiredViewAsType(source, R.id.text_story_duration1, "field 'text_story_duration1'", TextView.class);
    target.text_story_duration2 = Utils.findRequiredViewAsType(source, R.id.text_story_duration2, "field 'text_story_duration2'", TextView.class);
    target.img_title = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'img_title'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_music_last, "field 'img_music_last' and method 'onClick'");
    target.img_music_last = Utils.castView(view, R.id.img_music_last, "field 'img_music_last'", ImageView.class);
    viewMusicLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_music_play, "field 'img_music_play' and method 'onClick'");
    target.img_music_play = Utils.castView(view, R.id.img_music_play, "field 'img_music_play'", ImageView.class);
    viewMusicPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_music_next, "field 'img_music_next' and method 'onClick'");
    target.img_music_next = Utils.castView(view, R.id.img_music_next, "field 'img_music_next'", ImageView.class);
    viewMusicNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The seek bar gets no click listener here. Its change listener is set by the activity in
    // initSeekBar.
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.text_down_btn, "field 'text_down_btn' and method 'onClick'");
    target.text_down_btn = Utils.castView(view, R.id.text_down_btn, "field 'text_down_btn'", TextView.class);
    viewDownBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlayMusicActivity target = this.target;
    // Setting target to null before the work makes a repeated unbind() throw an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.text_story_duration1 = null;
    target.text_story_duration2 = null;
    target.img_title = null;
    target.img_music_last = null;
    target.img_music_play = null;
    target.img_music_next = null;
    target.seek_bar = null;
    target.text_down_btn = null;

    // Removing each listener lets a view that outlives the activity stop holding it through the
    // captured target.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewMusicLast.setOnClickListener(null);
    viewMusicLast = null;
    viewMusicPlay.setOnClickListener(null);
    viewMusicPlay = null;
    viewMusicNext.setOnClickListener(null);
    viewMusicNext = null;
    viewDownBtn.setOnClickListener(null);
    viewDownBtn = null;
  }
}
