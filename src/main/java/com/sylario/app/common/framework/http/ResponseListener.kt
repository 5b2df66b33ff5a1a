/*
 * Only onFailure must be implemented; both success hooks are no-ops unless overridden.
 */
package com.sylario.app.common.framework.http

abstract class ResponseListener<T> {
    abstract fun onFailure(msg: String?)

    open fun onSuccess(data: T) {}


    open fun onEmptyDataSuccess() {}
}
