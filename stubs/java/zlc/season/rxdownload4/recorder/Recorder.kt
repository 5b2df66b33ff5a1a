/* Stand-in for RxDownload4 (not served by any registry here): only the members this app calls. */
package zlc.season.rxdownload4.recorder

import zlc.season.rxdownload4.manager.Status
import zlc.season.rxdownload4.manager.TaskManager
import zlc.season.rxdownload4.task.Task

/** Told about each task a manager handles and each status it reaches. */
interface TaskRecorder {
    fun insert(manager: TaskManager)

    fun update(manager: TaskManager, status: Status)

    fun delete(manager: TaskManager)
}

object EmptyRecorder : TaskRecorder {
    override fun insert(manager: TaskManager) {}
    override fun update(manager: TaskManager, status: Status) {}
    override fun delete(manager: TaskManager) {}
}

/** Keeps the recorded tasks (for this process) in RxDownloadRecorder. */
class RoomRecorder : TaskRecorder {
    override fun insert(manager: TaskManager) {
        // Kept in memory only, unlike RxDownload4's RoomRecorder, which stores records in a Room
        // database.
        RxDownloadRecorder.records[manager.task] = manager
    }

    override fun update(manager: TaskManager, status: Status) {
        RxDownloadRecorder.records[manager.task] = manager
    }

    override fun delete(manager: TaskManager) {
        RxDownloadRecorder.records.remove(manager.task)
    }
}

/** The recorded tasks. */
object RxDownloadRecorder {
    internal val records = java.util.concurrent.ConcurrentHashMap<Task, TaskManager>()

    /** Pauses every recorded task that is waiting or downloading. */
    fun stopAll() {
        records.values.forEach { it.pauseInternal() }
    }
}
