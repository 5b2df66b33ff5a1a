/* Stand-in for RxDownload4 (not served by any registry here): only the members this app calls. */
package zlc.season.rxdownload4.manager

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import zlc.season.rxdownload4.Progress
import zlc.season.rxdownload4.recorder.EmptyRecorder
import zlc.season.rxdownload4.recorder.TaskRecorder
import zlc.season.rxdownload4.task.Task
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads one task over OkHttp into savePath/saveName (through a ".download" file that is
 * renamed when complete) and tells its subscribers, on the main thread, each status it reaches.
 */
class TaskManager internal constructor(
    val task: Task,
    private val notificationCreator: NotificationCreator,
    private val recorder: TaskRecorder
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val subscribers = LinkedHashMap<Any, (Status) -> Unit>()
    private var call: Call? = null

    @Volatile
    internal var status: Status = targetFile().let {
        if (it.exists() && !tmpFile().exists()) Completed(Progress(it.length(), it.length())) else Normal()
    }
        private set

    init {
        notificationCreator.init(task)
        recorder.insert(this)
    }

    internal fun targetFile() = File(task.savePath, task.saveName)

    private fun tmpFile() = File(task.savePath, task.saveName + ".download")

    internal fun addSubscriber(function: (Status) -> Unit): Any {
        val tag = Any()
        synchronized(subscribers) { subscribers[tag] = function }
        return tag
    }

    internal fun removeSubscriber(tag: Any) {
        synchronized(subscribers) { subscribers.remove(tag) }
    }

    internal fun startTask() {
        val newCall: Call
        synchronized(this) {
            if (status is Pending || status is Started || status is Downloading) return
            // The request carries no Range header, so each start fetches the whole file again into
            // a fresh .download file, unlike RxDownload4, which resumes an unfinished download
            // from the bytes already saved.
            newCall = client.newCall(Request.Builder().url(task.url).build())
            call = newCall
            emit(Pending(status.progress))
        }
        newCall.enqueue(object : Callback {
            override fun onFailure(c: Call, e: IOException) {
                emitFor(c) { Failed(status.progress, e) }
            }

            override fun onResponse(c: Call, response: Response) {
                try {
                    response.use { save(c, it) }
                } catch (e: IOException) {
                    emitFor(c) { Failed(status.progress, e) }
                }
            }
        })
    }

    private fun save(c: Call, response: Response) {
        if (!response.isSuccessful) {
            emitFor(c) { Failed(status.progress, IOException("HTTP " + response.code())) }
            return
        }
        val body = response.body() ?: throw IOException("empty body")
        val total = body.contentLength()
        val chunked = total <= 0L
        emitFor(c) { Started(Progress(0L, total, chunked)) }
        val tmp = tmpFile()
        tmp.parentFile?.mkdirs()
        var done = 0L
        var lastReport = System.nanoTime() / 1_000_000L - 200L
        body.byteStream().use { input ->
            FileOutputStream(tmp).use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    done += read
                    val now = System.nanoTime() / 1_000_000L
                    if (now - lastReport >= 200L) {
                        lastReport = now
                        val size = done
                        emitFor(c) { Downloading(Progress(size, total, chunked)) }
                    }
                }
            }
        }
        val target = targetFile()
        if (target.exists()) target.delete()
        if (!tmp.renameTo(target)) throw IOException("cannot rename $tmp to $target")
        emitFor(c) { Completed(Progress(done, if (chunked) done else total, chunked)) }
    }

    /** Stops a waiting or running download; the next start downloads again from the beginning. */
    internal fun pauseInternal() {
        synchronized(this) {
            if (status !is Pending && status !is Started && status !is Downloading) return
            call?.cancel()
            call = null
            emit(Paused(status.progress))
        }
    }

    internal fun deleteTask() {
        synchronized(this) {
            call?.cancel()
            call = null
            targetFile().delete()
            tmpFile().delete()
            emit(Deleted())
            recorder.delete(this)
        }
    }

    /** Emits only while c is still this manager's current call (not paused, deleted or restarted). */
    private fun emitFor(c: Call, next: () -> Status) {
        synchronized(this) {
            if (call !== c) return
            val s = next()
            if (s is Completed || s is Failed) call = null
            emit(s)
        }
    }

    private fun emit(s: Status) {
        status = s
        if (s !is Deleted) recorder.update(this, s)
        mainHandler.post {
            val list = synchronized(subscribers) { subscribers.values.toList() }
            list.forEach { it(s) }
            showNotification(s)
        }
    }

    private fun showNotification(s: Status) {
        val notification = notificationCreator.create(task, s) ?: return
        val context = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Context
        } catch (e: Exception) {
            null
        } ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(task.hashCode(), notification)
    }

    internal companion object {
        val client = OkHttpClient()
        val pool = ConcurrentHashMap<Task, TaskManager>()
    }
}

/** The manager of this task (the same one for every task with this url). */
fun Task.manager(
    notificationCreator: NotificationCreator = EmptyNotification,
    recorder: TaskRecorder = EmptyRecorder
): TaskManager = TaskManager.pool.getOrPut(this) { TaskManager(this, notificationCreator, recorder) }

/** Calls function with each later status, on the main thread; returns the subscription's tag. */
fun TaskManager.subscribe(function: (Status) -> Unit): Any = addSubscriber(function)

/** Stops calling the subscription with this tag. */
fun TaskManager.dispose(tag: Any) = removeSubscriber(tag)

fun TaskManager.start() = startTask()

fun TaskManager.delete() = deleteTask()

fun TaskManager.file(): File = targetFile()

fun TaskManager.currentStatus(): Status = status
