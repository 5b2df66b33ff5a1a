/*
 * Callback a WorkNode fires when its work reports completion.
 */
package com.sylario.app.common.framework.workflow

interface IWorkComplete {
    fun workComplete()
}
