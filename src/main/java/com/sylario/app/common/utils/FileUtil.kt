/*
 * Offers static helpers for files and folders: it creates, tests, writes and recursively deletes
 * them, reads UTF-8 assets, copies a content or file Uri into a temp file, and formats byte
 * counts. writeFile calls isFileExist and createFile, and createFile calls makeDirs and
 * deleteFile, so an existing non-empty target is removed before an empty one is made. uri2File
 * runs the private helpers getFileName, splitFileName, rename and copy in that order. The
 * String-path overloads of createFile, makeDirs, isFileExist, isFolderExist and deleteFile turn a
 * null or blank path into null, false or true instead of throwing.
 */
package com.sylario.app.common.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.text.DecimalFormat

object FileUtil {
    private const val TAG = "FileUtil"

    private const val DOT = "."

    private const val CHARSET_DEF = "utf-8"

    /**
     * 4096-byte buffer that copy fills and writes on each pass of its loop.
     */
    private const val DEFAULT_BUFFER_SIZE = 1024 * 4

    private val SEP = File.separator

    /**
     * Opens the asset through the app-wide context from ContextUtil and decodes it as UTF-8; use
     * closes the reader and the stream under it. A missing asset makes AssetManager.open throw
     * IOException, which is not caught here.
     */
    @JvmStatic
    fun readFileFromAssets(fileName: String): String {
        val assets = ContextUtil.getContext().assets
        val `is` = assets.open(fileName)
        return BufferedReader(InputStreamReader(`is`, Charsets.UTF_8)).use { it.readText() }
    }

