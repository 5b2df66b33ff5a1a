/*
 * Debounces item and child clicks for a multi-item adapter by wrapping each listener passed in, so
 * it runs only when more than 500 ms have passed since the last accepted click of the same kind.
 * Item clicks and child clicks keep separate timestamps.
 */
package com.sylario.app.common.widget

import android.os.SystemClock
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultipleRecyclerViewAdapter<T : MultiItemEntity>(data: List<T>? = null) : BaseMultiItemQuickAdapter<T, BaseRecyclerViewHolder>(data) {
    private var clickTime = 0L
    private var childClickTime = 0L

    override fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        // The timestamp returned by checkDoClick is stored back here; a null listener still counts
        // as an accepted click.
        super.setOnItemClickListener { adapter, view, position -> clickTime = checkDoClick(clickTime) { listener?.onItemClick(adapter, view, position) } }
    }

    override fun setOnItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener?) {
        super.setOnItemChildClickListener { adapter, view, position -> childClickTime = checkDoClick(childClickTime) { listener?.onItemChildClick(adapter, view, position) } }
    }

    /**
     * Returns now if doClick ran and lastTime otherwise, so the window counts from the last
     * accepted click. Taps at 1000, 1300 and 1600 ms would run, drop and run.
     */
    private fun checkDoClick(lastTime: Long, doClick: () -> Unit): Long {
        val now = SystemClock.elapsedRealtime()
        return if (now - lastTime > CLICK_INTERNAL) {
            doClick()
            now
        } else {
            lastTime
        }
    }

    companion object {
        private const val CLICK_INTERNAL = 500L
    }
}
