package com.sylario.app.base.Bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-memory hand-over of data between screens: one screen puts a value under a tag such as
 * "StoryActivity-cate", the next one reads it. Putting null clears the tag.
 */
public class Data {

    /**
     * Static, so values live as long as the process and are shared by every screen. Putting null
     * keeps the tag but empties it.
     */
    private static final HashMap<String, Object> data = new HashMap<>();

    public static synchronized void putData(String tag, Object value) {
        data.put(tag, value);
    }

    /**
     * True when a non-null value is stored under tag.
     */
    public static synchronized boolean hasTag(String tag) {
        return data.get(tag) != null;
    }

    @SuppressWarnings("unchecked")
    public static synchronized HashMap<String, Object> getObjectMap(String tag) {
        // Throws ClassCastException when the tag holds another type, and returns null when it
        // holds nothing.
        return (HashMap<String, Object>) data.get(tag);
    }

    public static synchronized ArrayList getList(String tag) {
        return (ArrayList) data.get(tag);
    }

    /**
     * The string map stored under tag; an empty one is stored first when there is none, so
     * callers can fill it in place.
     */
    @SuppressWarnings("unchecked")
    public static synchronized HashMap<String, String> getStringMap(String tag) {
        // The cast checks only that a HashMap is stored, not its entry types.
        HashMap<String, String> map = (HashMap<String, String>) data.get(tag);
        if (map == null) {
            map = new HashMap<>();
            data.put(tag, map);
        }
        return map;
    }
}
