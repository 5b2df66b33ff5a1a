/*
 * Offers a static facade that Java can call. It forwards every post, registration, unregistration
 * and teardown to one IEventBus, which is taken from RxBus.getDefault() on first use.
 */
package com.sylario.app.common.framework.eventbus

import com.sylario.app.common.framework.eventbus.rxbus.RxBus

object EventBus {

    private val eventBusImpl: IEventBus by lazy { RxBus.getDefault() }


    @JvmStatic
    @JvmOverloads
    fun post(event: Any, tag: String = "") {
        eventBusImpl.post(event, tag)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> register(
        subscriber: Any,
        eventTag: String = "",
        callback: IEventBus.EventCallback<T>
    ) {
        eventBusImpl.register(subscriber, eventTag, callback)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        eventBusImpl.unregister(subscriber)
    }

    @JvmStatic
    fun destroy() {
        // The lazy instance is never reset, so calls made after destroy() still reach the same
        // bus.
        eventBusImpl.destroy()
    }
}
