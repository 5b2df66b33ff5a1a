/*
 * Finds the back image, title text and recycler view by id in a source view and stores them in a
 * CouponSelectActivity's fields; unbind nulls those fields and may run only once.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class CouponSelectActivity_ViewBinding implements Unbinder {
    private CouponSelectActivity target;

    public CouponSelectActivity_ViewBinding(CouponSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CouponSelectActivity_ViewBinding(CouponSelectActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not of the given class; the quoted name only
        // labels that error.
        target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
        target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CouponSelectActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header_back = null;
        target.header_title = null;
        target.recyclerView = null;
    }
}
