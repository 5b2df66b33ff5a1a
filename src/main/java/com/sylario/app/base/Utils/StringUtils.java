package com.sylario.app.base.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Text helpers: hex encoding, JSON to map, durations and dates.
 */
public class StringUtils {
    private StringUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Lower-case hex of the UTF-8 bytes of str, e.g. "ab" gives "6162".
     */
    public static String strTo16(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(Charset.forName("UTF-8"))) {
            // b & 0xff gives 0..255, so a byte such as -1 prints as exactly two digits, "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The JSON object text as a map, or null when it is not a JSON object.
     */
    public static HashMap<String, Object> getMapForJson(String json) {
        try {
            // The anonymous TypeReference keeps the generic type, so the result is a HashMap.
            return JSON.parseObject(json, new TypeReference<HashMap<String, Object>>() {
            });
        } catch (Exception e) {
            L.e(e.toString());
            return null;
        }
    }

    /**
     * Seconds as "mm:ss", e.g. 75 gives "01:15".
     */
    public static String getTimeFenMiao(int seconds) {
        // Minutes are not capped at 59. For example, 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds as "mm:ss", e.g. 75000 gives "01:15".
     */
    public static String getTime(int millis) {
        // Integer division drops the remainder. For example, 75999 ms still gives "01:15".
        return getTimeFenMiao(millis / 1000);
    }

    /**
     * A recording time counted in tenths of a second as "mm:ss", e.g. 755 gives "01:15".
     */
    public static String getTimeVoiceDiaryRecordStr(int tenths) {
        return getTimeFenMiao(tenths / 10);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * A new list with the items in reverse order; null stays null.
     */
    public static ArrayList<HashMap<String, Object>> invertOrderList(ArrayList<HashMap<String, Object>> list) {
        if (list == null) {
            return null;
        }
        // Reverses a copy, so the caller's list keeps its order.
        ArrayList<HashMap<String, Object>> inverted = new ArrayList<>(list);
        Collections.reverse(inverted);
        return inverted;
    }

    /**
     * True when the text holds an emoji or other pictographic symbol.
     */
    public static boolean containsEmoji(String text) {
        // Steps by code point, so an emoji outside the BMP, stored as two chars, is tested as one.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        // Joiner, variation selector and keycap marks count alone, so text holding any of them is
        // reported.
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // pictographs, emoticons, transport, flags
                || (cp >= 0x2600 && cp <= 0x27BF)  // misc symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)  // misc technical (watch, hourglass ...)
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // arrows and stars
                || (cp >= 0x2190 && cp <= 0x21FF)  // arrows
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x203C || cp == 0x2049 || cp == 0x2122
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299;
    }
}
