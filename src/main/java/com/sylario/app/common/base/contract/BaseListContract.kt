/*
 * Extends the base contract for paged lists: the presenter adds refresh and load-more requests,
 * and the view receives each outcome as a separate callback.
 */
package com.sylario.app.common.base.contract

interface BaseListContract {

    interface Presenter : BaseContract.Presenter {

        fun refresh()

        fun loadMore()

    }

    interface Model : BaseContract.Model

    /**
     * T is contravariant, so a view of a supertype can receive lists of a subtype.
     */
    interface View<in T> : BaseContract.View {

        fun loadMoreFailure()

        fun loadMoreSuccess(list: List<T>)

        fun refreshFailure()

        fun refreshSuccess(list: List<T>)

        fun showEmptyData()

        fun showNetworkError()

        fun showNoMore()

    }

}
