/*
 * Writes a bitmap as a full-quality JPEG into app storage and hands the saved path to
 * PosterXQImgCache, which keeps it until removeImgCache deletes the files.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves images for sharing.
 */
public class ImgFileUtils {
    private ImgFileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Saves the bitmap as name.jpg in the app's picture folder and records the path in
     * PosterXQImgCache. A null bitmap or a failed write records nothing.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files folder is used instead.
        if (folder == null) {
            folder = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // An existing file with the same name is overwritten.
        File file = new File(folder, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Only a successful compress records the path, so a failed encode leaves nothing in
            // the cache.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                PosterXQImgCache.getInstance().addImgCache(file.getAbsolutePath());
            }
        } catch (IOException e) {
            L.e(e.getMessage());
        } finally {
            // out stays null when the stream could not be opened.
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
