/*
 * Reports page-trace codes from the activity lifecycle: each created activity annotated with
 * TraceInfo is reported once with its full path. Each FragmentActivity has the shared fragment
 * callback registered on creation and removed on destruction, so resumed annotated fragments are
 * reported as well. Subclasses supply reportTraceInfo, which receives both activity and fragment
 * reports.
 */
package com.sylario.app.common.framework.trace

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.app.FragmentActivity

abstract class TraceActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * One lazily created instance is shared by every activity, and unregistering needs this same
     * object. It forwards fragment reports to the outer reportTraceInfo.
     */
    private val fragmentLifecycleCallbacks : TraceFragmentLifecycleCallbacks by lazy {
        object : TraceFragmentLifecycleCallbacks() {
            override fun reportTraceInfo(eventCode: String, pathCode: String) {
                this@TraceActivityLifecycleCallbacks.reportTraceInfo(eventCode, pathCode)
            }
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        // 注册 Fragment 生命周期回调
        registerFragmentLifecycleCallbacks(activity)
        if (TraceUtil.hasTraceInfo(activity)) {
            reportTraceInfo(TraceUtil.getEventCode(activity), TraceUtil.getTotalPathCode(activity))
        }
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
        // 注销 Fragment 生命周期回调
        unregisterFragmentLifecycleCallbacks(activity)
    }

    private fun registerFragmentLifecycleCallbacks(activity: Activity?) {
        // Only support-library activities get fragment tracking, and false means fragments nested
        // inside other fragments are not observed.
        if (activity is FragmentActivity) {
            activity.supportFragmentManager
                    .registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
        }
    }

    private fun unregisterFragmentLifecycleCallbacks(activity: Activity?) {
        if (activity is FragmentActivity) {
            activity.supportFragmentManager
                    .unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        }
    }

    /**
     * 数据上报接口.
     * 可以把上报框架的代码放在外面
     * @param pathCode 页面路径代码
     * @param eventCode 页面事件代码
     */
    abstract fun reportTraceInfo(@TraceConstant.Event eventCode: String, @TraceConstant.Path pathCode: String)
}
