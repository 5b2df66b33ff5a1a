/*
 * Butter Knife binding for LoginActivity. It assigns the four view fields and routes clicks from
 * four views to target.onClick. text_yzm is both a field and a click source; the other three click
 * sources are kept only so their listeners can be detached. unbind clears the target's fields,
 * removes every listener, and may be called only once.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.CustomeEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so unbind can remove this view's listener; the activity has no field for it.
   */
  private View viewImgClose;

  private View viewTextYzm;

  private View viewTextRead;

  private View viewDtMobileLogin;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the decor view, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etext_mobile = Utils.findRequiredViewAsType(source, R.id.etext_mobile, "field 'etext_mobile'", CustomeEditText.class);
    target.etext_key = Utils.findRequiredViewAsType(source, R.id.etext_key, "field 'etext_key'", CustomeEditText.class);
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.text_yzm, "field 'text_yzm' and method 'onClick'");
    target.text_yzm = Utils.castView(view, R.id.text_yzm, "field 'text_yzm'", TextView.class);
    viewTextYzm = view;
    // The debounced listener suppresses rapid repeat clicks, so a double tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layout_yzm = Utils.findRequiredViewAsType(source, R.id.layout_yzm, "field 'layout_yzm'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_read, "method 'onClick'");
    viewTextRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dt_mobile_login, "method 'onClick'");
    viewDtMobileLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before its fields, so a repeated unbind fails fast instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etext_mobile = null;
    target.etext_key = null;
    target.text_yzm = null;
    target.layout_yzm = null;

    // Removing the listeners drops their references to the activity along with the view
    // references.
    viewTextYzm.setOnClickListener(null);
    viewTextYzm = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewTextRead.setOnClickListener(null);
    viewTextRead = null;
    viewDtMobileLogin.setOnClickListener(null);
    viewDtMobileLogin = null;
  }
}
