/*
 * Stores and reads single values in the private SharedPreferences file "sign". The typed accessor
 * is chosen from the runtime class of the value or default passed in. clearAll and clearTag remove
 * every key or one key.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    public SPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static final String FILE_NAME = "sign";

    /**
     * 保存在手机里面的键值对
     */
    public static void setParam(Context context, String key, Object object) {

        // Dispatch uses the simple class name, so only String, Integer, Boolean, Float and Long
        // are written; any other type reaches commit with nothing changed.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object );
        }

        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object getParam(Context context, String key,
                                  Object defaultObject) {
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default is turned into a string and parsed back to its own type, so 0L gives "0" and
        // then Long 0. A default of any other type returns null without reading.
        String result = String.valueOf(defaultObject);
        if ("String".equals(type)) {
            return sp.getString(key, result);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, Integer.parseInt(result));
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, Boolean.parseBoolean(result));
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, Float.parseFloat(result));
        } else if ("Long".equals(type)) {
            return sp.getLong(key, Long.parseLong(result));
        }

        return null;
    }

    /**
     * 清除全部
     */
    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    /**
     * 清除指定键
     */
    public static void clearTag(Context context, String tag) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removing an absent key leaves the stored values unchanged.
        editor.remove(tag);
        editor.commit();
    }

}
