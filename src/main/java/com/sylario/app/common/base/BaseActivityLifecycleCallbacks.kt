/*
 * Tracks each activity's lifecycle for app-wide bookkeeping and reports network state to
 * activities that ask for it. On creation the activity is registered with AppManager. If it
 * implements ICheckNetwork and wants checks, an initial availability check is posted, and it is
 * subscribed through a NetworkCallback on N and above or a connectivity broadcast receiver below
 * N. Every result reaches the activity as a delayed message on one main-looper Handler. On
 * destruction, whichever subscription the per-activity maps hold is torn down.
 */
package com.sylario.app.common.base

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.sylario.app.common.AppManager
import com.sylario.app.common.KotlinExtension
import com.sylario.app.common.base.interfaces.ICheckNetwork
import com.sylario.app.common.framework.eventbus.EventBus
import com.sylario.app.common.framework.umeng.UmengSdk
import com.sylario.app.common.utils.NetworkUtil

open class BaseActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    companion object {
        private const val MSG_AVAILABLE = 0
        private const val MSG_UNAVAILABLE = 1
    }

    /**
     * Per-activity subscriptions are kept so onActivityDestroyed can unregister exactly what was
     * registered; the SDK check puts each activity in at most one of the two maps.
     */
    private val mBroadcastReceiverMap = HashMap<Activity, BroadcastReceiver>()
    private val mNetworkCallbackMap = HashMap<Activity, ConnectivityManager.NetworkCallback>()
    /**
     * Network events are posted here so networkAvailable and networkUnavailable run on the main
     * thread whatever thread sent them; msg.obj must be the subscribed ICheckNetwork.
     */
    private val mHandler = object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            when(msg?.what) {
                MSG_AVAILABLE -> {
                    val checkNetwork = msg.obj as ICheckNetwork
                    checkNetwork.networkAvailable()
                }
                MSG_UNAVAILABLE -> {
                    val checkNetwork = msg.obj as ICheckNetwork
                    checkNetwork.networkUnavailable()
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity?, saveInstanceState: Bundle?) {
        activity?.let {
            AppManager.addActivity(it)
            if (activity is ICheckNetwork && activity.needCheckNetwork()) {
                checkNetwork(activity)

                if(KotlinExtension.isSdkAbove(Build.VERSION_CODES.N)) {
                    subscribeNetworkStateAboveN(activity)
                } else {
                    subscribeNetworkStateBelowN(activity)
                }
            }
        }
    }

    /**
     * Each start is paired with a stop below, so AppManager's count stays balanced across the
     * visible activities.
     */
    override fun onActivityStarted(activity: Activity?) {
        AppManager.increaseForegroundCount()
    }
    override fun onActivityResumed(activity: Activity?) {
        activity?.let {
            AppManager.setCurrentActivity(it)
            UmengSdk.onPageStart(it::class.java.name)
        }

    }

    override fun onActivityPaused(activity: Activity?) {
        activity?.let {
            UmengSdk.onPageEnd(it::class.java.name)
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        AppManager.reduceForegroundCount()
    }

    override fun onActivitySaveInstanceState(activity: Activity?, saveInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {
        activity?.let {
            val receiver = mBroadcastReceiverMap[it]
            if(receiver != null) {
                it.unregisterReceiver(receiver)
                mBroadcastReceiverMap.remove(activity)
            }
            // remove both returns the callback and drops the entry; null means the activity used
            // the broadcast path or never subscribed.
            val networkCallback = mNetworkCallbackMap.remove(it)
            if(networkCallback != null) {
                (it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
            }

            // Runs for every destroyed activity, whether or not it checked the network.
            EventBus.unregister(it)
            AppManager.removeActivity(it)
        }
    }

    /**
     * 检查网络
     */
    private fun checkNetwork(activity: ICheckNetwork) {
        if(activity.needCheckNetwork()) {
            val message = Message.obtain().apply {
                what = MSG_AVAILABLE
                obj = activity
                // The message type comes from availability at send time: offline when the activity
                // is created means networkUnavailable fires 250 ms later.
                what = if(NetworkUtil.isAvailable()) MSG_AVAILABLE else MSG_UNAVAILABLE
            }

            mHandler.sendMessageDelayed(message, 250) //添加一点延时
        }
    }

    /**
     * SDK版本 >= 24 以后的方法
     */
    private fun subscribeNetworkStateAboveN(activity: Activity) {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.addDefaultNetworkActiveListener {
        }
        val networkCallback = object: ConnectivityManager.NetworkCallback(){
            // Starts false, so the first onAvailable after requestNetwork is not forwarded, since
            // checkNetwork already reported the initial state. After that, each
            // lost-then-available transition is reported once and repeats of the same event are
            // dropped.
            private var isNetworkLost = false

            override fun onAvailable(network: Network?) {
                if(isNetworkLost) {
                    //于网络连接断开后可用
                    val message = Message.obtain().apply {
                        what = MSG_AVAILABLE
                        obj = activity
                    }

                    mHandler.sendMessageDelayed(message, 250)
                    isNetworkLost = false
                }
            }

            override fun onLost(network: Network?) {
                if(!isNetworkLost) {
                    //连接断开
                    val message = Message.obtain().apply {
                        what = MSG_UNAVAILABLE
                        obj = activity
                    }

                    mHandler.sendMessageDelayed(message, 250)
                    isNetworkLost = true
                }
            }
        }
        // An empty NetworkRequest.Builder matches default network capabilities; the callback is
        // kept in the map so it can be unregistered on destroy.
        connectivityManager.requestNetwork(NetworkRequest.Builder().build(), networkCallback)
        mNetworkCallbackMap[activity] = networkCallback
    }

    /**
     * SDK版本 < 24 的方法
     */
    private fun subscribeNetworkStateBelowN(activity: Activity) {
        // Prevents a second receiver for the same activity if creation runs twice.
        if(mBroadcastReceiverMap[activity] == null) {
            val broadcastReceiver = object: BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (context is ICheckNetwork) {
                        // Each connectivity broadcast re-queries availability with no
                        // lost/available flag, so repeated broadcasts can produce repeated
                        // reports.
                        checkNetwork(context)
                    }
                }
            }

            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            activity.registerReceiver(broadcastReceiver, filter)

            mBroadcastReceiverMap[activity] = broadcastReceiver
        }
    }
}
