package com.sylario.app.base;

import com.sylario.app.EtxgsApp;

import java.io.File;

/**
 * The app's own folders on external storage: the app folder (downloaded APKs) and its music
 * folder (downloaded stories).
 */
public class BaseFlie {

    private static BaseFlie instance;

    private BaseFlie() {
    }

    public static synchronized BaseFlie getInstance() {
        if (instance == null) {
            instance = new BaseFlie();
        }
        return instance;
    }

    private static String dir(File dir) {
        // Runs on every call. Its result is ignored, so the path is returned even when creation
        // fails.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private File root() {
        File external = EtxgsApp.context.getExternalFilesDir(null);
        // The external files dir is null when storage is unavailable; internal storage is used
        // then.
        return external != null ? external : EtxgsApp.context.getFilesDir();
    }

    public String getHuhuFilePath() {
        return dir(new File(root(), "huhu"));
    }

    public String getMusicFilePath() {
        // Lies under huhu, so this also creates the app folder.
        return dir(new File(root(), "huhu/music"));
    }
}
