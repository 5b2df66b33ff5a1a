/*
 * Implements IPay on top of the EasyPay library. Each method fills the matching request object and
 * hands it, with the activity, to EasyPay.pay. It then maps the library's success, failed and
 * cancel callbacks one to one onto PayCallback. The Alipay and WeChat payer objects are created
 * lazily on first use and then reused.
 */
package com.sylario.app.common.framework.pay

import android.app.Activity
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli

/**
 * EasyPay实现支付
 */
class EasyPayImpl : IPay {

    /**
     * Created on the first aliPay call; WXPay.getInstance() likewise runs only on the first
     * wechatPay call.
     */
    private val aliPay by lazy { AliPay() }
    private val wechatPay by lazy { WXPay.getInstance() }

    override fun aliPay(activity: Activity?, orderInfo: String, payCallback: PayCallback?) {

        val alipayInfoImpli = AlipayInfoImpli()
        alipayInfoImpli.orderInfo = orderInfo

        // With a null payCallback each result callback here does nothing.
        EasyPay.pay(aliPay, activity, alipayInfoImpli, object : IPayCallback {
            override fun success() {
                payCallback?.onSuccess()
            }

            override fun failed(code: Int, message: String?) {
                payCallback?.onFailure(code, message)
            }

            override fun cancel() {
                payCallback?.onCancel()
            }
        })
    }

    override fun wechatPay(activity: Activity?, appId: String, partnerId: String, prepayId: String, packageVal: String, nonceStr: String, timestamp: String, sign: String, payCallback: PayCallback?) {

        // Fields are copied as given; sign must already be computed over these same values, as
        // Payer.buildSign does.
        val wechatPayInfoImpli = WXPayInfoImpli()
        wechatPayInfoImpli.appid = appId
        wechatPayInfoImpli.partnerid = partnerId
        wechatPayInfoImpli.prepayId = prepayId
        wechatPayInfoImpli.packageValue = packageVal
        wechatPayInfoImpli.nonceStr = nonceStr
        wechatPayInfoImpli.timestamp = timestamp
        wechatPayInfoImpli.sign = sign

        EasyPay.pay(wechatPay, activity, wechatPayInfoImpli, object : IPayCallback {
            override fun success() {
                payCallback?.onSuccess()
            }

            override fun failed(code: Int, message: String?) {
                payCallback?.onFailure(code, message)
            }

            override fun cancel() {
                payCallback?.onCancel()
            }
        })
    }
}
