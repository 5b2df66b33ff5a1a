package com.sylario.app.common.widget.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Scroller

/**
 * 轮播图: a ViewPager of images with a wrap-around copy at each end (last image in slot 0, first
 * image in the last slot), turned automatically every [BannerConfig.SCROLL_DURATION] ms.
 */
class Banner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * With n > 1 images the pager holds n + 2 pages: slot 0 is image n-1, slots 1..n are images
     * 0..n-1, and slot n+1 is image 0. One image gets a single page with no copies.
     */
    private val viewPager = ViewPager(context)
    private val adapter = BannerPageAdapter()
    private val autoPlayHandler = Handler(Looper.getMainLooper())

    private var imageLoader: IBannerImageLoader? = null
    private var onBannerClickListener: OnBannerClickListener? = null

    // Number of images, without the two wrap-around copies.
    private var count = 0
    /**
     * Auto play runs only after start(); update and attaching alone never begin it.
     */
    private var isStarted = false

    private val autoPlayTask = object : Runnable {
        override fun run() {
            if (count > 1) {
                // From the last slot (the copy of the first image) jump without animation to the
                // real first image, then go on at once.
                val next = viewPager.currentItem % (count + 1) + 1
                // E.g. count 3: slot 3 goes to 4 animated, slot 4 jumps to 1, and slot 0 also
                // gives 1 and jumps there.
                if (next == 1) {
                    viewPager.setCurrentItem(next, false)
                    // Posting with no delay means the jump does not use up a whole interval.
                    autoPlayHandler.post(this)
                } else {
                    viewPager.currentItem = next
                    // Reposts itself, and stopAutoPlay removes the pending post.
                    autoPlayHandler.postDelayed(this, BannerConfig.SCROLL_DURATION.toLong())
                }
            }
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setScrollTime(BannerConfig.SCROLL_TIME)
        viewPager.adapter = adapter
        // The listener is read at click time, so one set after construction still receives clicks.
        adapter.setOnBannerClickListener { position -> onBannerClickListener?.onBannerClick(position) }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                // Once a copy at either end has settled, move to the real page it shows.
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
                    when (viewPager.currentItem) {
                        0 -> viewPager.setCurrentItem(count, false)
                        count + 1 -> viewPager.setCurrentItem(1, false)
                    }
                }
            }
        })
    }

    /**
     * The pager's own scroller picks a duration from the distance; this one always takes
     * [duration] ms for a page change.
     */
    private fun setScrollTime(duration: Int) {
        try {
            // Reads the pager's private fields by name. If either is absent, the exception below
            // is swallowed and the default durations stay.
            val interpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
            interpolatorField.isAccessible = true
            val interpolator = interpolatorField.get(null) as Interpolator?
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            scrollerField.set(viewPager, object : Scroller(context, interpolator) {
                // The pager's chosen duration, the fifth argument, is ignored, so every animated
                // page change takes duration ms.
                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, ignored: Int) {
                    super.startScroll(startX, startY, dx, dy, duration)
                }
            })
        } catch (e: Exception) {
            // The pager keeps its own scroller.
        }
    }

    fun setPageMargin(pageMargin: Int): Banner {
        viewPager.pageMargin = pageMargin
        return this
    }

    fun setPageTransformer(transformer: ViewPager.PageTransformer): Banner {
        // true draws the pages in reverse order.
        viewPager.setPageTransformer(true, transformer)
        return this
    }

    /**
     * Must be set before update: images are loaded as their views are created, and ones created
     * without a loader stay empty.
     */
    fun setImageLoader(imageLoader: IBannerImageLoader): Banner {
        this.imageLoader = imageLoader
        return this
    }

    /**
     * Starts auto play; pages only turn once there are at least two images.
     */
    fun start(): Banner {
        isStarted = true
        startAutoPlay()
        return this
    }

    /**
     * Replaces all images. Each image's title, when given, becomes its content description.
     */
    fun update(imageUrls: List<*>, titles: List<String>?) {
        // Clears the pending turn so the interval restarts from this update.
        stopAutoPlay()
        count = imageUrls.size

        val imageViews = ArrayList<ImageView>()
        // An empty list leaves no pages and count 0, so auto play stays off.
        if (count == 1) {
            imageViews.add(createImageView(imageUrls[0], titles?.getOrNull(0)))
        } else if (count > 1) {
            // E.g. count 3: slots 0..4 show images 2, 0, 1, 2, 0.
            for (slot in 0..count + 1) {
                val index = when (slot) {
                    0 -> count - 1
                    count + 1 -> 0
                    else -> slot - 1
                }
                // titles may be null or shorter than imageUrls. A missing title leaves no content
                // description, and a null url leaves the image empty.
                imageViews.add(createImageView(imageUrls[index], titles?.getOrNull(index)))
            }
        }

        // Detaching the adapter first drops the old pages, so every slot is built from the new
        // images.
        viewPager.adapter = null
        adapter.notifyDataSetChanged(imageViews)
        viewPager.adapter = adapter
        if (count > 1) {
            // Starts on slot 1, the real first image, so there is a copy to scroll to on either
            // side.
            viewPager.setCurrentItem(1, false)
        }

        startAutoPlay()
    }

    private fun createImageView(url: Any?, title: String?): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.contentDescription = title
        if (url != null) {
            imageLoader?.displayImage(imageView, url)
        }
        return imageView
    }

    fun setOnBannerClickListener(onBannerClickListener: OnBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener
    }

    fun removeBannerClickListener() {
        this.onBannerClickListener = null
    }

    private fun startAutoPlay() {
        autoPlayHandler.removeCallbacks(autoPlayTask)
        // Removing first keeps update, attach and touch-up from ever queueing two tasks.
        // IS_AUTO_PLAY can switch auto play off everywhere.
        if (isStarted && BannerConfig.IS_AUTO_PLAY && count > 1) {
            autoPlayHandler.postDelayed(autoPlayTask, BannerConfig.SCROLL_DURATION.toLong())
        }
    }

    private fun stopAutoPlay() {
        autoPlayHandler.removeCallbacks(autoPlayTask)
    }

    /**
     * Auto play pauses while a finger is down.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> stopAutoPlay()
            // Lifting the finger restarts the full interval.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> startAutoPlay()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        // Detaching removes the pending task, so the main-thread handler no longer holds the view.
        stopAutoPlay()
        super.onDetachedFromWindow()
    }

    /**
     * Without an exact height (wrap_content) the banner takes [HEIGHT_RATIO] of its width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // E.g. width 1000px under wrap_content gives 400px; with AT_MOST 300 it gives 300. With
        // width 0 the spec is left as it is.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY && width > 0) {
            var height = (width * HEIGHT_RATIO).toInt()
            if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
                height = minOf(height, View.MeasureSpec.getSize(heightMeasureSpec))
            }
            heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    companion object {
        private const val HEIGHT_RATIO = 0.4f
    }
}
