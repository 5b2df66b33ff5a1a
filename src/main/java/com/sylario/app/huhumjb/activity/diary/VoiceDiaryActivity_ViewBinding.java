/*
 * Connects VoiceDiaryActivity to its layout: it looks up twenty-four views into the activity's
 * fields and attaches debounced click listeners to eight views, all calling the same
 * target.onClick. Three of them, iv_play, img_pic and my_voice_diary_null, are both stored in a
 * field and clickable. Each clickable view is also kept in a private field here so unbind can
 * detach its listener, and unbind then nulls every field it set on the activity.
 */
package com.sylario.app.huhumjb.activity.diary;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

public class VoiceDiaryActivity_ViewBinding implements Unbinder {
  private VoiceDiaryActivity target;

  /**
   * There is one entry per clickable view; the five without a matching activity field are
   * referenced only here.
   */
  private View ivPlayView;
  private View imgPicView;
  private View myVoiceDiaryNullView;
  private View headerBackView;
  private View headerTextRightView;
  private View imgVoiceDiaryRankView;
  private View textIntroductionView;
  private View imgVoiceRecordView;

  public VoiceDiaryActivity_ViewBinding(VoiceDiaryActivity target) {
    // The decor view is the search root, so any view in the window can be found; the two-argument
    // form accepts another root.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws before the activity
   * can use it. The activity's onClick must tell the eight clickable views apart by id.
   */
  public VoiceDiaryActivity_ViewBinding(final VoiceDiaryActivity target, View source) {
    this.target = target;

    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    View view;
    // For a field that is also a click target, the view is looked up once as a plain View and cast
    // for the field, and that same object gets the listener; the description string names both
    // uses in any error.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    ivPlayView = view;
    // Each listener forwards the clicked view, so target.onClick sees the real view and its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_medal = Utils.findRequiredViewAsType(source, R.id.text_medal, "field 'text_medal'", TextView.class);
    target.img_medal = Utils.findRequiredViewAsType(source, R.id.img_medal, "field 'img_medal'", ImageView.class);
    target.text_release = Utils.findRequiredViewAsType(source, R.id.text_release, "field 'text_release'", TextView.class);
    target.thumbs_up_number = Utils.findRequiredViewAsType(source, R.id.thumbs_up_number, "field 'thumbs_up_number'", TextView.class);
    target.text_tongue_twister = Utils.findRequiredViewAsType(source, R.id.text_tongue_twister, "field 'text_tongue_twister'", TextView.class);
    target.text_progress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'text_progress'", TextView.class);
    target.text_duration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'text_duration'", TextView.class);
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.img_pic, "field 'img_pic' and method 'onClick'");
    target.img_pic = Utils.castView(view, R.id.img_pic, "field 'img_pic'", ImageView.class);
    imgPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_play_bg = Utils.findRequiredViewAsType(source, R.id.img_play_bg, "field 'img_play_bg'", ImageView.class);
    target.img_flower = Utils.findRequiredViewAsType(source, R.id.img_flower, "field 'img_flower'", ImageView.class);
    target.img_play = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'img_play'", ImageView.class);
    // The field names differ from the share ids here, so error messages name the field friend or
    // circle rather than the id.
    target.friend = Utils.findRequiredViewAsType(source, R.id.share_wx_friend, "field 'friend'", ImageView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.share_wx_circle, "field 'circle'", ImageView.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
    // This view is stored as an ImageView field and is also clickable, like iv_play and img_pic.
    view = Utils.findRequiredView(source, R.id.my_voice_diary_null, "field 'my_voice_diary_null' and method 'onClick'");
    target.my_voice_diary_null = Utils.castView(view, R.id.my_voice_diary_null, "field 'my_voice_diary_null'", ImageView.class);
    myVoiceDiaryNullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // item_voice_diary is a FrameLayout, tabs a PagerSlidingTabStrip and headerViewPager a
    // HeaderViewPager; the type argument must match the layout or the lookup throws.
    target.item_voice_diary = Utils.findRequiredViewAsType(source, R.id.item_voice_diary, "field 'item_voice_diary'", FrameLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.headerViewPager = Utils.findRequiredViewAsType(source, R.id.headerViewPager, "field 'headerViewPager'", HeaderViewPager.class);
    // The remaining five click targets have no field in the activity; only their listener is set.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_text_right, "method 'onClick'");
    headerTextRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_voice_diary_rank, "method 'onClick'");
    imgVoiceDiaryRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_introduction, "method 'onClick'");
    textIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_voice_record, "method 'onClick'");
    imgVoiceRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field first makes a second unbind throw instead
    // of running twice.
    VoiceDiaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields releases the activity's hold on its views; activity code that runs
    // after unbind will find null here.
    target.header_title = null;
    target.iv_play = null;
    target.text_name = null;
    target.text_time = null;
    target.text_medal = null;
    target.img_medal = null;
    target.text_release = null;
    target.thumbs_up_number = null;
    target.text_tongue_twister = null;
    target.text_progress = null;
    target.text_duration = null;
    target.seek_bar = null;
    target.img_pic = null;
    target.img_play_bg = null;
    target.img_flower = null;
    target.img_play = null;
    target.friend = null;
    target.circle = null;
    target.img_delete = null;
    target.my_voice_diary_null = null;
    target.item_voice_diary = null;
    target.tabs = null;
    target.viewPager = null;
    target.headerViewPager = null;

    // Detaching each listener removes the view's reference to the activity through that listener.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    imgPicView.setOnClickListener(null);
    imgPicView = null;
    myVoiceDiaryNullView.setOnClickListener(null);
    myVoiceDiaryNullView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    headerTextRightView.setOnClickListener(null);
    headerTextRightView = null;
    imgVoiceDiaryRankView.setOnClickListener(null);
    imgVoiceDiaryRankView = null;
    textIntroductionView.setOnClickListener(null);
    textIntroductionView = null;
    imgVoiceRecordView.setOnClickListener(null);
    imgVoiceRecordView = null;
  }
}
