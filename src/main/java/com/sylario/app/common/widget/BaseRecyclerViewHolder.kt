/*
 * Adds chainable setters to the quick-adapter view holder. One loads an image into an ImageView
 * through ImageLoader, with circle, corner and placeholder options. The other sets text from a
 * formatted string resource.
 */
package com.sylario.app.common.widget

import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.app.common.R
import com.sylario.app.common.framework.imageloader.ImageLoader

open class BaseRecyclerViewHolder(itemView: View) : BaseViewHolder(itemView) {
    @JvmOverloads
    fun setImage(@IdRes viewId: Int,
                 obj: Any?,
                 isCircle: Boolean = false,
                 isCircleCorner: Boolean = false,
                 radius: Int = 0,
                 placeholderRes: Int = R.drawable.ic_default_icon): BaseRecyclerViewHolder {
        // A view that is not an ImageView is skipped, but the holder is still returned for
        // chaining.
        getView<View>(viewId).run view@{
            if (this is ImageView) {
                ImageLoader.getInstance().isCircle(isCircle).run {
                    // With isCircleCorner, a positive radius is used, or the no-argument
                    // cornerRadius() otherwise. Without it, only a positive radius applies, so
                    // radius 0 leaves the corners unset.
                    if (isCircleCorner) {
                        if (radius > 0) {
                            cornerRadius(radius)
                        } else {
                            cornerRadius()
                        }
                    } else {
                        if (radius > 0) {
                            cornerRadius(radius)
                        }
                    }
                    placeholder(placeholderRes)
                    // this@view is the found view, not the loader that is the receiver of run.
                    loadImage(obj, this@view)
                }
            }
        }
        return this
    }

    fun setText(@IdRes viewId: Int, @StringRes strResId: Int, vararg formatArgs: Any): BaseRecyclerViewHolder {
        // formatArgs is spread into getString, and the result goes to the base setText overload
        // that takes text.
        setText(viewId, itemView.context.getString(strResId, *formatArgs))
        return this
    }
}
