/*
 * Stateless paging helper. pagingSuccess reads a response to choose between empty, refresh,
 * load-more and end-of-data callbacks, then returns the page to keep. pagingFailure reports
 * failure by page and returns the page to fall back to.
 */
package com.sylario.app.common.base.presenter

import com.sylario.app.common.beans.BasePagingBean

/**
 * @Description: 列表分页
 */
object Paging {


    fun <T> pagingSuccess(
        oldPage: Int,
        data: BasePagingBean<T>?,
        emptyDataCallback: (() -> Unit)? = null,
        refreshSuccessCallback: ((result: List<T>) -> Unit)? = null,
        loadMoreSuccessCallback: ((result: List<T>) -> Unit)? = null,
        dataOverCallback: (() -> Unit)? = null,
        refreshFailureCallback: (() -> Unit)? = null, loadMoreFailureCallback: (() -> Unit)? = null
    ): Int {
        // A null response reports empty data and leaves the page unchanged.
        data ?: kotlin.run {
            emptyDataCallback?.invoke()
            return oldPage
        }

        val newPage = data.page_num //新的页码
        // Data is over when pg is zero or equals the returned page, for example page_num 3 with pg
        // 3.
        val dataOver = data.pg == 0 || newPage == data.pg //数据加载完毕
        val result: MutableList<T>? = data.result
        result ?: kotlin.run {
            // A null result list counts as a failure at the returned page.
            return pagingFailure(newPage, refreshFailureCallback, loadMoreFailureCallback)
        }

        if (newPage == 1 && result.isEmpty()) { //没有数据
            emptyDataCallback?.invoke()
        } else if (newPage == 1) { //刷新
            refreshSuccessCallback?.invoke(result)
            if (dataOver) {
                dataOverCallback?.invoke()
            }
        } else { //加载更多
            loadMoreSuccessCallback?.invoke(result)
            if (dataOver) {
                dataOverCallback?.invoke()
            }
        }
        return newPage
    }

    fun pagingFailure(
        page: Int,
        refreshFailure: (() -> Unit)? = null,
        loadMoreFailure: (() -> Unit)? = null
    ): Int {
        if (page != 1) {
            loadMoreFailure?.invoke()
        } else {
            refreshFailure?.invoke()
        }
        return reducePage(page)
    }

    /**
     * 减页码
     *
     * @param page 页码
     * @return 新页码
     */
    private fun reducePage(page: Int): Int {
        // Never goes below 1: page 1 stays 1, and page 4 becomes 3.
        return Math.max(page - 1, 1)
    }

}
