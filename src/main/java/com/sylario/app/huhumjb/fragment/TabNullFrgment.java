/*
 * Placeholder tab that inflates fragment_tabnull and does nothing else; its initView is empty.
 */
package com.sylario.app.huhumjb.fragment;

import com.sylario.app.base.BaseFragment;
import com.sylario.app.huhumjb.R;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class TabNullFrgment extends BaseFragment {

    public TabNullFrgment() {
    }

    public static TabNullFrgment newInstance() {
        TabNullFrgment fragment = new TabNullFrgment();
        return fragment;
    }

    @Override
    public int rootLayout() {
        return R.layout.fragment_tabnull;
    }

    @Override
    public void initView() {

    }
}
