/* Stand-in for RxDownload4 (not served by any registry here): only the members this app calls. */
package zlc.season.rxdownload4.manager

import android.app.Notification
import zlc.season.rxdownload4.task.Task

/** Makes the notification shown for a task; a null notification shows nothing. */
interface NotificationCreator {
    fun init(task: Task)

    fun create(task: Task, status: Status): Notification?
}

/** Shows no notification. */
object EmptyNotification : NotificationCreator {
    override fun init(task: Task) {}

    override fun create(task: Task, status: Status): Notification? = null
}
