/*
 * Feeds a pager from a caller-supplied list of HeaderViewPagerFragment pages and a parallel titles
 * array, so position i always pairs fragments.get(i) with titles[i].
 */
package com.sylario.app.huhumjb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import java.util.List;

/**
 * Pager adapter over a fixed list of HeaderViewPager pages, with one title per page.
 */
public class BaseHeaderViewPagerFrgAdapter extends FragmentPagerAdapter {
    private String[] titles;
    /**
     * Both references are kept as passed. The page count follows the list's current size, so
     * titles needs an entry for every index below that size, or getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<HeaderViewPagerFragment> fragments;

    public BaseHeaderViewPagerFrgAdapter(FragmentManager fm, String[] titles, List<HeaderViewPagerFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
