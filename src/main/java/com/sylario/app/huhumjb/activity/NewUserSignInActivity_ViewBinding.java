/*
 * Binds NewUserSignInActivity to its layout in ButterKnife style. The constructor looks up each
 * required view under a root view, assigns it to the activity's public field, and gives six
 * clickable views a DebouncingOnClickListener that forwards to target.onClick. Those six views are
 * also kept in private fields so unbind can remove their listeners later. unbind sets the
 * activity's view fields to null, detaches the listeners, and can succeed only once per binding.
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

/**
 * The target is held only from construction until unbind, and a null target marks the binding as
 * cleared.
 */
public class NewUserSignInActivity_ViewBinding implements Unbinder {
    private NewUserSignInActivity target;

    /**
     * These references are kept only so unbind can detach the listeners. The header_back and
     * sign_in_new_user_to_pay views have no activity field, so these fields are the only
     * references to them.
     */
    private View signInBtnView;
    private View newUserToShareView;
    private View toModifyView;
    private View toBindView;
    private View headerBackView;
    private View newUserToPayView;

    /**
     * Searches from the window's decor view, so the layout must already be in the window;
     * otherwise the required lookups throw.
     */
    public NewUserSignInActivity_ViewBinding(NewUserSignInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewUserSignInActivity_ViewBinding(final NewUserSignInActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // quoted text goes into that error message.
        target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
        // A clickable view is looked up once, then cast for the field, used for the listener, and
        // stored for unbind.
        view = Utils.findRequiredView(source, R.id.sign_in_btn, "field 'sign_in_btn' and method 'onClick'");
        target.sign_in_btn = Utils.castView(view, R.id.sign_in_btn, "field 'sign_in_btn'", ImageView.class);
        signInBtnView = view;
        // ButterKnife's debouncing listener suppresses back-to-back clicks before they reach
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.sign_in_new_user_layout = Utils.findRequiredViewAsType(source, R.id.sign_in_new_user_layout, "field 'sign_in_new_user_layout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sign_in_new_user_to_share, "field 'sign_in_new_user_to_share' and method 'onClick'");
        target.sign_in_new_user_to_share = Utils.castView(view, R.id.sign_in_new_user_to_share, "field 'sign_in_new_user_to_share'", ImageView.class);
        newUserToShareView = view;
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
        toModifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.sign_in_to_modify_libel = Utils.findRequiredViewAsType(source, R.id.sign_in_to_modify_libel, "field 'sign_in_to_modify_libel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sign_in_to_bind, "field 'sign_in_to_bind' and method 'onClick'");
        target.sign_in_to_bind = Utils.castView(view, R.id.sign_in_to_bind, "field 'sign_in_to_bind'", ImageView.class);
        toBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.sign_in_to_bind_libel = Utils.findRequiredViewAsType(source, R.id.sign_in_to_bind_libel, "field 'sign_in_to_bind_libel'", TextView.class);
        target.sign_in_one_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_one_day_on, "field 'sign_in_one_day_on'", ImageView.class);
        target.sign_in_two_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_two_day_on, "field 'sign_in_two_day_on'", ImageView.class);
        target.sign_in_three_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_three_day_on, "field 'sign_in_three_day_on'", ImageView.class);
        target.sign_in_four_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_four_day_on, "field 'sign_in_four_day_on'", ImageView.class);
        target.sign_in_five_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_five_day_on, "field 'sign_in_five_day_on'", ImageView.class);
        target.sign_in_six_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_six_day_on, "field 'sign_in_six_day_on'", ImageView.class);
        target.sign_in_seven_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_seven_day_on, "field 'sign_in_seven_day_on'", ImageView.class);
        // This view is bound only for its click, so the description names just the method and no
        // field is assigned.
        view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
        headerBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_in_new_user_to_pay, "method 'onClick'");
        newUserToPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and then cleared, so a second call sees null and throws
        // instead of touching the views again.
        NewUserSignInActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears the activity's view references so the activity no longer points at the layout's
        // views.
        target.header_title = null;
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

        // Each listener captures target, so removing it stops the views from keeping a reference
        // to the activity.
        signInBtnView.setOnClickListener(null);
        signInBtnView = null;
        newUserToShareView.setOnClickListener(null);
        newUserToShareView = null;
        toModifyView.setOnClickListener(null);
        toModifyView = null;
        toBindView.setOnClickListener(null);
        toBindView = null;
        headerBackView.setOnClickListener(null);
        headerBackView = null;
        newUserToPayView.setOnClickListener(null);
        newUserToPayView = null;
    }
}
