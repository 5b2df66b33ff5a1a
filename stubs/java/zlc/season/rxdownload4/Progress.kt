/* Stand-in for RxDownload4 (not served by any registry here): only the members this app calls. */
package zlc.season.rxdownload4

/** Bytes written so far and the expected size; totalSize <= 0 means the server sent no length. */
class Progress(
    val downloadSize: Long = 0L,
    val totalSize: Long = 0L,
    val isChunked: Boolean = false
) {
    /** Share done, from 0 to 100. */
    fun percent(): Double = if (totalSize <= 0L) 0.0 else downloadSize * 100.0 / totalSize
}
