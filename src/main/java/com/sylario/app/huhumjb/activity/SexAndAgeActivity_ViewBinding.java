/*
 * Wires the views of SexAndAgeActivity's layout into its public fields and routes taps on five of
 * them to its single onClick, in ButterKnife's Unbinder form. unbind reverses both the field
 * assignments and the listeners.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

public class SexAndAgeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already released.
     */
    private SexAndAgeActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View headerTextRightView;
    private View imgBoyView;
    private View imgGrilView;
    private View textBirthdayView;
    private View btnCompleteView;

    public SexAndAgeActivity_ViewBinding(SexAndAgeActivity target) {
        // Binds from the window's decor view, so ids are looked up across the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    public SexAndAgeActivity_ViewBinding(final SexAndAgeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, so the layout must contain every view
        // bound here. The description string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.header_text_right, "field 'header_text_right' and method 'onClick'");
        target.header_text_right = Utils.castView(view, R.id.header_text_right, "field 'header_text_right'", TextView.class);
        headerTextRightView = view;
        // DebouncingOnClickListener drops a tap that comes too soon after another, then calls the
        // activity's shared onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_boy, "field 'img_boy' and method 'onClick'");
        target.img_boy = Utils.castView(view, R.id.img_boy, "field 'img_boy'", ImageView.class);
        imgBoyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_gril, "field 'img_gril' and method 'onClick'");
        target.img_gril = Utils.castView(view, R.id.img_gril, "field 'img_gril'", ImageView.class);
        imgGrilView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_birthday, "field 'text_birthday' and method 'onClick'");
        target.text_birthday = Utils.castView(view, R.id.text_birthday, "field 'text_birthday'", TextView.class);
        textBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The activity later replaces this listener on btn_complete with its own once a valid
        // birthday is chosen.
        view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btn_complete' and method 'onClick'");
        target.btn_complete = Utils.castView(view, R.id.btn_complete, "field 'btn_complete'", RoundedImageView.class);
        btnCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // header_back gets no listener, so only its field is set.
        target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    }

    @Override
    public void unbind() {
        SexAndAgeActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header_text_right = null;
        target.img_boy = null;
        target.img_gril = null;
        target.text_birthday = null;
        target.btn_complete = null;
        target.header_back = null;

        // Listeners are removed so the views stop holding the activity through their callbacks.
        headerTextRightView.setOnClickListener(null);
        headerTextRightView = null;
        imgBoyView.setOnClickListener(null);
        imgBoyView = null;
        imgGrilView.setOnClickListener(null);
        imgGrilView = null;
        textBirthdayView.setOnClickListener(null);
        textBirthdayView = null;
        btnCompleteView.setOnClickListener(null);
        btnCompleteView = null;
    }
}
