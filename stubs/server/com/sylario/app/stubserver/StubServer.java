/*
 * Stand-in for the app's API server, which is not available here: a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver), started in the test JVM. It keeps its state per
 * instance, seeded from stubs/server/data/seed.json (and each area's data file beside it), and answers with the app's envelope
 * {"status": true|false, "msg": ...}. Routes match case-insensitively, with or without ".html",
 * with "//" collapsed. Each area of the app registers the endpoints its jobs call (see Routes).
 */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** The system property that points both request styles of the app at a server. */
    public static final String BASE_URL_PROPERTY = "api.base.url";
    /** The system property naming the address the app pings to see whether it is online. */
    public static final String CHECK_IP_PROPERTY = "network.check.ip";

    private static final File SEED = new File("stubs/server/data/seed.json");

    /** One request as the server saw it: its normalised path, form fields and uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Request(String path, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path;
            this.params = params;
            this.files = files;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** A route: returns the envelope's msg, or throws Fail for {"status": false}. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer {"status": false, "msg": message}. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    private static StubServer shared;

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> failures = new HashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** The server's state, reloaded from the seed file by reset(). */
    public volatile JSONObject data;

    /** The server for the whole test JVM; it points api.base.url at itself. */
    public static synchronized StubServer get() {
        if (shared == null) {
            try {
                shared = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BASE_URL_PROPERTY, shared.baseUrl());
            System.setProperty(CHECK_IP_PROPERTY, "127.0.0.1");
        }
        return shared;
    }

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        reset();
        Routes.register(this);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Back to the seed data, no recorded requests, no forced failures. */
    public synchronized void reset() {
        try {
            data = read(SEED);
            // each area's own data file: its lists join the seed's, its other keys are added
            File[] areas = SEED.getParentFile().listFiles((dir, name) -> name.endsWith(".json") && !name.equals(SEED.getName()));
            Arrays.sort(areas);
            for (File area : areas) {
                for (Map.Entry<String, Object> entry : read(area).entrySet()) {
                    Object seeded = data.get(entry.getKey());
                    if (seeded instanceof JSONArray && entry.getValue() instanceof JSONArray) {
                        ((JSONArray) seeded).addAll((JSONArray) entry.getValue());
                    } else {
                        data.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        requests.clear();
        failures.clear();
    }

    private static JSONObject read(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public void route(String path, Handler handler) {
        routes.put(normalise(path), handler);
    }

    /** Makes the next requests to this path answer {"status": false, "msg": message}. */
    public void failWith(String path, String message) {
        failures.put(normalise(path), message);
    }

    /** The requests received so far for this path (any spelling of it). */
    public List<Request> requests(String path) {
        String key = normalise(path);
        List<Request> result = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(key)) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    static String normalise(String path) {
        String p = path.toLowerCase(Locale.ROOT).replaceAll("/{2,}", "/");
        if (p.endsWith(".html")) {
            p = p.substring(0, p.length() - 5);
        }
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        return p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = normalise(exchange.getRequestURI().getPath());
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params, files);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(path, params, files);
            requests.add(request);
            if (path.startsWith("/media/")) {
                // pictures and sounds the data names: one plain picture and one short tone
                File file = new File(SEED.getParentFile(), path.endsWith(".wav") || path.endsWith(".mp3")
                        ? "tone.wav" : "picture.png");
                send(exchange, 200, contentType(path.endsWith(".mp3") ? ".wav" : path), Files.readAllBytes(file.toPath()));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject envelope = new JSONObject(true);
            String failure = failures.get(path);
            if (failure != null) {
                envelope.put("status", false);
                envelope.put("msg", failure);
            } else {
                try {
                    Object msg;
                    synchronized (this) {
                        msg = handler.handle(request);
                    }
                    if (msg instanceof byte[]) {
                        send(exchange, 200, contentType(path), (byte[]) msg);
                        return;
                    }
                    if (msg instanceof Envelope) {
                        envelope.putAll(((Envelope) msg).extras);
                        msg = ((Envelope) msg).msg;
                    }
                    envelope.put("status", true);
                    envelope.put("msg", msg == null ? "" : msg);
                } catch (Fail fail) {
                    envelope.put("status", false);
                    envelope.put("msg", fail.getMessage());
                }
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A msg with top-level siblings of status and msg, which some endpoints carry. */
    public static class Envelope {
        final Object msg;
        final Map<String, Object> extras = new LinkedHashMap<>();

        public Envelope(Object msg) {
            this.msg = msg;
        }

        public Envelope with(String key, Object value) {
            extras.put(key, value);
            return this;
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".wav") || path.endsWith(".mp3")) {
            return "audio/wav";
        }
        return "application/octet-stream";
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
