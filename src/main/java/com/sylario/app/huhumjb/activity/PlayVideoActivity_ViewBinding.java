/*
 * Connects PlayVideoActivity's public view fields to the views of a layout and routes taps on the
 * collection, content and share icons to the activity's single onClick. The constructor looks up
 * each view by id and fails when a required view is missing or has the wrong type. It keeps the
 * three clickable views in its own fields so their listeners can be removed later. unbind clears
 * the activity's fields and those listeners, and it can succeed only once.
 */
package com.sylario.app.huhumjb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.jalrinor.widget.media.IjkPlayerView;

public class PlayVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Its null value marks the bindings as already cleared.
   */
  private PlayVideoActivity target;

  private View viewImgCollection;

  private View viewImgContent;

  private View viewImgShare;

  /**
   * Binds against the activity's window decor view, so any view in its content can be found.
   */
  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing from source or the view cannot be cast to the
    // field's type.
    target.ijkPlayerView = Utils.findRequiredViewAsType(source, R.id.ijkPlayerView, "field 'ijkPlayerView'", IjkPlayerView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_story_num = Utils.findRequiredViewAsType(source, R.id.text_story_num, "field 'text_story_num'", TextView.class);
    // The clickable icons use findRequiredView followed by castView, so the same view can also be
    // kept in viewImgCollection for unbinding.
    view = Utils.findRequiredView(source, R.id.img_collection, "field 'img_collection' and method 'onClick'");
    target.img_collection = Utils.castView(view, R.id.img_collection, "field 'img_collection'", ImageView.class);
    viewImgCollection = view;
    // The debouncing listener ignores further clicks until the current one has been handled, then
    // forwards the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_content, "field 'img_content' and method 'onClick'");
    target.img_content = Utils.castView(view, R.id.img_content, "field 'img_content'", ImageView.class);
    viewImgContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'img_share' and method 'onClick'");
    target.img_share = Utils.castView(view, R.id.img_share, "field 'img_share'", ImageView.class);
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVideoActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ijkPlayerView = null;
    target.layout_content = null;
    target.text_title = null;
    target.text_story_num = null;
    target.img_collection = null;
    target.img_content = null;
    target.img_share = null;
    target.recyclerView = null;

    // The listeners are removed from the stored views so they no longer hold a reference to the
    // activity.
    viewImgCollection.setOnClickListener(null);
    viewImgCollection = null;
    viewImgContent.setOnClickListener(null);
    viewImgContent = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
  }
}
