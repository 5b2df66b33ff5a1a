/*
 * Connects VIPUseCodeActivity's annotated view fields to views found under a root view and sends
 * clicks on the confirm and back controls to the activity's onClick. The constructor looks each
 * view up by id, casts it to the field's type and installs a debouncing click listener. It keeps
 * the clicked views so that unbind can detach their listeners and clear every field. unbind may be
 * called only once; a second call throws.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class VIPUseCodeActivity_ViewBinding implements Unbinder {
  private VIPUseCodeActivity target;

  /**
   * Held only so that unbind can remove the listener from this view.
   */
  private View vipUseCodeOkView;

  private View headerBackView;

  public VIPUseCodeActivity_ViewBinding(VIPUseCodeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public VIPUseCodeActivity_ViewBinding(final VIPUseCodeActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.vip_introduce_tv = Utils.findRequiredViewAsType(source, R.id.vip_introduce_tv, "field 'vip_introduce_tv'", TextView.class);
    target.vip_use_code_edt = Utils.findRequiredViewAsType(source, R.id.vip_use_code_edt, "field 'vip_use_code_edt'", TextView.class);
    // The view is fetched once, then used both for the field cast and for the click listener.
    view = Utils.findRequiredView(source, R.id.vip_use_code_ok, "field 'vip_use_code_ok' and method 'onClick'");
    target.vip_use_code_ok = Utils.castView(view, R.id.vip_use_code_ok, "field 'vip_use_code_ok'", TextView.class);
    vipUseCodeOkView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // header_back has no field in the activity; only its click is bound.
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
    VIPUseCodeActivity target = this.target;
    // A null target means unbind has already run, so a second call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.vip_introduce_tv = null;
    target.vip_use_code_edt = null;
    target.vip_use_code_ok = null;

    // The listeners are removed so the views no longer refer back to the activity after unbinding.
    vipUseCodeOkView.setOnClickListener(null);
    vipUseCodeOkView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
