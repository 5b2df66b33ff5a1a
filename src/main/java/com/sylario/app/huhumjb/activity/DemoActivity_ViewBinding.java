/*
 * Binds DemoActivity's recyclerView field to the view with id recyclerView, searching the window
 * decor view by default, and nulls it again on a single allowed unbind.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class DemoActivity_ViewBinding implements Unbinder {
    private DemoActivity target;

    public DemoActivity_ViewBinding(DemoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DemoActivity_ViewBinding(DemoActivity target, View source) {
        this.target = target;

        // Throws rather than leaving the field null if the view is absent or not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DemoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
