package com.sylario.app.base.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the poster / share images saved by ImgFileUtils, newest last. removeImgCache deletes
 * the files and forgets them.
 */
public class PosterXQImgCache {

    private static PosterXQImgCache instance;

    private final List<String> imgCache = new ArrayList<>();

    private PosterXQImgCache() {
    }

    public static synchronized PosterXQImgCache getInstance() {
        if (instance == null) {
            instance = new PosterXQImgCache();
        }
        return instance;
    }

    public synchronized void addImgCache(String path) {
        imgCache.add(path);
    }

    /** A copy of the saved paths. */
    public synchronized List<String> getImgCache() {
        // A copy, so callers can iterate over it while paths are added.
        return new ArrayList<>(imgCache);
    }

    public synchronized void removeImgCache() {
        for (String path : imgCache) {
            FileUtils.deleteFile(path);
        }
        // Paths are forgotten even when a delete failed or the file was already gone.
        imgCache.clear();
    }
}
