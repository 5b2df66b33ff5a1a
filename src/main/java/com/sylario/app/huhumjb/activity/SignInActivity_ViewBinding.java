/*
 * Binds the views of a SignInActivity layout to the activity's public fields with ButterKnife, and
 * sends clicks on eight views to the activity's one onClick(View), which must tell them apart by
 * id. The constructor looks up each id under a source view and requires every one to exist. It
 * keeps each clickable view in a private field of this class. unbind() later nulls the activity's
 * view fields and removes those listeners. It can succeed only once per binding object.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and that is how a second unbind() call is
   * detected.
   */
  private SignInActivity target;

  /**
   * The click-target views are kept here, apart from the activity's fields. Four of them
   * (header_back, the points detail button, the gif and the pay view) have no field on the
   * activity, yet unbind() still needs them to remove their listeners.
   */
  private View viewSignInBtn;

  private View viewNewUserToShare;

  private View viewToModify;

  private View viewToBind;

  private View viewHeaderBack;

  private View viewPointsDetailBtn;

  private View viewSignInGif;

  private View viewNewUserToPay;

  public SignInActivity_ViewBinding(SignInActivity target) {
    // The search starts at the window's decor view, so the activity's content view must already be
    // set. Otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws IllegalStateException, naming the quoted field, when
    // the id is absent under source or the view is not of the given class. So a layout change that
    // drops or retypes one of these views fails here, at construction.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.sign_in_points = Utils.findRequiredViewAsType(source, R.id.sign_in_points, "field 'sign_in_points'", TextView.class);
    // A view that is both a field and a click target is looked up once untyped and then cast. The
    // same View instance therefore gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.sign_in_btn, "field 'sign_in_btn' and method 'onClick'");
    target.sign_in_btn = Utils.castView(view, R.id.sign_in_btn, "field 'sign_in_btn'", ImageView.class);
    viewSignInBtn = view;
    // DebouncingOnClickListener ignores a tap that arrives before its previous click has been
    // reset. Every listener here forwards to the same target.onClick, so that method must switch
    // on v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sign_in_new_user_layout = Utils.findRequiredViewAsType(source, R.id.sign_in_new_user_layout, "field 'sign_in_new_user_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sign_in_new_user_to_share, "field 'sign_in_new_user_to_share' and method 'onClick'");
    target.sign_in_new_user_to_share = Utils.castView(view, R.id.sign_in_new_user_to_share, "field 'sign_in_new_user_to_share'", ImageView.class);
    viewNewUserToShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_sign_in_new_user_to_share = Utils.findRequiredViewAsType(source, R.id.text_sign_in_new_user_to_share, "field 'text_sign_in_new_user_to_share'", TextView.class);
    target.fl_new_user_to_pay_layout = Utils.findRequiredViewAsType(source, R.id.fl_new_user_to_pay_layout, "field 'fl_new_user_to_pay_layout'", FrameLayout.class);
    target.fl_new_user_to_share_layout = Utils.findRequiredViewAsType(source, R.id.fl_new_user_to_share_layout, "field 'fl_new_user_to_share_layout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.sign_in_to_modify, "field 'sign_in_to_modify' and method 'onClick'");
    target.sign_in_to_modify = Utils.castView(view, R.id.sign_in_to_modify, "field 'sign_in_to_modify'", ImageView.class);
    viewToModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sign_in_to_modify_libel = Utils.findRequiredViewAsType(source, R.id.sign_in_to_modify_libel, "field 'sign_in_to_modify_libel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_to_bind, "field 'sign_in_to_bind' and method 'onClick'");
    target.sign_in_to_bind = Utils.castView(view, R.id.sign_in_to_bind, "field 'sign_in_to_bind'", ImageView.class);
    viewToBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sign_in_to_bind_libel = Utils.findRequiredViewAsType(source, R.id.sign_in_to_bind_libel, "field 'sign_in_to_bind_libel'", TextView.class);
    // The seven day indicators are bound only as fields. They get no click listener.
    target.sign_in_one_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_one_day_on, "field 'sign_in_one_day_on'", ImageView.class);
    target.sign_in_two_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_two_day_on, "field 'sign_in_two_day_on'", ImageView.class);
    target.sign_in_three_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_three_day_on, "field 'sign_in_three_day_on'", ImageView.class);
    target.sign_in_four_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_four_day_on, "field 'sign_in_four_day_on'", ImageView.class);
    target.sign_in_five_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_five_day_on, "field 'sign_in_five_day_on'", ImageView.class);
    target.sign_in_six_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_six_day_on, "field 'sign_in_six_day_on'", ImageView.class);
    target.sign_in_seven_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_seven_day_on, "field 'sign_in_seven_day_on'", ImageView.class);
    // From here on the ids have no field on the activity, only the onClick method. This class
    // therefore holds the only stored reference, which unbind() uses.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_points_detail_btn, "method 'onClick'");
    viewPointsDetailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_gif, "method 'onClick'");
    viewSignInGif = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_new_user_to_pay, "method 'onClick'");
    viewNewUserToPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // A second unbind() throws instead of returning quietly, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. Activity code that reads
    // these fields after unbinding gets null.
    target.header_title = null;
    target.sign_in_points = null;
    target.sign_in_btn = null;
    target.sign_in_new_user_layout = null;
    target.sign_in_new_user_to_share = null;
    target.text_sign_in_new_user_to_share = null;
    target.fl_new_user_to_pay_layout = null;
    target.fl_new_user_to_share_layout = null;
    target.sign_in_to_modify = null;
    target.sign_in_to_modify_libel = null;
    target.sign_in_to_bind = null;
    target.sign_in_to_bind_libel = null;
    target.sign_in_one_day_on = null;
    target.sign_in_two_day_on = null;
    target.sign_in_three_day_on = null;
    target.sign_in_four_day_on = null;
    target.sign_in_five_day_on = null;
    target.sign_in_six_day_on = null;
    target.sign_in_seven_day_on = null;

    // Each anonymous listener captures the final target. Removing the listeners ends the views'
    // references to the activity.
    viewSignInBtn.setOnClickListener(null);
    viewSignInBtn = null;
    viewNewUserToShare.setOnClickListener(null);
    viewNewUserToShare = null;
    viewToModify.setOnClickListener(null);
    viewToModify = null;
    viewToBind.setOnClickListener(null);
    viewToBind = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewPointsDetailBtn.setOnClickListener(null);
    viewPointsDetailBtn = null;
    viewSignInGif.setOnClickListener(null);
    viewSignInGif = null;
    viewNewUserToPay.setOnClickListener(null);
    viewNewUserToPay = null;
  }
}
