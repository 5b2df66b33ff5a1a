/*
 * Supplies the main pages to the ViewPager by position and keeps a position-to-fragment map of the
 * pages that are currently instantiated. Callers can reach a live fragment through getFragment. An
 * entry is added when the pager instantiates a page and removed when the pager destroys it.
 */
package com.sylario.app.huhumjb.module.main;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.sylario.app.huhumjb.module.home.HomeFragment;
import com.sylario.app.huhumjb.module.person.PersonFragment;

class
MainFragmentAdapter extends FragmentPagerAdapter {

    private final int mFragmentCount;
    private SparseArray<Fragment> mFragments = new SparseArray<>();

    MainFragmentAdapter(FragmentManager fm, int count) {
        super(fm);
        mFragmentCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case MainActivity.POSITION_HOME:
                return HomeFragment.newInstance();
            case MainActivity.POSITION_PERSON:
                return PersonFragment.newInstance();
            default:
        }
        return null;
    }

    @Override
    public int getCount() {
        return mFragmentCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Recording the result of super, rather than of getItem, also captures fragments that the
        // FragmentManager restored.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for any position that is not currently instantiated.
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }
}
