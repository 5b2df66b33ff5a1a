/*
 * Common result interface that EasyPayImpl maps both payment channels' callbacks onto.
 */
package com.sylario.app.common.framework.pay

/**
 * 用于将各个框架的支付回调归一
 */
interface PayCallback {

    fun onSuccess()

    fun onCancel()

    fun onFailure(code: Int, message: String?)
}
