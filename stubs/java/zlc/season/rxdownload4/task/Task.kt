/* Stand-in for RxDownload4 (not served by any registry here): only the members this app calls. */
package zlc.season.rxdownload4.task

import android.os.Environment

/**
 * One download: where from and where to. Two tasks with the same url are the same task.
 * An empty saveName means the last path segment of the url; an empty savePath means the
 * public Download folder.
 */
class Task(
    val url: String,
    taskName: String = "",
    saveName: String = "",
    savePath: String = ""
) {
    val saveName: String = if (saveName.isNotEmpty()) saveName else nameFromUrl(url)
    val taskName: String = if (taskName.isNotEmpty()) taskName else this.saveName
    val savePath: String = if (savePath.isNotEmpty()) savePath
        else Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path

    override fun equals(other: Any?): Boolean = other is Task && other.url == url

    override fun hashCode(): Int = url.hashCode()

    private companion object {
        fun nameFromUrl(url: String): String {
            val path = url.substringBefore('?').substringBefore('#').trimEnd('/')
            val name = path.substringAfterLast('/')
            return if (name.isEmpty() || name.contains(':')) url.hashCode().toString() else name
        }
    }
}