    /**
     * Returns false for a blank path, and true with no disk access for null or blank content. An
     * IOException while opening, writing or flushing is logged and gives false; an error in close
     * is only logged and leaves the result unchanged.
     */
    @JvmStatic
    fun writeFile(filePath: String?, content: String?, append: Boolean): Boolean {
        if (filePath.isNullOrBlank()) {
            return false
        }
        if (content.isNullOrBlank()) {
            return true
        }
        var flag: Boolean
        var fw: FileWriter? = null
        try {
            // Without append, createFile deletes any existing non-empty file first so it is
            // replaced. With append = true an existing non-empty file is kept and written at its end.
            if (!append || !isFileExist(filePath)) {
                createFile(filePath)
            }
            fw = FileWriter(filePath, append)
            fw.write(content)
            fw.flush()
            flag = true
        } catch (e: IOException) {
            e.printStackTrace()
            flag = false
        } finally {
            if (fw != null) {
                try {
                    fw.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return flag
    }

    /**
     * @param path 文件路径
     */
    @JvmStatic
    fun createFile(path: String?): File? {
        return if (path.isNullOrBlank()) {
            null
        } else createFile(File(path))
    }

    /**
     * @param file 文件
     */
    @JvmStatic
    fun createFile(file: File): File? {
        // Parent folders are made first; if they cannot be made, null is returned and the file is
        // not touched.
        if (!makeDirs(file.parentFile)) {
            return null
        }

        // A non-empty file at the path is deleted so that createNewFile can make a fresh empty
        // one; null is returned when createNewFile reports false or throws.
        if (isFileExist(file)) {
            deleteFile(file)
        }
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        return null
    }

    /**
     * @param filePath 文件路径
     */
    private fun getFolderName(filePath: String): String {
        if (filePath.isBlank()) {
            return filePath
        }
        val filePosition = filePath.lastIndexOf(SEP)
        return if (filePosition >= 0) filePath.substring(0, filePosition) else filePath
    }

    /**
     * @param filePath 文件路径
     */
    @JvmStatic
    fun makeDirs(filePath: String?): Boolean {
        if (filePath.isNullOrBlank()) {
            return false
        }
        val folder = File(filePath)
        return makeDirs(folder)
    }

    /**
     * @param dir 文件夹
     */
    @JvmStatic
    fun makeDirs(dir: File?): Boolean {
        // An existing folder returns true at once; otherwise mkdirs creates every missing ancestor
        // and reports whether it succeeded.
        if (dir == null) {
            return false
        }
        return if (isFolderExist(dir)) {
            true
        } else dir.mkdirs()
    }

    /**
     * @param filePath 文件路劲
     */
    @JvmStatic
    fun isFileExist(filePath: String?): Boolean {
        return if (filePath.isNullOrBlank()) {
            false
        } else isFileExist(File(filePath))
    }

    /**
     * @param file 文件
     */
    @JvmStatic
    fun isFileExist(file: File?): Boolean {
        // A zero-length file counts as absent, and a directory gives false.
        return file != null && file.isFile && file.exists() && file.length() > 0
    }

    /**
     * @param directoryPath 文件路径
     */
    @JvmStatic
    fun isFolderExist(directoryPath: String?): Boolean {
        return if (directoryPath.isNullOrBlank()) {
            false
        } else isFolderExist(File(directoryPath))
    }

    /**
     * @param dir 文件夹
     */
    @JvmStatic
    fun isFolderExist(dir: File?): Boolean {
        return dir != null && dir.isDirectory && dir.exists()
    }

    /**
     * @param path 文件路径
     */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        // A blank path means there is nothing to delete and returns true, while a null File in the
        // overload below returns false.
        return if (path.isNullOrBlank()) {
            true
        } else deleteFile(File(path))
    }

    /**
     * Deletes depth first: each child file is removed, each child folder recurses, then the folder
     * itself goes. Only the last delete decides the result, because a child that could not be
     * removed leaves the folder non-empty and File.delete then returns false.
     */
    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        if (file == null) {
            return false
        }

        // A path that does not exist counts as already deleted.
        if (!file.exists()) {
            return true
        }

        if (file.isFile) {
            return file.delete()
        }

        // Anything that exists but is neither a regular file nor a directory is left in place and
        // reported as false.
        if (!file.isDirectory) {
            return false
        }

        val files = file.listFiles() ?: return true

        for (f in files) {
            if (f.isFile) {
                f.delete()
            } else if (f.isDirectory) {
                deleteFile(f)
            }
        }
        return file.delete()
    }

    /**
     * @param context 上下文
     * @param uri     Uri
     */
    @JvmStatic
    fun uri2File(context: Context, uri: Uri): File? {
        // Copies a content or file Uri into a temp file named after the source and marked
        // deleteOnExit. Null is returned when the Uri cannot be opened or when any exception is
        // thrown along the way.
        return try {
            val originalName = getFileName(context, uri)
            val position = splitFileName(originalName)
            // The "tmp" prefix keeps createTempFile's prefix at three characters or more even for
            // an empty name. For example, "photo.jpg" first gives tmpphoto<random>.jpg, and rename
            // then turns it into photo.jpg in the same temp folder.
            val tempFile = rename(File.createTempFile("tmp" + position[0], position[1]), originalName)
            tempFile.deleteOnExit()
            var os: OutputStream? = null
            var ins: InputStream? = null
            try {
                ins = context.contentResolver.openInputStream(uri)
            } catch (ignore: FileNotFoundException) {
                // The temp file is removed before returning so that no empty file is left behind.
                tempFile.delete()
                return null
            }

            try {
                os = FileOutputStream(tempFile)
            } catch (ignore: FileNotFoundException) {
            }

            // If the output stream failed to open, copy does nothing and the empty temp file is
            // still returned.
            copy(ins, os)
            ins?.close()
            os?.close()
            tempFile
        } catch (e: Exception) {
            null
        }

    }

    /**
     * @param fileName 文件名
     */
    private fun splitFileName(fileName: String): Array<String> {
        // Splits at the last dot and keeps the dot with the extension: "archive.tar.gz" gives
        // ["archive.tar", ".gz"], and a name with no dot gives [name, ""].
        var name = fileName
        var extension = ""
        val lastIndexOf = fileName.lastIndexOf(DOT)
        if (lastIndexOf != -1) {
            name = fileName.substring(0, lastIndexOf)
            extension = fileName.substring(lastIndexOf)
        }
        return arrayOf(name, extension)
    }

    /**
     * @param context 上下文
     * @param uri     Uri
     */
    private fun getFileName(context: Context, uri: Uri): String {
        var result = ""
        // A content Uri takes its name from the DISPLAY_NAME column of the provider's first row; a
        // missing row or a failed lookup leaves the name empty.
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        } else {
            // Other schemes use the last segment of the path, so /sdcard/Pictures/a.png gives
            // a.png; a null path gives an empty name.
            result = uri.path ?: return ""
            val cut = result.lastIndexOf(File.separator)
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

    /**
     * @param file    文件
     * @param newName 文件名
     */
    private fun rename(file: File, newName: String): File {
        val newFile = File(file.parent, newName)
        // A blank name, or one that resolves to another folder (for example one containing ../),
        // leaves the temp file as it is.
        if (newName.isBlank() || newFile.canonicalFile.parentFile != file.canonicalFile.parentFile) {
            return file
        }
        if (newFile != file) {
            // Any older file with the target name is deleted first so that renameTo has a free
            // target.
            if (newFile.exists() && newFile.delete()) {
                L.d(TAG, "Delete old $newName file")
            }
            if (file.renameTo(newFile)) {
                L.d(TAG, "Rename file to $newName")
            }
        }
        return newFile
    }

    /**
     * @param ins 输入流
     * @param os  输出流
     */
    private fun copy(ins: InputStream?, os: OutputStream?) {
        // Copies until read returns -1 and closes neither stream, so the caller must close both; a
        // null stream on either side means nothing is copied.
        if (ins == null || os == null) {
            return
        }

        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var len = ins.read(buffer)
        while (len != -1) {
            os.write(buffer, 0, len)
            len = ins.read(buffer)
        }
    }

    /**
     * @param context 上下文
     * @param uri     Uri
     */
    @JvmStatic
    fun uri2FilePath(context: Context, uri: Uri): String {
        // Returns an empty string when uri2File gives null.
        val file = uri2File(context, uri)
        return file?.absolutePath ?: ""
    }

    /**
     * @param size 文件字节长度
     */
    @JvmStatic
    fun getFileSize(size: Long): String {
        // Zero and negative sizes both print as 0B.
        if (size <= 0) {
            return "0B"
        }
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // The unit index is the whole part of log base 1024 of the size. For 1536: 3.19 / 3.01 ≈
        // 1.06 gives index 1, and 1536 / 1024 = 1.5 prints as "1.5 KB". 1000 stays at index 0 and
        // prints as "1,000 B" because the pattern groups thousands.
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / Math.pow(
                1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }
}
