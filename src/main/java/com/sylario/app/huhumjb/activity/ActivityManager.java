/*
 * Keeps a static list of activities so any code can reach the newest one or finish one by instance
 * or by class. The list is created on the first addActivity call, so every other method checks it
 * for null first.
 */
package com.sylario.app.huhumjb.activity;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityManager {
    public static LinkedList<Activity> activityStack;
    private static ActivityManager getInstance;

    private ActivityManager() {
    }
    // 单一实例
    public static ActivityManager getAppManager() {
        if (getInstance == null) {
            getInstance = new ActivityManager();
        }
        return getInstance;
    }

    // 添加Activity到堆栈
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new LinkedList<Activity>();
            // The contains checks make adding an activity that is already listed a no-op.
            if(!activityStack.contains(activity)) {
                activityStack.add(activity);
            }
        }else{
            if(!activityStack.contains(activity)) {
                activityStack.add(activity);
            }
        }
    }

    // 获取当前Activity（堆栈中最后一个）
    public Activity getLastActivity() {
        return activityStack!=null? activityStack.getLast():null;
    }

    // 结束指定的Activity(重载)
    public void finishActivity(Class<?> cls) {
        if(activityStack!=null) {
            Activity activity = null;
            // The loop does not stop at a match, so with several instances of cls the last-added
            // one is finished; with no match activity stays null and the overload does nothing.
            for (Activity ac : activityStack) {
                if (ac.getClass().equals(cls)) {
                    activity = ac;
                }
            }
            finishActivity(activity);
        }
    }

    // 结束指定的Activity(重载)
    public void finishActivity(Activity activity) {
        if(activityStack!=null&&activity!=null) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
            activityStack.remove(activity);
        }
    }

    // 结束所有的Activity
    public void finishAllActivity() {
        if(activityStack!=null) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
            // Ends the whole process right after asking each listed activity to finish, without
            // removing any from the list.
            System.exit(0);
        }
    }
}
