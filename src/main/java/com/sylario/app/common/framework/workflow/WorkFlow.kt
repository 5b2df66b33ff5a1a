/*
 * Runs WorkNodes one after another. Each node's completion callback starts the next node, and the
 * last node's completion ends the chain.
 */
package com.sylario.app.common.framework.workflow

class WorkFlow private constructor(private val workNodeList: List<WorkNode>) {

    fun start() {
        if (workNodeList.isEmpty()) return
        // Clears old callbacks so that a node finishing from an earlier run cannot advance this
        // one.
        reset()
        startWithIndex(0)
    }

    private fun startWithIndex(index: Int) {
        if (workNodeList.count() > index) {
            // Setting the callback also starts the node's work.
            workNodeList[index].setWorkCompleteCallback(object : IWorkComplete {
                override fun workComplete() {
                    if (workNodeList.lastIndex >= index + 1) {
                        startWithIndex(index + 1)
                    }
                }
            })
        }
    }

    private fun reset() {
        workNodeList.forEach { item -> item.removeWorkCompleteCallback() }
    }

    class Builder {
        private val workNodeList = mutableListOf<WorkNode>()

        fun addWorkNode(workNode: WorkNode): Builder {
            workNodeList.add(workNode)
            return this
        }

        fun build(): WorkFlow {
            return WorkFlow(workNodeList)
        }
    }
}
