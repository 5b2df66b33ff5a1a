/*
 * Binds the person-detail screen's views to the activity's fields with Butter Knife, and sends
 * clicks on the six cards, the logout image and the back button to the activity's single
 * onClick(View). The constructor looks up every view once and stores each clickable one in a field
 * here, so that unbind() can later remove its listener. Calls must go in order: the constructor
 * binds, and then unbind() runs exactly once, because a second call throws.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

/**
 * Holds the bound activity, plus the clickable views whose listeners unbind() must clear. The
 * anonymous listeners capture the activity, so a view that keeps its listener also keeps the
 * activity reachable.
 */
public class PersonDetailActivity_ViewBinding implements Unbinder {
  private PersonDetailActivity target;

  private View viewCardPic;

  private View viewCardName;

  private View viewCardSex;

  private View viewCardBirthday;

  private View viewCardMobile;

  private View viewCardWx;

  private View viewLoginOut;

  private View viewHeaderBack;

  /**
   * Binds against the window's decor view, so setContentView must already have run, or the
   * required lookups below find nothing.
   */
  public PersonDetailActivity_ViewBinding(PersonDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException that names the field when the id is
    // missing or the view has the wrong type, so a layout change fails here and not later on a
    // null field.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_pic, "field 'card_pic' and method 'onClick'");
    target.card_pic = Utils.castView(view, R.id.card_pic, "field 'card_pic'", CardView.class);
    viewCardPic = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled. Every card forwards to the same onClick, which tells them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_name, "field 'card_name' and method 'onClick'");
    target.card_name = Utils.castView(view, R.id.card_name, "field 'card_name'", CardView.class);
    viewCardName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_sex, "field 'card_sex' and method 'onClick'");
    target.card_sex = Utils.castView(view, R.id.card_sex, "field 'card_sex'", CardView.class);
    viewCardSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_birthday, "field 'card_birthday' and method 'onClick'");
    target.card_birthday = Utils.castView(view, R.id.card_birthday, "field 'card_birthday'", CardView.class);
    viewCardBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_mobile, "field 'card_mobile' and method 'onClick'");
    target.card_mobile = Utils.castView(view, R.id.card_mobile, "field 'card_mobile'", CardView.class);
    viewCardMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_wx, "field 'card_wx' and method 'onClick'");
    target.card_wx = Utils.castView(view, R.id.card_wx, "field 'card_wx'", CardView.class);
    viewCardWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These labels and the avatar are bound as fields only and get no click listener.
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", RoundedImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_sex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'text_sex'", TextView.class);
    target.text_birthday = Utils.findRequiredViewAsType(source, R.id.text_birthday, "field 'text_birthday'", TextView.class);
    target.text_wx = Utils.findRequiredViewAsType(source, R.id.text_wx, "field 'text_wx'", TextView.class);
    target.text_mobile = Utils.findRequiredViewAsType(source, R.id.text_mobile, "field 'text_mobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dt_login_out, "field 'dt_login_out' and method 'onClick'");
    target.dt_login_out = Utils.castView(view, R.id.dt_login_out, "field 'dt_login_out'", RoundedImageView.class);
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout id text_mobile_label is bound to the field getText_mobile_label. The two names
    // differ, so renaming either one needs this line changed too.
    target.getText_mobile_label = Utils.findRequiredViewAsType(source, R.id.text_mobile_label, "field 'getText_mobile_label'", TextView.class);
    // The back button is bound for its click only and has no field on the activity. Its view is
    // kept here just so unbind() can detach the listener.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonDetailActivity target = this.target;
    // Clearing target first makes a second unbind() throw instead of running on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.card_pic = null;
    target.card_name = null;
    target.card_sex = null;
    target.card_birthday = null;
    target.card_mobile = null;
    target.card_wx = null;
    target.img_pic = null;
    target.text_name = null;
    target.text_sex = null;
    target.text_birthday = null;
    target.text_wx = null;
    target.text_mobile = null;
    target.dt_login_out = null;
    target.getText_mobile_label = null;

    // The stored views are cleared after their listeners are removed, which drops the last
    // references from these views back to the activity.
    viewCardPic.setOnClickListener(null);
    viewCardPic = null;
    viewCardName.setOnClickListener(null);
    viewCardName = null;
    viewCardSex.setOnClickListener(null);
    viewCardSex = null;
    viewCardBirthday.setOnClickListener(null);
    viewCardBirthday = null;
    viewCardMobile.setOnClickListener(null);
    viewCardMobile = null;
    viewCardWx.setOnClickListener(null);
    viewCardWx = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
