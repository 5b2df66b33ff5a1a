/*
 * Builds standalone placeholder views for error and empty states by inflating one shared layout
 * and filling in its icon, message and reload text according to a state code. Each call returns a
 * new view with no parent. Only the error variant shows the reload text, and a click on it is
 * forwarded to the supplied callback.
 */
package com.sylario.app.common.widget

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View

import com.sylario.app.common.R
import com.sylario.app.common.onClick
import com.sylario.app.common.utils.ContextUtil

object StateViewHelper {

    private const val STATE_ERROR = 1

    private const val STATE_NO_DATA = 2

    interface RetryCallback {
        fun retry()
    }

    /**
     * A null parent means the view gets no layout params until the caller adds it to a container.
     */
    private fun createRootView() = View.inflate(ContextUtil.getContext(), R.layout.state_view, null)

    /**
     * A state code other than the two constants returns the layout unchanged.
     */
    private fun getStateView(stateType: Int, retryListener: RetryCallback? = null): View {
        val rootView = createRootView()
        when (stateType) {
            STATE_ERROR -> {
                rootView.findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.drawable.ic_state_error)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state).setText(R.string.state_error)
                rootView.findViewById<AppCompatTextView>(R.id.tv_reload).apply {
                    visibility = View.VISIBLE
                    onClick(View.OnClickListener {
                        retryListener?.retry()
                    })
                }
            }
            STATE_NO_DATA -> {
                rootView.findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.drawable.ic_state_no_data)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state).setText(R.string.state_no_data)
                // INVISIBLE still reserves the reload text's space, so both variants keep the same
                // height.
                rootView.findViewById<AppCompatTextView>(R.id.tv_reload).visibility = View.INVISIBLE
            }
        }
        return rootView
    }

    @JvmStatic
    fun getErrorView(retryListener: RetryCallback) = getStateView(STATE_ERROR, retryListener)

    @JvmStatic
    fun getNoDataView() = getStateView(STATE_NO_DATA)
}
