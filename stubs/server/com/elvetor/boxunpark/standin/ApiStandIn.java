package com.elvetor.boxunpark.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend hosts (stubs/): no such server can be had here. It answers, on
 * 127.0.0.1 at a free port, the endpoints the app calls, in the envelope the app reads
 * (code 200 = success, data, rows and total), from in-memory state that the app's own requests
 * change. What only a server would hold comes from the seed files in stubs/server/seed/.
 * Each area of the app keeps its endpoints and state in its own *Routes class.
 */
public class ApiStandIn {

    /** One endpoint: answers a request with the response body (usually an envelope). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    public static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<String> calls = new ArrayList<>();

    public final AccountRoutes accounts;
    public final HomeRoutes home;
    public final ParkRoutes parks;
    public final PayRoutes pay;
    public final PlateRoutes plates;
    public final InfoRoutes info;
    public final ChargingRoutes charging;
    public final RecordRoutes records;
    public final PlaceRoutes places;
    public final CardRoutes cards;
    public final PointRoutes points;
    public final ProfileRoutes profile;
    public final OssRoutes oss;

    public ApiStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        accounts = new AccountRoutes(this);
        home = new HomeRoutes(this);
        parks = new ParkRoutes(this);
        pay = new PayRoutes(this);
        plates = new PlateRoutes(this);
        info = new InfoRoutes(this);
        charging = new ChargingRoutes(this);
        records = new RecordRoutes(this);
        places = new PlaceRoutes(this);
        cards = new CardRoutes(this);
        points = new PointRoutes(this);
        profile = new ProfileRoutes(this);
        oss = new OssRoutes(this);
    }

    /** Starts a stand-in and points the app at it through the setting that Http reads. */
    public static ApiStandIn start() throws IOException {
        ApiStandIn api = new ApiStandIn();
        api.server.start();
        System.setProperty("boxunpark.api", api.baseUrl());
        return api;
    }

    public void stop() {
        System.clearProperty("boxunpark.api");
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The requests answered so far, as "METHOD path". */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Registers an endpoint; path segments in braces, such as {userId}, match any value. */
    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** Requests received and not yet answered. */
    public final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Req req = new Req(ex);
        Object answer;
        synchronized (this) {
            calls.add(req.method + " " + req.path);
            Route route = find(req);
            try {
                answer = route == null ? fail(404, "no such endpoint: " + req.path) : route.handle(req);
            } catch (Exception e) {
                answer = fail(500, String.valueOf(e));
            }
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            type = req.path.endsWith(".png") ? "image/png" : "application/octet-stream";
        } else {
            out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Route find(Req req) {
        Route exact = routes.get(req.method + " " + req.path);
        if (exact != null) {
            return exact;
        }
        String[] parts = req.path.split("/");
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ", 2);
            String[] pattern = key[1].split("/");
            if (!key[0].equals(req.method) || pattern.length != parts.length) {
                continue;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (pattern[i].startsWith("{")) {
                    vars.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    match = pattern[i].equals(parts[i]);
                }
            }
            if (match) {
                req.params.putAll(vars);
                return e.getValue();
            }
        }
        return null;
    }

    /** An answer with data. */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "操作成功");
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return o;
    }

    /** One page of a list, as rows and total. */
    public static JsonObject page(List<?> all, Req req) {
        int num = req.intParam("pageNum", 1);
        int size = req.intParam("pageSize", Math.max(all.size(), 1));
        int from = Math.min(all.size(), Math.max(0, (num - 1) * size));
        JsonObject o = ok(null);
        o.add("rows", GSON.toJsonTree(all.subList(from, Math.min(all.size(), from + size))));
        o.addProperty("total", all.size());
        return o;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** A seed file of stubs/server/seed/, as JSON. */
    public static JsonElement seed(String name) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed", name + ".json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A request: its query, form and JSON body fields and path variables, by name; its raw body; the
     * host it was meant for (X-Original-Host when Http redirected it, else its Host header).
     */
    public static class Req {
        public final String method;
        public final String path;
        public final String host;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonElement body;
        public final byte[] raw;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            // A path starting with "//" (the OSS client's) parses as an authority and a path.
            String authority = ex.getRequestURI().getAuthority();
            path = ((authority == null ? "" : authority + "/") + ex.getRequestURI().getPath())
                    .replaceAll("^/+", "").replaceAll("/{2,}", "/");
            String original = ex.getRequestHeaders().getFirst("X-Original-Host");
            host = original != null ? original : ex.getRequestHeaders().getFirst("Host");
            parse(ex.getRequestURI().getRawQuery());
            this.raw = read(ex.getRequestBody());
            String raw = new String(this.raw, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("form-urlencoded")) {
                parse(raw);
            } else if (!raw.trim().isEmpty() && (type == null || type.contains("json"))) {
                body = new JsonParser().parse(raw);
                if (body.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        public String param(String name) {
            return params.get(name);
        }

        public boolean has(String name) {
            String v = params.get(name);
            return v != null && !v.isEmpty();
        }

        public int intParam(String name, int dflt) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return dflt;
            }
        }

        /** A nested object of the JSON body. */
        public JsonObject object(String name) {
            return body != null && body.isJsonObject() && body.getAsJsonObject().has(name) ? body.getAsJsonObject().getAsJsonObject(name) : null;
        }
    }
}
