package com.sylario.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Legacy fragment: onCreateView inflates rootLayout() into rootView, binds the views (public View
 * fields named like an id of the layout, then the class's ButterKnife binding) and runs
 * initView(). The ButterKnife bindings are cleared again when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    public View rootView;

    private Unbinder unbinder;

    public abstract int rootLayout();

    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view itself.
        rootView = inflater.inflate(rootLayout(), container, false);
        ViewFieldBinder.bind(this, BaseFragment.class, rootView);
        unbinder = ButterKnife.bind(this, rootView);
        // Runs after binding, so initView sees the bound fields.
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Only the ButterKnife bindings are cleared; rootView and the fields bound by name keep
        // the old views.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
