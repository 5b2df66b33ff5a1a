/*
 * Reports user-behaviour trace events to the server through Requester, but only after both codes
 * pass validation.
 */
package com.sylario.app.huhumjb.utils;

import com.sylario.app.base.Utils.L;
import com.sylario.app.common.framework.trace.TraceUtil;
import com.sylario.app.huhumjb.request.Requester;

/**
 * 用户行为数据追踪
 */
public class TraceUtils {

    /**
     * 数据统计
     *
     * @param eventCode 标识
     * @param pathCode  参数
     */
    public static void reportTraceInfo(String eventCode, String pathCode) {
        // The event is dropped silently if TraceUtil.isValid rejects either code; otherwise it is
        // logged and then sent.
        if (!TraceUtil.isValid(eventCode) || !TraceUtil.isValid(pathCode)) {
            return;
        }
        L.e("\u6570\u636e\u57cb\u70b9", "eventCode = " + eventCode + ", pathCode = " + pathCode);
        Requester.getInstance().reportTraceInfo(eventCode, pathCode);
    }
}
