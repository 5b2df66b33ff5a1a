/*
 * Copies the scroll view, web view and title of a StoryFragment1 layout into the fragment's bound
 * fields and nulls them on unbind.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.CustomeWebview;

public class StoryFragment1_ViewBinding implements Unbinder {
  private StoryFragment1 target;

  @UiThread
  public StoryFragment1_ViewBinding(StoryFragment1 target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The web view is looked up as CustomeWebview, so the layout must declare that type at this id
    // or the lookup throws.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", CustomeWebview.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryFragment1 target = this.target;
    // This throw on a second unbind is one of the errors StoryFragment1.onDestroy catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.mWebView = null;
    target.text_title = null;
  }
}
