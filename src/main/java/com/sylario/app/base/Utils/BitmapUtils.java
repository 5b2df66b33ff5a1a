package com.sylario.app.base.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Longest side, in pixels, of a bitmap read by getBitmap; larger pictures are read at a
     * power-of-two fraction of their size.
     */
    private static final int MAX_SIDE = 1024;

    private BitmapUtils() {
    }

    /**
     * Reads the image file at path (e.g. a camera photo) for display; null when the file cannot
     * be decoded.
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        int longest = Math.max(options.outWidth, options.outHeight);
        // Doubles until the longest side fits. For example, at 3000 px, 3000/2 = 1500 is still too
        // large and 3000/4 = 750 fits, so sampleSize is 4.
        while (longest / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
