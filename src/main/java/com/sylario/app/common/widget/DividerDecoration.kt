package com.sylario.app.common.widget

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

class DividerDecoration(private val topMargin: Int = 0, private val rightMargin: Int = 0) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Can be NO_POSITION (-1) during layout changes; the position checks below then treat it
        // like a first item.
        val position = parent.getChildAdapterPosition(view)
        if (parent.adapter is BaseRecyclerViewAdapter<*>) {
            val adapter = parent.adapter as BaseRecyclerViewAdapter<*>
            // Header views get no spacing; positions count headers, so later indices are offset by
            // headerLayoutCount.
            if (adapter.headerLayoutCount > 0 && position < adapter.headerLayoutCount) {
                return
            }
        } else if (parent.adapter is BaseMultipleRecyclerViewAdapter<*>) {
            val adapter = parent.adapter as BaseMultipleRecyclerViewAdapter<*>
            if (adapter.headerLayoutCount > 0 && position < adapter.headerLayoutCount) {
                return
            }
        }
        when (parent.layoutManager) {
            is GridLayoutManager -> {
                val layoutManager = parent.layoutManager as GridLayoutManager
                // With one span, rect is left untouched, so a single-column grid gets no spacing.
                if (layoutManager.spanCount > 1) {
                    when (layoutManager.orientation) {
                        RecyclerView.HORIZONTAL -> gridHorizontalSpace(outRect, position, layoutManager.spanCount)
                        // Only rows after the first get top space, e.g. spanCount 3, position 7
                        // gives row 2.
                        RecyclerView.VERTICAL -> gridVerticalSpace(outRect, position / layoutManager.spanCount)
                    }
                }
            }
            is LinearLayoutManager -> {
                val layoutManager = parent.layoutManager as LinearLayoutManager
                when (layoutManager.orientation) {
                    RecyclerView.HORIZONTAL -> linearHorizontalSpace(outRect, position)
                    RecyclerView.VERTICAL -> linearVerticalSpace(outRect, position)
                }
            }
            is StaggeredGridLayoutManager -> {
                val param = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // Only items not in the first span get left space; every item gets bottom space of
                // topMargin.
                outRect.left = if (param.spanIndex > 0) rightMargin else 0
                outRect.top = 0
                outRect.right = 0
                outRect.bottom = topMargin
            }
        }
    }

    private fun linearHorizontalSpace(outRect: Rect, position: Int) {
        if (position > 0) {
            outRect.right = rightMargin
        } else {
            outRect.right = 0
        }
        outRect.left = 0
        outRect.top = 0
        outRect.bottom = 0
    }

    private fun linearVerticalSpace(outRect: Rect, position: Int) {
        if (position > 0) {
            outRect.top = topMargin
        } else {
            outRect.top = 0
        }
        outRect.left = 0
        outRect.right = 0
        outRect.bottom = 0
    }

    private fun gridVerticalSpace(outRect: Rect, row: Int) {
        if (row > 0) {
            outRect.top = topMargin
        } else {
            outRect.top = 0
        }
        outRect.left = 0
        outRect.right = 0
        outRect.bottom = 0
    }

    private fun gridHorizontalSpace(outRect: Rect, position: Int, spanCount: Int) {
        // 计算item所在的列
        val columnPosition = position / spanCount
        // 计算item所在的行
        val rowPosition = position % spanCount
        // Example with spanCount 2: position 5 gives column 2 and row 1, so both left and top
        // spacing apply.
        if (columnPosition > 0) {
            outRect.left = rightMargin
        } else {
            outRect.left = 0
        }
        if (rowPosition > 0) {
            outRect.top = topMargin
        } else {
            outRect.top = 0
        }
        outRect.right = 0
        outRect.bottom = 0
    }
}
