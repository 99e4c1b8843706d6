// Stand-in for the hospital backend: a small HTTP server (JDK HttpServer + Gson) that answers the app's endpoints
// from an in-memory store seeded from seed.json. Tests and the start command run it in-process on a free port.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Backend {
    /** The system property the app reads its hosts from. */
    public static final String HOST_PROPERTY = "app.host";
    public static final String OK = "200";
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: answers the responseData of a success envelope, or throws a Refusal. */
    public interface Endpoint {
        Object answer(Call call) throws Refusal;
    }

    /** A failure answer: the envelope's code and message. */
    public static final class Refusal extends Exception {
        public final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }

        public Refusal(String message) {
            this("500", message);
        }
    }

    /** An answer sent as it is, for clients that read another envelope. */
    public static final class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    /** An uploaded file part. */
    public static final class Part {
        public final String field;
        public final String fileName;
        public final byte[] data;

        Part(String field, String fileName, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** One request: headers (lower-case names), the JSON or form body, and uploaded files. */
    public final class Call {
        public final String path;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final JsonObject body;
        public final List<Part> files = new ArrayList<>();

        Call(String path, JsonObject body) {
            this.path = path;
            this.body = body;
        }

        public String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A field that must be present and not blank. */
        public String need(String name) throws Refusal {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Refusal("400", "缺少参数" + name);
            }
            return v;
        }

        public int integer(String name, int otherwise) {
            String v = str(name);
            try {
                return v == null ? otherwise : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        public String header(String name) {
            return headers.get(name);
        }

        /** The signed-in account named by the userId header; refused when unknown or signed out. */
        public JsonObject account() throws Refusal {
            JsonObject a = store.first("accounts", "accountId", header("userId"));
            if (a == null || Store.text(a, "token") == null) {
                throw new Refusal("401", "登录已失效，请重新登录");
            }
            return a;
        }

        /** One page of a list, by the app's pageInfo {currentPage, pageSize} (1-based). */
        public <T> List<T> page(List<T> all) {
            JsonObject info = body.has("pageInfo") && body.get("pageInfo").isJsonObject()
                    ? body.getAsJsonObject("pageInfo") : new JsonObject();
            return Store.page(all, Store.intOf(info, "currentPage", 1), Store.intOf(info, "pageSize", 10));
        }
    }

    private static Backend running;

    public final Store store;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final HttpServer server;

    private Backend(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        LoginApi.register(this);
        DoctorApi.register(this);
        ChatApi.register(this);
        HealthApi.register(this);
        RegisterApi.register(this);
        PrescriptionApi.register(this);
        ProfileApi.register(this);
        NewsApi.register(this);
        DiagnosisApi.register(this);
        server.start();
    }

    /** Starts the backend once per class loader, seeded from seed.json, and points the app's host setting at it. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend(Store.seeded());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(HOST_PROPERTY, running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Endpoint endpoint = routes.get(path);
            // A route ending in "/" answers every path below it.
            for (int at = path.lastIndexOf('/'); endpoint == null && at > 0; at = path.lastIndexOf('/', at - 1)) {
                endpoint = routes.get(path.substring(0, at + 1));
            }
            if (endpoint == null) {
                send(ex, 404, "{\"code\":\"404\",\"message\":\"no such endpoint\"}");
                return;
            }
            Call call = read(ex, path);
            Object reply;
            try {
                Object data = endpoint.answer(call);
                if (data instanceof byte[]) {
                    // A file, sent as it is.
                    send(ex, 200, (byte[]) data, URLConnection.guessContentTypeFromName(path));
                    return;
                }
                reply = data instanceof Raw ? ((Raw) data).body : envelope(OK, "成功", data);
            } catch (Refusal r) {
                reply = envelope(r.code, r.getMessage(), null);
            }
            send(ex, 200, reply instanceof String ? (String) reply : GSON.toJson(reply));
        } catch (RuntimeException e) {
            send(ex, 500, "{\"code\":\"500\",\"message\":\"" + e + "\"}");
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("responseData", GSON.toJsonTree(data));
        return o;
    }

    private Call read(HttpExchange ex, String path) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject body = new JsonObject();
        List<Part> files = new ArrayList<>();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            readMultipart(raw, type.substring(type.indexOf("boundary=") + 9), body, files);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else if (text.startsWith("{")) {
            body = JsonParser.parseString(text).getAsJsonObject();
        }
        Call call = new Call(path, body);
        call.files.addAll(files);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey(), h.getValue().get(0));
        }
        return call;
    }

    private static void readMultipart(byte[] raw, String boundary, JsonObject fields, List<Part> files) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String section : all.split("--" + boundary)) {
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = section.substring(0, split);
            String content = section.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.add(new Part(name, fileName, data));
            } else if (name != null) {
                fields.addProperty(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
