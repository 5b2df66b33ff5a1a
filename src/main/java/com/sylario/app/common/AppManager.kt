/*
 * Tracks the app's activities in a stack plus a map from each activity to its simple class name,
 * and finishes them one at a time, by class, from the top, or all at once. Activities enter
 * through addActivity and leave through removeActivity or the finish methods, which also drop them
 * from both structures. finishActivity never finishes an IDoubleClickExit activity. Instead it
 * feeds a two-second double-press timer, and the second press releases shared services and kills
 * the process. A weak reference to the current activity and a foreground counter are kept for
 * callers to set and read.
 */
package com.sylario.app.common

import android.app.Activity
import android.os.Process
import android.os.SystemClock
import com.sylario.app.common.base.interfaces.IDoubleClickExit
import com.sylario.app.common.framework.downloader.Downloader
import com.sylario.app.common.framework.eventbus.EventBus
import com.sylario.app.common.framework.http.RequestManager
import com.sylario.app.common.framework.imageloader.ImageLoader
import com.sylario.app.common.utils.ToastUtil
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Stack
import kotlin.system.exitProcess

object AppManager {
    private val activityStack: Stack<Activity> by lazy { Stack<Activity>() }
    /**
     * Values are simple class names, so two instances of one class share a tag.
     */
    private val activityTagMap: HashMap<Activity, String> by lazy { HashMap<Activity, String>() }
    /**
     * Held weakly so a destroyed activity set as current can still be collected, after which
     * getCurrentActivity falls back to the stack top.
     */
    private var currentActivityRes: WeakReference<Activity>? = null
    private var lastClickTime: Long = 0L
    private var foregroundActivityCount = 0

    val stack: Stack<Activity>
        get() = activityStack

    @JvmStatic
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
        setActivityTag(activity)
    }

    private fun setActivityTag(activity: Activity) {
        if (activityStack.contains(activity)) {
            val name = activity.javaClass.simpleName
            activityTagMap[activity] = name
        }
    }

    @JvmStatic
    fun setCurrentActivity(activity: Activity) {
        currentActivityRes = WeakReference(activity)
    }

    @JvmStatic
    fun getCurrentActivity(): Activity {
        currentActivityRes?.get()?.let {
            return it
        }
        // Throws NoSuchElementException when the weak reference is cleared and the stack is empty.
        return activityStack.lastElement()
    }

    @JvmStatic
    fun finishLastActivity(lastSize: Int = -1) {
        finishLastActivity(lastSize, true)
    }

    @JvmStatic
    fun finishLastActivity(lastSize: Int = -1, filter: Boolean) {
        if (lastSize == 0) {
            return
        }
        var size = lastSize
        // Any value outside 1..stack size, such as the default -1, means the whole stack: with
        // five activities, 2 finishes the top two and 9 finishes all five.
        size = if (size in 1..activityStack.size) size else activityStack.size
        (0 until size).forEach {
          // The top is read anew on each pass because finishActivity removes the one just
          // finished.
          val activity = activityStack.lastElement()
          if (!filter || activity !is IDoubleClickExit) {
                finishActivity(activity)
            }
        }
    }

    @JvmStatic
    fun finishActivity(activity: Activity?) {
        activity?.let {
            // Such an activity stays in the stack; the call only advances the double-press exit
            // timer.
            if (it is IDoubleClickExit) {
                doubleClickExit()
            } else {
                it.finish()
                removeActivity(it)
            }
        }
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        if (activityStack.contains(activity)) {
            activityStack.remove(activity)
        }
        if (activityTagMap.containsKey(activity)) {
            activityTagMap.remove(activity)
        }
    }

    @JvmStatic
    fun finishActivity(clz: Class<*>) {
        // Matches are collected first so the stack is not changed while it is being iterated; only
        // the exact class matches, not subclasses.
        val activityList = mutableListOf<Activity>()
        activityStack.forEach {
            if (it.javaClass == clz) {
                activityList.add(it)
            }
        }
        activityList.forEach {
            finishActivity(it)
        }
    }

    @JvmStatic
    fun finishAllActivity() {
        // Iterates a copy, then clears both structures; IDoubleClickExit activities are finished
        // here too.
        activityStack.toList().forEach {
            it.finish()
        }
        activityStack.clear()
        activityTagMap.clear()
    }

    @JvmStatic
    fun getActivityByTeg(dstTag: String?): Activity? {
        // HashMap order is unspecified, so with two instances of one class either may be returned;
        // a null tag matches nothing.
        activityTagMap.forEach {
            val (activity, tag) = it
            if (tag == dstTag) {
                return activity
            }
        }
        return null
    }

    @JvmStatic
    fun doubleClickExit() {
        doubleClickExit {
            ToastUtil.toast(R.string.app_exit_toast)
        }
    }

    private fun doubleClickExit(toastFunc: () -> Unit) {
        val curClickTime = SystemClock.elapsedRealtime()
        // Example: a press at 10000 ms with lastClickTime 0 shows the toast and stores 10000; a
        // press at 11500 (gap 1500) exits, while one at 12500 (gap 2500) would show the toast
        // again.
        if ((curClickTime - lastClickTime) > 2000L) {
            toastFunc.invoke()
            lastClickTime = curClickTime
        } else {
            exitApp()
        }
    }

    @JvmStatic
    fun exitApp() {
        // Shared services are released before the activities finish and the process is killed.
        releaseAll()
        activityStack.forEach {
            it.finish()
        }
        System.gc()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }


    private fun releaseAll() {
        EventBus.destroy()
        RequestManager.destroy()
        Downloader.stopAll()
        ImageLoader.getInstance().destroy()
    }

    @JvmStatic
    fun increaseForegroundCount() {
        // There is no bounds check, so callers must pair increase and reduce calls or the count
        // drifts.
        foregroundActivityCount++
    }

    @JvmStatic
    fun reduceForegroundCount() {
        foregroundActivityCount--
    }

    @JvmStatic
    fun getForegroundCount(): Int {
        return foregroundActivityCount
    }
}
