/*
 * A plain Exception subclass whose only addition is an optional message parameter.
 */
package com.sylario.app.common.framework.http

class NeedLoginException(msg: String = "") : Exception(msg)
