/*
 * Binds VIPCateListActivity to its layout. It looks up the header title, refresh container, list
 * and empty-state views into the activity's fields, and sends clicks on the back button to the
 * activity's onClick. unbind clears those fields, detaches the listener and may be called only
 * once.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class VIPCateListActivity_ViewBinding implements Unbinder {
    private VIPCateListActivity target;

    /**
     * Uses the window's decor view as the search root, so the layout must already be set on the
     * activity.
     */
    public VIPCateListActivity_ViewBinding(VIPCateListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VIPCateListActivity_ViewBinding(final VIPCateListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, so
        // binding fails early rather than leaving a null field.
        target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);


        View headerBack = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
        headerBackView = headerBack;
        // The debouncing listener drops clicks that arrive before the previous one is handled,
        // then forwards the view to the activity.
        headerBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        VIPCateListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header_title = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.layout_null = null;

        // Detaching the listener removes its captured reference to the activity before the stored
        // view is dropped.
        headerBackView.setOnClickListener(null);
        headerBackView = null;
    }

    private View headerBackView;
}
