/*
 * Connects FeedBackListDetailActivity to its layout with ButterKnife. The constructor finds each
 * view by id and assigns it to the activity's public field. For the eight thumbnails, the large
 * image and the back button, it also attaches a listener that forwards to the activity's onClick.
 * Each clickable view is kept in a private field so that unbind can later detach its listener.
 * unbind nulls the activity's view fields and those listeners, and it may run only once per
 * binding.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class FeedBackListDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private FeedBackListDetailActivity target;

  /**
   * References kept only for unbind, one per view that gets a click listener. The back button is
   * among them although the activity has no field for it.
   */
  private View userFeedBackImg1View;

  private View userFeedBackImg2View;

  private View userFeedBackImg3View;

  private View userFeedBackImg4View;

  private View huhuUserFeedBackImg1View;

  private View huhuUserFeedBackImg2View;

  private View huhuUserFeedBackImg3View;

  private View huhuUserFeedBackImg4View;

  private View feedBackBigImgView;

  private View headerBackView;

  public FeedBackListDetailActivity_ViewBinding(FeedBackListDetailActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the activity's
    // whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackListDetailActivity_ViewBinding(final FeedBackListDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife throws an IllegalStateException naming the field when an id is absent or the
    // view has another type, so the layout ids and these fields must stay in step.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    // The field name and the layout id differ here: text_name is bound to feed_back_user_name, and
    // date below to feed_back_time. Renaming one side does not rename the other.
    target.text_name = Utils.findRequiredViewAsType(source, R.id.feed_back_user_name, "field 'text_name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.feed_back_time, "field 'date'", TextView.class);
    target.feed_back_content = Utils.findRequiredViewAsType(source, R.id.feed_back_content, "field 'feed_back_content'", TextView.class);
    // A clickable view is fetched untyped first so that the same instance can be cast into the
    // field, stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.user_feed_back_img1, "field 'user_feed_back_img1' and method 'onClick'");
    target.user_feed_back_img1 = Utils.castView(view, R.id.user_feed_back_img1, "field 'user_feed_back_img1'", ImageView.class);
    userFeedBackImg1View = view;
    // DebouncingOnClickListener ignores a click that follows another one too quickly. Otherwise it
    // calls the activity's onClick with the clicked view, and onClick dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feed_back_img2, "field 'user_feed_back_img2' and method 'onClick'");
    target.user_feed_back_img2 = Utils.castView(view, R.id.user_feed_back_img2, "field 'user_feed_back_img2'", ImageView.class);
    userFeedBackImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feed_back_img3, "field 'user_feed_back_img3' and method 'onClick'");
    target.user_feed_back_img3 = Utils.castView(view, R.id.user_feed_back_img3, "field 'user_feed_back_img3'", ImageView.class);
    userFeedBackImg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feed_back_img4, "field 'user_feed_back_img4' and method 'onClick'");
    target.user_feed_back_img4 = Utils.castView(view, R.id.user_feed_back_img4, "field 'user_feed_back_img4'", ImageView.class);
    userFeedBackImg4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.img_layout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'img_layout'", LinearLayout.class);
    target.huhu_img_pic = Utils.findRequiredViewAsType(source, R.id.huhu_img_pic, "field 'huhu_img_pic'", ImageView.class);
    // The reply name and time map to ids named huhu_feed_back_user_name and huhu_feed_back_time.
    target.huhu_text_name = Utils.findRequiredViewAsType(source, R.id.huhu_feed_back_user_name, "field 'huhu_text_name'", TextView.class);
    target.huhu_date = Utils.findRequiredViewAsType(source, R.id.huhu_feed_back_time, "field 'huhu_date'", TextView.class);
    target.huhu_feed_back_content = Utils.findRequiredViewAsType(source, R.id.huhu_feed_back_content, "field 'huhu_feed_back_content'", TextView.class);
    // The four reply thumbnails follow the same pattern as the user thumbnails, each forwarding to
    // the same onClick.
    view = Utils.findRequiredView(source, R.id.huhu_user_feed_back_img1, "field 'huhu_user_feed_back_img1' and method 'onClick'");
    target.huhu_user_feed_back_img1 = Utils.castView(view, R.id.huhu_user_feed_back_img1, "field 'huhu_user_feed_back_img1'", ImageView.class);
    huhuUserFeedBackImg1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.huhu_user_feed_back_img2, "field 'huhu_user_feed_back_img2' and method 'onClick'");
    target.huhu_user_feed_back_img2 = Utils.castView(view, R.id.huhu_user_feed_back_img2, "field 'huhu_user_feed_back_img2'", ImageView.class);
    huhuUserFeedBackImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.huhu_user_feed_back_img3, "field 'huhu_user_feed_back_img3' and method 'onClick'");
    target.huhu_user_feed_back_img3 = Utils.castView(view, R.id.huhu_user_feed_back_img3, "field 'huhu_user_feed_back_img3'", ImageView.class);
    huhuUserFeedBackImg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.huhu_user_feed_back_img4, "field 'huhu_user_feed_back_img4' and method 'onClick'");
    target.huhu_user_feed_back_img4 = Utils.castView(view, R.id.huhu_user_feed_back_img4, "field 'huhu_user_feed_back_img4'", ImageView.class);
    huhuUserFeedBackImg4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.huhu_img_layout = Utils.findRequiredViewAsType(source, R.id.huhu_img_layout, "field 'huhu_img_layout'", LinearLayout.class);
    // layout_null, like the two image rows, is bound without a listener.
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    // The full-size overlay is clickable too, which is how onClick hides it.
    view = Utils.findRequiredView(source, R.id.feed_back_big_img, "field 'feed_back_big_img' and method 'onClick'");
    target.feed_back_big_img = Utils.castView(view, R.id.feed_back_big_img, "field 'feed_back_big_img'", ImageView.class);
    feedBackBigImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The back button is looked up only to attach the listener; no activity field receives it, so
    // headerBackView is its only reference here.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the field before anything else, so any later unbind
    // call throws instead of clearing twice.
    FeedBackListDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field of the activity so it no longer references the view hierarchy.
    target.header_title = null;
    target.img_pic = null;
    target.text_name = null;
    target.date = null;
    target.feed_back_content = null;
    target.user_feed_back_img1 = null;
    target.user_feed_back_img2 = null;
    target.user_feed_back_img3 = null;
    target.user_feed_back_img4 = null;
    target.img_layout = null;
    target.huhu_img_pic = null;
    target.huhu_text_name = null;
    target.huhu_date = null;
    target.huhu_feed_back_content = null;
    target.huhu_user_feed_back_img1 = null;
    target.huhu_user_feed_back_img2 = null;
    target.huhu_user_feed_back_img3 = null;
    target.huhu_user_feed_back_img4 = null;
    target.huhu_img_layout = null;
    target.layout_null = null;
    target.feed_back_big_img = null;

    // Every anonymous listener captured the target activity. Removing each listener means a view
    // that is still alive no longer keeps the activity reachable.
    userFeedBackImg1View.setOnClickListener(null);
    userFeedBackImg1View = null;
    userFeedBackImg2View.setOnClickListener(null);
    userFeedBackImg2View = null;
    userFeedBackImg3View.setOnClickListener(null);
    userFeedBackImg3View = null;
    userFeedBackImg4View.setOnClickListener(null);
    userFeedBackImg4View = null;
    huhuUserFeedBackImg1View.setOnClickListener(null);
    huhuUserFeedBackImg1View = null;
    huhuUserFeedBackImg2View.setOnClickListener(null);
    huhuUserFeedBackImg2View = null;
    huhuUserFeedBackImg3View.setOnClickListener(null);
    huhuUserFeedBackImg3View = null;
    huhuUserFeedBackImg4View.setOnClickListener(null);
    huhuUserFeedBackImg4View = null;
    feedBackBigImgView.setOnClickListener(null);
    feedBackBigImgView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
