/*
 * Builder owns a Dialog made with the BaseDialog style and configures it in place. setView
 * inflates one layout and makes it the content, the view lookups act on that layout, and build
 * applies the stored width and gravity to the window before wrapping the dialog. setView must come
 * before getView, findViewById, addViewOnClick, setHeadGone and setTitleGone, which otherwise
 * throw on the null view. Width and gravity take effect only through build, so they are set before
 * it.
 */
package com.sylario.app.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sylario.app.common.R

/**
 * A dialog whose content is one layout, set up through [Builder]; show() hands the BaseDialog back.
 */
class BaseDialog private constructor(private val dialog: Dialog) {

    interface OnButtonClickListener {
        fun onClick()
    }

    /**
     * Returns the same wrapper, so a caller can keep the result of build().show() and dismiss it
     * later.
     */
    fun show(): BaseDialog {
        dialog.show()
        return this
    }

    fun isShowing(): Boolean = dialog.isShowing

    fun dismissDialog() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    class Builder(private val context: Context) {
        private val dialog = Dialog(context, R.style.BaseDialog)
        private var view: View? = null
        private var widthPx = ViewGroup.LayoutParams.WRAP_CONTENT
        private var gravity: Int? = null

        fun setView(layoutResId: Int): Builder {
            view = LayoutInflater.from(context).inflate(layoutResId, null)
            dialog.setContentView(view!!)
            return this
        }

        fun getView(): View = view!!

        fun <T : View> findViewById(id: Int): T = view!!.findViewById(id)

        fun addViewOnClick(id: Int, listener: View.OnClickListener): Builder {
            findViewById<View>(id).setOnClickListener(listener)
            return this
        }

        fun setWidthPx(width: Int): Builder {
            widthPx = width
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            dialog.setCancelable(cancelable)
            return this
        }

        fun setCancelTouchOutside(cancel: Boolean): Builder {
            dialog.setCanceledOnTouchOutside(cancel)
            return this
        }

        /**
         * Sets whatever visibility is passed, not only GONE; setTitleGone does the same.
         */
        fun setHeadGone(id: Int, visibility: Int): Builder {
            findViewById<View>(id).visibility = visibility
            return this
        }

        fun setTitleGone(id: Int, visibility: Int): Builder {
            findViewById<View>(id).visibility = visibility
            return this
        }

        fun build(): BaseDialog {
            // Height is always wrap_content. With no gravity set, the window keeps its own, and a
            // dialog without a window gets neither width nor gravity.
            dialog.window?.let { window ->
                window.setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity?.let { window.setGravity(it) }
            }
            return BaseDialog(dialog)
        }
    }
}
