/*
 * Declares a single hook, gotoLogin, for implementers to supply.
 */
package com.sylario.app.common.base.interfaces

/**
 * @Description: 登录拦截器
 */
interface ILoginInterceptor {

    fun gotoLogin()
}
