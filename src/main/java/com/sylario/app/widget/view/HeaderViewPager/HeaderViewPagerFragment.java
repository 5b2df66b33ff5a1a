package com.sylario.app.widget.view.HeaderViewPager;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A page of a {@link HeaderViewPager}: names the view that scrolls inside it, so the header
 * comes back only once that view is at its top.
 */
public abstract class HeaderViewPagerFragment extends Fragment {

    /**
     * This may return null; HeaderViewPager then treats the page as being at its top.
     */
    public abstract View getScrollableView();
}
