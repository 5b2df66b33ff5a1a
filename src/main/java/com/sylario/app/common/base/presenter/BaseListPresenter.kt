/*
 * Base presenter for paged lists: onStart calls refresh, refresh and loadMore pass a page number
 * to the subclass's paging, and the subclass reports back through pagingSuccess or pagingFailure.
 * Those hand the outcome to Paging, route it to the view's callbacks, and store the page that
 * Paging returns. currentPage is the only paging state, and these calls share it.
 */
package com.sylario.app.common.base.presenter

import com.sylario.app.common.base.contract.BaseListContract
import com.sylario.app.common.beans.BasePagingBean

/**
 * @Description：基列表础p
 */
abstract class BaseListPresenter<T, V : BaseListContract.View<T>, M : BaseListContract.Model>(
    private var view: V, private var model: M?
) : BasePresenter<V, M>(view, model), BaseListContract.Presenter {

    constructor(view: V) : this(view, null)

    override fun getModel(): M? {
        return model
    }

    override fun getView(): V {
        return view
    }

    fun setModel(m: M?) {
        model = m
    }

    fun setView(v: V) {
        view = v
    }

    /**
     * Shared by pagingSuccess and pagingFailure, so both paths report failures to the view in the
     * same way.
     */
    private val refreshFailureCallback: () -> Unit = { getView()?.refreshFailure() }
    private val loadMoreFailureCallback: () -> Unit = { getView()?.loadMoreFailure() }

    private var currentPage = 1

    override fun onStart() {
        super.onStart()
        refresh()
    }

    override fun refresh() {
        //刷新界面
        currentPage = 1
        paging(currentPage)
    }

    /**
     * Increments the page before requesting it; if that request fails, Paging.pagingFailure steps
     * it back, so page 3 falls to 2.
     */
    override fun loadMore() {
        //加载更多
        paging(++currentPage)
    }

    /**
     * 分页获取接口数据
     *
     * @param page 页码
     */
    protected abstract fun paging(page: Int)

    /**
     * 处理分页成功请求的结果
     *
     * @param data 分页结果对象
     */
    protected fun pagingSuccess(data: BasePagingBean<T>?) {
        currentPage =
            Paging.pagingSuccess(currentPage, data,
                { getView().showEmptyData() },
                { result: List<T> -> getView().refreshSuccess(result) },
                { result: List<T> -> getView().loadMoreSuccess(result) },
                { getView().showNoMore() },
                refreshFailureCallback,
                loadMoreFailureCallback)
    }

    protected fun pagingFailure() {
        currentPage = Paging.pagingFailure(currentPage, refreshFailureCallback, loadMoreFailureCallback)
    }
}
