/*
 * Keeps one ShareManager in a static field, alongside static share tag, source id and vip values,
 * and remembers the latest context passed in.
 */
package com.sylario.app.huhumjb.dialog;

import android.content.Context;

import java.util.HashMap;

/**
 * 分享工具类
 */
public class ShareManager {
    public static ShareManager getInstance;
    public static Context mContext;
    /**分享标识**/
    public static String shareTag;
    /*
    源id*/
    public static String shareId;
    /** 是否是vip**/
    public static String vip;


    // 每次调用都会重新创建实例
    public static synchronized ShareManager getShareManager(Context context) {
        if (getInstance == null) {
            // Either branch ends with a new instance whose constructor overwrites the static
            // context.
            getInstance = new ShareManager(context);
        }else {
            getInstance =null;
            getInstance = new ShareManager(context);
        }
        return getInstance;
    }
    public ShareManager(Context context){
        ShareManager.mContext =context;
    }


    public void shareToWX(HashMap<String,Object> shareData,String type){

    }
}
