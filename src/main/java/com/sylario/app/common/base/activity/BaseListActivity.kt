/*
 * Base screen for a paged list: it connects a pull-to-refresh / load-more layout and a
 * RecyclerView to a list presenter. A refresh or load-more gesture calls refreshData or
 * loadMoreData, which ask the presenter to refresh or load more. The presenter answers through the
 * View callbacks, which replace or append adapter data, or show a state view, and then stop the
 * layout's refresh or load-more indicator. The adapter is lateinit and is set only in
 * initRecyclerView, so initView must run before any callback.
 */
package com.sylario.app.common.base.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sylario.app.common.R
import com.sylario.app.common.base.contract.BaseListContract
import com.sylario.app.common.widget.BaseRecyclerViewAdapter
import com.sylario.app.common.widget.StateViewHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

abstract class BaseListActivity<T, P : BaseListContract.Presenter> : BaseToolbarActivity<P>(), BaseListContract.View<T> {

    /**
     * The getters below look up recycler_view and refresh_layout in this layout, so a subclass
     * that overrides it should keep those ids or override the getters.
     */
    override fun getLayoutId(): Int = R.layout.layout_base_list

    /**
     * Reading this before initRecyclerView assigns it throws UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: BaseRecyclerViewAdapter<T>

    /**
     * Looked up on every call, not cached. If the id is missing this returns null, and every ?.
     * call that uses it is skipped.
     */
    protected open fun getRecyclerView(): RecyclerView? {
        return findViewById(R.id.recycler_view)
    }

    protected open fun getRefreshLayout(): SmartRefreshLayout? {
        return findViewById(R.id.refresh_layout)
    }

    protected open fun setBackgroundColor(colorId: Int) {
        getRefreshLayout()?.setBackgroundResource(colorId)
        getRecyclerView()?.setBackgroundResource(colorId)
    }

    /**
     * Runs the parent's setup first, then the refresh listeners, then builds the adapter.
     */
    override fun initView() {
        super.initView()
        initRefreshLayout()
        initRecyclerView()
    }

    protected open fun initRefreshLayout() {

        // Both listeners only call overridable methods, so a subclass can change what a gesture
        // triggers without replacing the listeners.
        getRefreshLayout()?.let { refreshLayout ->
            refreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    refreshData()

                }
            })
            refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    loadMoreData()

                }
            })
        }
    }

    protected open fun initRecyclerView() {
        // Each call makes a new adapter from createAdapter and replaces the field.
        adapter = createAdapter().apply {
            bindToRecyclerView(getRecyclerView())
            setHeaderFooterEmpty(true, true)
            isFirstOnly(true)
            // The adapter gets a null load-more listener, so paging is started only by the refresh
            // layout's listener above.
            setOnLoadMoreListener(null, getRecyclerView())
        }
        getRecyclerView()?.apply {
            setNestedScrollingEnabled(false)
            setLayoutManager(LinearLayoutManager(this@BaseListActivity))
            setAdapter(this@BaseListActivity.adapter)
        }
        // Each listener ignores the adapter argument it receives and passes the typed field, so
        // the hooks get BaseRecyclerViewAdapter<T>.
        adapter.setOnItemClickListener { _, view, position ->
            onItemClick(adapter, view, position)
        }
        adapter.setOnItemLongClickListener { _, view, position ->
            onItemLongClick(adapter, view, position)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            onItemChildClick(adapter, view, position)
        }
        adapter.setOnItemChildLongClickListener { _, view, position ->
            onItemChildLongClick(adapter, view, position)
        }
    }

    /**
     * Clears the list data and sets the view as the adapter's empty view, so the state view takes
     * the place of the rows.
     */
    protected open fun showStateView(view: View) {
        adapter.run {
            setNewData(null)
            setEmptyView(view)
        }
    }

    protected open fun refreshData() {
        mPresenter.refresh()
    }

    protected open fun loadMoreData() {
        mPresenter.loadMore()
    }

    /**
     * Replaces the current rows; loadMoreSuccess appends to them instead.
     */
    override fun refreshSuccess(list: List<T>) {
        adapter.setNewData(list)
        getRefreshLayout()?.finishRefresh()
    }

    override fun loadMoreSuccess(list: List<T>) {
        adapter.addData(list)
        getRefreshLayout()?.finishLoadMore()
    }

    /**
     * Retry calls the presenter directly, so it skips any override of refreshData.
     * finishRefresh(false) ends the indicator as a failed refresh.
     */
    override fun refreshFailure() {
        showStateView(StateViewHelper.getErrorView(object : StateViewHelper.RetryCallback {
            override fun retry() {
                mPresenter.refresh()
            }
        }))
        getRefreshLayout()?.finishRefresh(false)
    }

    /**
     * showStateView also clears the rows already loaded, so a failed page replaces the whole list
     * with the error view until retry.
     */
    override fun loadMoreFailure() {
        showStateView(StateViewHelper.getErrorView(object : StateViewHelper.RetryCallback {
            override fun retry() {
                mPresenter.loadMore()
            }
        }))
        getRefreshLayout()?.finishLoadMore(false)
    }

    /**
     * Only the refresh indicator is finished here, not load-more.
     */
    override fun showEmptyData() {
        showStateView(StateViewHelper.getNoDataView())
        getRefreshLayout()?.finishRefresh()
    }

    /**
     * Only sets the flag and does not call finishLoadMore.
     */
    override fun showNoMore() {
        getRefreshLayout()?.setNoMoreData(true)
    }

    /**
     * Unlike the failure callbacks, this leaves the refresh and load-more indicators running.
     */
    override fun showNetworkError() {
        showStateView(StateViewHelper.getErrorView(object : StateViewHelper.RetryCallback {
            override fun retry() {
                mPresenter.refresh()
            }
        }))
    }

    protected abstract fun createAdapter(): BaseRecyclerViewAdapter<T>

    protected open fun onItemClick(
        adapter: BaseRecyclerViewAdapter<T>,
        view: View,
        position: Int
    ) = Unit

    /**
     * The returned Boolean goes back to the adapter's long-click listener, and by default it is
     * true.
     */
    protected open fun onItemLongClick(
        adapter: BaseRecyclerViewAdapter<T>,
        view: View,
        position: Int
    ) = true

    protected open fun onItemChildClick(
        adapter: BaseRecyclerViewAdapter<T>,
        view: View,
        position: Int
    ) = Unit

    protected open fun onItemChildLongClick(
        adapter: BaseRecyclerViewAdapter<T>,
        view: View,
        position: Int
    ) = true

}
