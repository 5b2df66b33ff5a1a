package com.sylario.app.base.Bean;

import java.util.HashMap;

/**
 * One voice diary of the diary list (getPiazzaData row plus the "month" and "end" marks the list
 * screen adds). Every getter answers "" for a missing field.
 */
public class ChildBean {

    private final HashMap<String, Object> map;

    public ChildBean(HashMap<String, Object> map) {
        // A null map becomes an empty one, so every getter answers "" instead of throwing. The map
        // is kept, not copied, so keys added to it later show through.
        this.map = map == null ? new HashMap<String, Object>() : map;
    }

    private String value(String key) {
        Object value = map.get(key);
        // Non-string values come back through toString(), e.g. an Integer 15 as "15" but a Double
        // 15.0 as "15.0".
        return value == null ? "" : value.toString();
    }

    public String getId() {
        return value("id");
    }

    public String getIcon() {
        return value("icon");
    }

    public String getNickname() {
        return value("nickname");
    }

    public String getBackgroundimage() {
        return value("backgroundimage");
    }

    public String getMedalname() {
        return value("medalname");
    }

    public String getMedaltitle() {
        return value("medaltitle");
    }

    /** Audio URL of the diary. */
    public String getMp3() {
        return value("mp3");
    }

    /** Length of the recording in seconds. */
    public String getSecond() {
        return value("second");
    }

    public String getPraise() {
        return value("praise");
    }

    /** "1" while the user may still praise it. */
    public String getCanpraise() {
        return value("canpraise");
    }

    /** "1" once published to the square. */
    public String getTopiazza() {
        return value("topiazza");
    }

    public String getCreate_date() {
        return value("create_date");
    }

    /** Month label ("3月"), "" when it continues the month of the row before. */
    public String getMonth() {
        return value("month");
    }

    /** "1" on the last diary of the list. */
    public String getEnd() {
        return value("end");
    }
}
