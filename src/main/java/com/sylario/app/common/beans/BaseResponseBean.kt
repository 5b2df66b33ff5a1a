/*
 * Generic response wrapper pairing a boolean status with an optional payload of any type.
 */
package com.sylario.app.common.beans

open class BaseResponseBean<Entity>(
    var status: Boolean = false,
    var msg: Entity? = null
)
