/*
 * Wraps an IWork. The callback is stored before doWork runs, so work that completes synchronously
 * still advances the flow.
 */
package com.sylario.app.common.framework.workflow

data class WorkNode(private val work: IWork) {
    private var workComplete: IWorkComplete? = null

    fun setWorkCompleteCallback(workComplete: IWorkComplete) {
        this.workComplete = workComplete
        work.doWork(this)
    }

    fun removeWorkCompleteCallback() {
        workComplete = null
    }

    fun workComplete() {
        workComplete?.workComplete()
    }
}
