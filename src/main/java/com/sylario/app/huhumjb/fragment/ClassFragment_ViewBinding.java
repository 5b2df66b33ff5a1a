/*
 * Binds ClassFragment's public view fields to views under the given root and clears them again.
 * The constructor first lets the base binding do its part, then looks up each id with
 * findRequiredViewAsType. That call throws IllegalStateException naming the field if the view is
 * missing or of the wrong type. unbind reverses this and may run once: it nulls every bound field,
 * then calls the base unbind.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylario.app.base.BaseMvpFragment_ViewBinding;
import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class ClassFragment_ViewBinding extends BaseMvpFragment_ViewBinding {
  /**
   * Holds the fragment from construction until unbind; null marks a finished unbind.
   */
  private ClassFragment target;

  @UiThread
  public ClassFragment_ViewBinding(ClassFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rv_home = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rv_home'", RecyclerView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", RoundedImageView.class);
    target.vip_icon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vip_icon'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.end_date = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'end_date'", TextView.class);
    target.vip_login_text_btn = Utils.findRequiredViewAsType(source, R.id.vip_login_text_btn, "field 'vip_login_text_btn'", TextView.class);
    target.img_gif = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'img_gif'", RoundedImageView.class);
    target.img_gif_cardview = Utils.findRequiredViewAsType(source, R.id.img_gif_cardview, "field 'img_gif_cardview'", CardView.class);
  }

  @Override
  public void unbind() {
    ClassFragment target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv_home = null;
    target.iv_play = null;
    target.img_pic = null;
    target.vip_icon = null;
    target.text_name = null;
    target.end_date = null;
    target.vip_login_text_btn = null;
    target.img_gif = null;
    target.img_gif_cardview = null;

    // The base class is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
