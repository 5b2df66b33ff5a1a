/*
 * Connects PlayVideoNewActivity's view fields to the views of a layout and routes taps on five
 * controls (collect, previous, next, intro and back) to the activity's single onClick. The
 * constructor looks up each view by id and fails when a required view is missing or has the wrong
 * type. Four controls are also stored in activity fields, while the back control only gets a
 * listener. Every clickable view is kept here so unbind can remove its listener. unbind nulls the
 * activity's fields and listeners, and it can succeed only once.
 */
package com.sylario.app.huhumjb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.jalrinor.widget.media.IjkPlayerView;

public class PlayVideoNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Its null value marks the bindings as already cleared.
   */
  private PlayVideoNewActivity target;

  private View viewImgPlayVideoCollect;

  private View viewImgPlayVideoLast;

  private View viewImgPlayVideoNext;

  private View viewImgPlayVideoIntro;

  private View viewImgPlayVideoBack;

  /**
   * Binds against the activity's window decor view, so any view in its content can be found.
   */
  @UiThread
  public PlayVideoNewActivity_ViewBinding(PlayVideoNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVideoNewActivity_ViewBinding(final PlayVideoNewActivity target, View source) {
    this.target = target;

    View view;
    // These five views are only assigned to fields and get no click listener. Each lookup fails
    // when the id is missing or the view has the wrong type.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ijkPlayerView = Utils.findRequiredViewAsType(source, R.id.ijkPlayerView, "field 'ijkPlayerView'", IjkPlayerView.class);
    target.rl_ijkPlayerView = Utils.findRequiredViewAsType(source, R.id.rl_ijkPlayerView, "field 'rl_ijkPlayerView'", RelativeLayout.class);
    target.img_black_gradual_bg = Utils.findRequiredViewAsType(source, R.id.img_black_gradual_bg, "field 'img_black_gradual_bg'", ImageView.class);
    // Each clickable control is looked up once, cast into the activity field, kept in a local
    // field for unbinding, and wired to onClick.
    view = Utils.findRequiredView(source, R.id.img_play_video_collect, "field 'img_play_video_collect' and method 'onClick'");
    target.img_play_video_collect = Utils.castView(view, R.id.img_play_video_collect, "field 'img_play_video_collect'", ImageView.class);
    viewImgPlayVideoCollect = view;
    // The debouncing listener ignores further clicks until the current one has been handled, then
    // passes the view to onClick, which tells the controls apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play_video_last, "field 'img_play_video_last' and method 'onClick'");
    target.img_play_video_last = Utils.castView(view, R.id.img_play_video_last, "field 'img_play_video_last'", ImageView.class);
    viewImgPlayVideoLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play_video_next, "field 'img_play_video_next' and method 'onClick'");
    target.img_play_video_next = Utils.castView(view, R.id.img_play_video_next, "field 'img_play_video_next'", ImageView.class);
    viewImgPlayVideoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play_video_intro, "field 'img_play_video_intro' and method 'onClick'");
    target.img_play_video_intro = Utils.castView(view, R.id.img_play_video_intro, "field 'img_play_video_intro'", ImageView.class);
    viewImgPlayVideoIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back control has no activity field, so only its view is kept here so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.img_play_video_back, "method 'onClick'");
    viewImgPlayVideoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVideoNewActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor assigned on the activity. The back control is not
    // among them.
    target.text_title = null;
    target.recyclerView = null;
    target.ijkPlayerView = null;
    target.rl_ijkPlayerView = null;
    target.img_black_gradual_bg = null;
    target.img_play_video_collect = null;
    target.img_play_video_last = null;
    target.img_play_video_next = null;
    target.img_play_video_intro = null;

    // Removes all five listeners, including the back control's, so no stored view keeps a
    // reference to the activity.
    viewImgPlayVideoCollect.setOnClickListener(null);
    viewImgPlayVideoCollect = null;
    viewImgPlayVideoLast.setOnClickListener(null);
    viewImgPlayVideoLast = null;
    viewImgPlayVideoNext.setOnClickListener(null);
    viewImgPlayVideoNext = null;
    viewImgPlayVideoIntro.setOnClickListener(null);
    viewImgPlayVideoIntro = null;
    viewImgPlayVideoBack.setOnClickListener(null);
    viewImgPlayVideoBack = null;
  }
}
