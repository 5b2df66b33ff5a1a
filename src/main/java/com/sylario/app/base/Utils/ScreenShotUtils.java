package com.sylario.app.base.Utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshot helpers.
 */
public class ScreenShotUtils {
    private ScreenShotUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Writes the bitmap as a JPEG to path (parent folders are made); true when the file was
     * written. A null bitmap writes nothing.
     */
    public static boolean savePic(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File folder = file.getParentFile();
        // If the folder cannot be made, opening the stream throws and the method returns false.
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90. The stream is flushed even when compress returns false, and that false
            // is returned.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return written;
        } catch (IOException e) {
            L.e(e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    L.e(e.getMessage());
                }
            }
        }
    }
}
