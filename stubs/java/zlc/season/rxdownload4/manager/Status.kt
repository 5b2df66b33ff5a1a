/* Stand-in for RxDownload4 (not served by any registry here): only the members this app calls. */
package zlc.season.rxdownload4.manager

import zlc.season.rxdownload4.Progress

/** State of a download with its progress. Two statuses of the same kind are equal. */
sealed class Status(val progress: Progress) {
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = javaClass.simpleName
}

class Normal(progress: Progress = Progress()) : Status(progress)
class Pending(progress: Progress = Progress()) : Status(progress)
class Started(progress: Progress = Progress()) : Status(progress)
class Downloading(progress: Progress = Progress()) : Status(progress)
class Paused(progress: Progress = Progress()) : Status(progress)
class Completed(progress: Progress = Progress()) : Status(progress)
class Failed(progress: Progress = Progress(), val throwable: Throwable? = null) : Status(progress)
class Deleted(progress: Progress = Progress()) : Status(progress)
