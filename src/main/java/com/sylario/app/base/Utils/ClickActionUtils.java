package com.sylario.app.base.Utils;

import com.sylario.app.EtxgsApp;
import com.sylario.app.common.framework.umeng.UmengUtil;

/**
 * Records a click as an analytics event named by its code.
 */
public class ClickActionUtils {
    private ClickActionUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void clickAction(String code) {
        // The caller passes no Context; EtxgsApp.context is used instead.
        UmengUtil.onEvent(EtxgsApp.context, code);
    }
}
