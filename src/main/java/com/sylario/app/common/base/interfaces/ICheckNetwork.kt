/*
 * Contract for screens that opt into network checking and receive availability callbacks.
 */
package com.sylario.app.common.base.interfaces

/**
 * @Description: 是否需要检测网络
 */
interface ICheckNetwork {

    fun needCheckNetwork(): Boolean
    fun networkAvailable()
    fun networkUnavailable()
}
