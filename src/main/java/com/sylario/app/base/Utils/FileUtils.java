package com.sylario.app.base.Utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {
    private FileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Deletes the file at path; true when it was there and is gone.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // isFile comes first, so a directory path returns false instead of an empty folder being
        // deleted.
        return file.isFile() && file.delete();
    }
}
