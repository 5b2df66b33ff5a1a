/*
 * Single-method contract a WorkNode calls to run its work.
 */
package com.sylario.app.common.framework.workflow

interface IWork {
    fun doWork(workNode: WorkNode)
}
