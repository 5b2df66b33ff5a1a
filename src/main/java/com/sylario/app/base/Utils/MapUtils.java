/*
 * Reads a map entry as a String, with a default for absent data.
 */
package com.sylario.app.base.Utils;

import java.util.Map;

/**
 * MapUtil 工具类
 */
public class MapUtils {
    public static String getValue(Map<String, ?> map, String key) {
        return getValue(map, key, "");
    }

    /**
     * A null map, a missing key or a null value gives defaultValue; otherwise the value's
     * toString() is returned, so Integer 5 gives "5". The one-argument form defaults to "".
     */
    public static String getValue(Map<String, ?> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object obj = map.get(key);
        if (obj == null) {
            return defaultValue;
        }
        try {
            return obj.toString();
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
