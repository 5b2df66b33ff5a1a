/*
 * View callbacks for setting up a header and a view pager.
 */
package com.sylario.app.huhumjb.mvp.view;

public interface ActStoryView {

    void initHeader();

    void initViewPager();
}
