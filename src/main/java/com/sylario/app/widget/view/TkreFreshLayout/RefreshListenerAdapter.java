package com.sylario.app.widget.view.TkreFreshLayout;

/**
 * Callbacks of {@link TwinklingRefreshLayout}; override the ones needed.
 */
public abstract class RefreshListenerAdapter {

    /** The header was pulled past its height and released: load the first page again. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** The footer was pulled up (or the list reached its end with auto load on): load the next page. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /** finishRefreshing() ended a refresh. */
    public void onFinishRefresh() {
    }
}
