/*
 * Debounces item and child clicks for a single-layout adapter by wrapping each listener passed in.
 * A listener fires only when more than 500 ms have passed since the last accepted click of its
 * kind.
 */
package com.sylario.app.common.widget

import android.os.SystemClock
import android.support.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseRecyclerViewAdapter<T>(@LayoutRes layoutRes: Int, data: List<T>? = null) : BaseQuickAdapter<T, BaseRecyclerViewHolder>(layoutRes, data) {
    /**
     * Item and child clicks use separate timers, so an item click does not suppress a child click
     * right after it.
     */
    private var clickTime = 0L
    private var childClickTime = 0L

    override fun setOnItemClickListener(listener: OnItemClickListener?) {
        super.setOnItemClickListener { adapter, view, position -> clickTime = checkDoClick(clickTime) { listener?.onItemClick(adapter, view, position) } }
    }

    override fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        super.setOnItemChildClickListener { adapter, view, position -> childClickTime = checkDoClick(childClickTime) { listener?.onItemChildClick(adapter, view, position) } }
    }

    private fun checkDoClick(lastTime: Long, doClick: () -> Unit): Long {
        val now = SystemClock.elapsedRealtime()
        // The test is strictly greater, so a tap exactly 500 ms after the last accepted one is
        // dropped.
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
