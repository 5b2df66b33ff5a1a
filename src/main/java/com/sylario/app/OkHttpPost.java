package com.sylario.app;

import android.os.Handler;
import android.os.Looper;

import com.sylario.app.huhumjb.request.CommonParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The legacy network stack: form POSTs to mBaseUrl + a relative path. Every request carries the
 * app's common parameters (device fields and the session sign) next to the caller's own; the
 * answer body, or the error, is handed to the caller's callback on the main thread.
 */
public class OkHttpPost {

    /**
     * Root of every legacy path, ending with "/": the same base URL as the Retrofit stack (the
     * system property api.base.url, or the app's own).
     */
    public static String mBaseUrl = baseUrl();

    /**
     * One client serves every legacy request with 30 second limits; ClientCancel cancels
     * everything on it.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Callbacks are posted to the main looper so that callers may touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static String baseUrl() {
        String url = new CommonParams().getBaseUrl();
        // A base of ".../api" becomes ".../api/", so "user/login" joins as ".../api/user/login"; a
        // path that starts with "/" would give "//".
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The common parameters first, then the caller's; a caller's value replaces a common one of the
     * same name. Null maps and null values are skipped.
     */
    private static Map<String, String> allParams(Map<String, String> params) {
        // A HashMap, so the order of the sent fields is not fixed.
        Map<String, String> all = new HashMap<>();
        putAll(all, new CommonParams().getCommonParams());
        if (params != null) {
            // Put after the common ones, so the caller's value wins.
            putAll(all, params);
        }
        return all;
    }

    private static void putAll(Map<String, String> to, Map<String, String> from) {
        for (Map.Entry<String, String> entry : from.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                to.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void ClientPost(Map<String, String> params, String path, StringCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : allParams(params).entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        send(path, form.build(), callback);
    }

    /**
     * Uploads one file as the multipart part "file".
     */
    public static void ClientPostFile(String path, File file, StringCallback callback) {
        send(path, multipart("file", file), callback);
    }

    /**
     * Uploads one file as the multipart part named fileKey.
     */
    public static void ClientPostMediaFile(String path, File file, String fileKey, StringCallback callback) {
        send(path, multipart(fileKey, file), callback);
    }

    /**
     * Cancels every request still queued or running; their callbacks are not called.
     */
    public static void ClientCancel() {
        client.dispatcher().cancelAll();
    }

    private static RequestBody multipart(String partName, File file) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Uploads carry only the common parameters; the caller cannot add fields.
        for (Map.Entry<String, String> entry : allParams(null).entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        body.addFormDataPart(partName, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return body.build();
    }

    private static void send(String path, RequestBody body, final StringCallback callback) {
        Request request = new Request.Builder().url(mBaseUrl + path).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Calls cancelled through ClientCancel end here without reaching the callback.
                if (!call.isCanceled()) {
                    deliverError(call, e, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so an error carries the server
                    // text, e.g. "HTTP 500: …".
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("HTTP " + response.code() + ": " + text), callback);
                        return;
                    }
                    deliver(text, callback);
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        deliverError(call, e, callback);
                    }
                } finally {
                    // Closed in every case so the connection is released, even after a failed
                    // read.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final String text, final StringCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The id argument is always 0.
                callback.onResponse(text, 0);
            }
        });
    }

    private static void deliverError(final Call call, final Exception e, final StringCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
