/*
 * Connects VoiceDiarySendSuccessActivity to its layout. It looks up header_title and four
 * clickable views under a root view, and gives each clickable view a debouncing listener. Every
 * listener forwards to the activity's single onClick, which branches on the view id. unbind
 * reverses this: it drops the target, clears the header field, and detaches and releases each
 * listener.
 */
package com.sylario.app.huhumjb.activity.diary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class VoiceDiarySendSuccessActivity_ViewBinding implements Unbinder {
  private VoiceDiarySendSuccessActivity target;

  private View headerBackView;

  private View shareToWxView;

  private View gotoPassView;

  private View shareToCircleView;

  public VoiceDiarySendSuccessActivity_ViewBinding(VoiceDiarySendSuccessActivity target) {
    // The window's decor view is used as the search root, so the activity's content must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceDiarySendSuccessActivity_ViewBinding(final VoiceDiarySendSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // text names the failing binding in that error.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not open two
    // share dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share_to_wx, "method 'onClick'");
    shareToWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share_to_circle, "method 'onClick'");
    shareToCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goto_pass, "method 'onClick'");
    gotoPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceDiarySendSuccessActivity target = this.target;
    // unbind works only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;
    shareToWxView.setOnClickListener(null);
    shareToWxView = null;
    shareToCircleView.setOnClickListener(null);
    shareToCircleView = null;
    gotoPassView.setOnClickListener(null);
    gotoPassView = null;
  }
}
