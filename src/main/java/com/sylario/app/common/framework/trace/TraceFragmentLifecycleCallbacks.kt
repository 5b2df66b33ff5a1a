/*
 * Reports annotated fragments on every resume, so returning to a fragment reports it again. The
 * path joins the activity stack history with the fragment's own path code.
 */
package com.sylario.app.common.framework.trace

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

abstract class TraceFragmentLifecycleCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        if (TraceUtil.hasTraceInfo(f)) {
            reportTraceInfo(TraceUtil.getEventCode(f), TraceUtil.getTotalPathCode(TraceUtil.getPathCode(f)))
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
