package com.sylario.app.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Bottom tab bar bound to a ViewPager: one icon per page, taken from the adapter, which must
 * implement {@link IconTabProvider}. The selected page shows its "new" (highlighted) icon, the
 * others their normal icon; tapping a tab selects its page.
 */
public class CustomeTabLayout extends LinearLayout {

    /**
     * Both methods return drawable resource ids for a page; the "new" one is used only for the
     * selected page.
     */
    public interface IconTabProvider {
        int getPageIconResId(int position);

        int getNewPageIconResId(int position);
    }

    private ViewPager pager;

    public CustomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // The tabs are rebuilt, so calling this again matches the adapter's current page count.
        removeAllViews();
        // The pager must already have an adapter. The count is read once, so the tabs do not
        // follow later changes to it.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the bar width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIcons();
            }
        });
        updateIcons();
    }

    private void updateIcons() {
        // The adapter must implement IconTabProvider, or this cast throws ClassCastException.
        IconTabProvider provider = (IconTabProvider) pager.getAdapter();
        int selected = pager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == selected
                    ? provider.getNewPageIconResId(i) : provider.getPageIconResId(i));
        }
    }
}
