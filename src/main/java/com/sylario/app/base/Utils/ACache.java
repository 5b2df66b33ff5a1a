package com.sylario.app.base.Utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * Small key/value cache kept as one file per key in the app's cache directory, so values survive
 * a restart. Strings are stored as UTF-8 text, other values through Java serialization.
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * One instance for the process. Only the first caller's context fixes the directory, and later
     * contexts are ignored.
     */
    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return instance;
    }

    /**
     * File names come from key.hashCode(), so the key text needs no escaping, and one key always
     * reads the file it was put into.
     */
    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * Overwrites whatever either put wrote under key before. A failed write is only logged.
     */
    public synchronized void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            L.e(e.toString());
        }
    }

    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            L.e(e.toString());
        }
    }

    /**
     * The text stored under key, or null when there is none.
     */
    public synchronized String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        // Sized from the file length. The loop keeps reading because read may return fewer bytes
        // than asked, and it stops early if the file ended sooner.
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Decodes only the off bytes actually read.
            return new String(data, 0, off, UTF_8);
        } catch (IOException e) {
            L.e(e.toString());
            return null;
        }
    }

    /**
     * The object stored under key, or null when there is none or it cannot be read back.
     */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        // A value written by put(String, String) is not a serialized stream, so reading it here
        // throws an IOException and gives null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            L.e(e.toString());
            return null;
        }
    }

    /**
     * The text stored under key read as a JSON object, or null.
     */
    public JSONObject getAsJSONObject(String key) {
        String json = getAsString(key);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            L.e(e.toString());
            return null;
        }
    }

    /**
     * False when no file was there for key or it could not be deleted.
     */
    public synchronized boolean remove(String key) {
        return file(key).delete();
    }
}
