/*
 * Defines the event bus contract: post tagged events, register typed callbacks per subscriber and
 * tag, unregister a subscriber, and tear everything down.
 */
package com.sylario.app.common.framework.eventbus

interface IEventBus {
     fun post(event: Any?, tag: String? = "")
     fun <T> register(
        subscriber: Any?,
        eventTag: String? = "",
        callback: EventCallback<T>?
    )

     fun unregister(subscriber: Any?)
     fun destroy()

    abstract class EventCallback<T> {
        abstract fun callback(t: T)
    }
}
