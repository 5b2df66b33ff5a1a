package com.sylario.app.common.framework.pay

import android.app.Activity

/**
 * 支付接口
 */
interface IPay {

    /**
     * 调用支付宝支付
     */
    fun aliPay(activity: Activity?, orderInfo: String, payCallback: PayCallback? = null)

    /**
     * 调用微信支付
     */
    fun wechatPay(activity: Activity?, appId: String, partnerId: String, prepayId: String, packageVal: String, nonceStr: String, timestamp: String, sign: String, payCallback: PayCallback? = null)
}
