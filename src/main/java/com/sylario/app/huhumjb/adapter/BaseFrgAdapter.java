/*
 * Supplies a ViewPager with fragments, and a CustomeTabLayout with titles and icons, all looked up
 * by the same position index. getCount comes only from the fragment list, so the titles array (and
 * the icon arrays when used) needs at least that many entries. icons and newIcons stay null unless
 * the matching constructor is used, so the icon getters throw NullPointerException after a
 * constructor that left them out.
 */
package com.sylario.app.huhumjb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylario.app.widget.view.CustomeTabLayout;

import java.util.List;

public class BaseFrgAdapter extends FragmentPagerAdapter implements CustomeTabLayout.IconTabProvider {
    private String[] titles;
    private List<Fragment> fragments;
    private Integer[] icons=null;
    private Integer[] newIcons=null;

    public BaseFrgAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public BaseFrgAdapter(FragmentManager fm, String[] titles, Integer[] icons, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.icons = icons;
        this.fragments = fragments;
    }

    public BaseFrgAdapter(FragmentManager fm, String[] titles, Integer[] icons,  Integer[] newicons,List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.icons = icons;
        this.newIcons = newicons;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getPageIconResId(int position) {
        // The Integer is unboxed here, so a null entry in icons throws NullPointerException.
        return icons[position];
    }

    @Override
    public int getNewPageIconResId(int position) {
        return newIcons[position];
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
