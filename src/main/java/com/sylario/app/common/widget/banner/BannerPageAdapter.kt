/*
 * Serves a pager from a held list of ready-made ImageViews, one per page, which
 * notifyDataSetChanged replaces wholesale before refreshing the pager. instantiateItem attaches
 * the stored view for a slot and wires its click to the listener with a data index from
 * getRealPosition; destroyItem detaches it so it can be attached again.
 */
package com.sylario.app.common.widget.banner

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class BannerPageAdapter : PagerAdapter() {

    private val imageViews = ArrayList<ImageView>()

    private var onBannerClickListener: ((position: Int) -> Unit)? = null

    override fun getCount(): Int = imageViews.size

    /**
     * Each page's key object is its ImageView, as instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = imageViews[position]
        // The listener field is read at click time, so setting it after pages exist still works.
        imageView.setOnClickListener { onBannerClickListener?.invoke(getRealPosition(position)) }
        container.addView(imageView)
        return imageView
    }

    private fun getRealPosition(position: Int): Int {
        // Maps a pager slot back to a data index; with more than one image slot 0 and the last
        // slot are wrap-around copies. With 3 images (5 slots): 0 gives 2, 1 gives 0, 4 gives 0.
        val images = if (count > 1) count - 2 else count
        // Kotlin's % keeps the dividend's sign, so slot 0 yields -1, corrected below.
        val realPosition = (position - 1) % images
        return if (realPosition < 0) {
            realPosition + images
        } else {
            realPosition

        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun setOnBannerClickListener(onBannerClickListener: ((position: Int) -> Unit)?) {
        this.onBannerClickListener = onBannerClickListener
    }

    /**
     * Copies the given views, so later changes to the caller's list don't reach the adapter.
     */
    fun notifyDataSetChanged(imageViews: List<ImageView>) {
        this.imageViews.clear()
        this.imageViews.addAll(imageViews)

        notifyDataSetChanged()
    }
}
