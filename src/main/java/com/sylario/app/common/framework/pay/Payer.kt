/*
 * Static entry point for payments that forwards to a lazily created EasyPayImpl. For WeChat it
 * fixes the package value and computes the request signature from the key argument before
 * forwarding.
 */
package com.sylario.app.common.framework.pay

import android.app.Activity
import com.sylario.app.common.utils.MD5Util

/**
 * 调用支付的工具类
 */
object Payer {

    private val payImpl: IPay by lazy {

        // EasyPay实现支付
        EasyPayImpl()
    }

    /**
     * 调用支付宝支付
     */
    @JvmStatic
    @JvmOverloads
    fun aliPay(activity: Activity?, orderInfo: String, payCallback: PayCallback? = null) {

        payImpl.aliPay(activity, orderInfo, payCallback)
    }

    /**
     * 调用微信支付
     */
    @JvmStatic
    @JvmOverloads
    fun wechatPay(activity: Activity?, appId: String, partnerId: String, prepayId: String, nonceStr: String, timestamp: String, key: String, payCallback: PayCallback? = null) {

        val packageVal = "Sign=WXPay"
        // The same packageVal passed in the request is signed, so the two must stay equal.
        val sign = buildSign(appId, partnerId, prepayId, packageVal, nonceStr, timestamp, key)

        payImpl.wechatPay(activity, appId, partnerId, prepayId, packageVal, nonceStr, timestamp, sign, payCallback)
    }

    /**
     * 创建签名
     */
    private fun buildSign(appId: String, partnerId: String, prepayId: String, packageVal: String, nonceStr: String, timestamp: String, key: String): String {

        // Sorted map orders keys alphabetically. With appId A, partnerId P, prepayId Q, nonceStr
        // N, timestamp T and key K, the signed text is
        // appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T&key=K.
        val map = sortedMapOf<String, String>()
        map["appid"] = appId
        map["partnerid"] = partnerId
        map["prepayid"] = prepayId
        map["package"] = packageVal
        map["noncestr"] = nonceStr
        map["timestamp"] = timestamp

        val sb = StringBuilder()
        map.entries.forEach {

            sb.append("${it.key}=${it.value}&")
        }

        return MD5Util.encode(sb
                .append("key=$key")
                .toString(), isUpperCase = true)
    }
}
