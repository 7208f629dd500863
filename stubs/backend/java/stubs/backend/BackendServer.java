// Stand-in for the app's backend API server (which can't be had here): serves /api/client/* and /Uploads/* on this machine from a data folder.
// Every answer is computed from the request and the data in content.json (folder: system property backend.data, default stubs/backend/data).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final List<String> IMAGE_KINDS = Arrays.asList("News", "Banner", "Category", "Product");

    private static HttpServer server;
    private static ExecutorService executor;
    private static JsonObject data;
    private static final List<String> feedbacks = new ArrayList<>();
    private static final List<String> tokens = new ArrayList<>();
    private static final List<String> requestLog = new ArrayList<>();

    private BackendServer() {
    }

    // ---- public API (java.lang / java.util types only) ----

    /** Starts the server if it is not running; throws if the port is taken. Data is loaded on first use and kept across stop/start. */
    public static synchronized void ensureStarted() {
        if (server != null) return;
        URI base = URI.create(System.getProperty("panchakanya.baseUrl", "http://127.0.0.1:18025/"));
        int port = base.getPort() > 0 ? base.getPort() : 80;
        data();
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port + " (already in use?)", e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", BackendServer::handle);
        // The dispatcher thread inherits daemon status from the thread that starts it: start from a daemon thread.
        Thread starter = new Thread(s::start, "backend-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** Reloads content.json and clears stored feedbacks, tokens and the request log. */
    public static synchronized void reset() {
        data = load();
        feedbacks.clear();
        tokens.clear();
        requestLog.clear();
    }

    public static synchronized String content() {
        return data().toString();
    }

    public static synchronized void setContent(String json) {
        JsonElement e = new JsonParser().parse(json);
        if (!e.isJsonObject()) throw new IllegalArgumentException("content must be a JSON object");
        data = e.getAsJsonObject();
    }

    public static synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public static synchronized List<String> deviceTokens() {
        return new ArrayList<>(tokens);
    }

    public static synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Thread.currentThread().join();
    }

    // ---- data ----

    /** backend.data (default stubs/backend/data); a relative path missing here is also looked for in parent folders. */
    private static Path dataDir() {
        Path p = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
        if (p.isAbsolute() || Files.isDirectory(p)) return p;
        for (Path d = Paths.get("").toAbsolutePath().getParent(); d != null; d = d.getParent()) {
            if (Files.isDirectory(d.resolve(p))) return d.resolve(p);
        }
        return p;
    }

    private static JsonObject load() {
        Path file = dataDir().resolve("content.json");
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + file.toAbsolutePath(), e);
        }
    }

    private static JsonObject data() {
        if (data == null) data = load();
        return data;
    }

    private static List<JsonObject> items(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = data().get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean active(JsonObject o) {
        JsonElement e = o.get("isActive");
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key).trim());
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    // ---- HTTP ----

    private record Reply(int status, String type, byte[] body) {
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            // "//api/..." would parse as an authority, so split the raw request target by hand.
            String raw = ex.getRequestURI().toString();
            int qi = raw.indexOf('?');
            String query = qi < 0 ? null : raw.substring(qi + 1);
            String rawPath = (qi < 0 ? raw : raw.substring(0, qi)).replaceAll("/{2,}", "/");
            String path = URI.create("http://localhost" + rawPath).getPath();
            String method = ex.getRequestMethod();
            byte[] in;
            try (InputStream is = ex.getRequestBody()) {
                in = is.readAllBytes();
            }
            Reply r;
            synchronized (BackendServer.class) {
                requestLog.add(method + " " + path + (query != null ? "?" + query : ""));
                try {
                    r = route(method, path, params(query), new String(in, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    r = text(500, "error: " + e);
                }
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
            if (r.body().length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(r.body());
                }
            }
        }
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> m = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return m;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Reply text(int status, String msg) {
        return new Reply(status, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(int code, JsonObject payload) {
        JsonObject out = new JsonObject();
        JsonObject resp = new JsonObject();
        resp.addProperty("responseCode", code);
        out.add("response", resp);
        for (Map.Entry<String, JsonElement> e : payload.entrySet()) out.add(e.getKey(), e.getValue());
        return new Reply(200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply route(String method, String path, Map<String, String> q, String body) {
        if (path.startsWith("/Uploads/")) return "GET".equals(method) ? image(path) : text(405, "method not allowed");
        if (!path.startsWith("/api/client/")) return text(404, "not found");
        String name = path.substring("/api/client/".length());
        boolean post = name.equals("savefeedback") || name.equals("saveDeviceToken");
        boolean known = post || Arrays.asList("getNews", "getNewsDetails", "getAboutUs", "getContactDetails",
                "getBanners", "getCategories", "getProducts", "getAppVersion").contains(name);
        if (!known) return text(404, "not found");
        if (!method.equals(post ? "POST" : "GET")) return text(405, "method not allowed");
        JsonObject p = new JsonObject();
        switch (name) {
            case "getNews": {
                List<JsonObject> news = new ArrayList<>();
                for (JsonObject n : items("news")) if (active(n)) news.add(n);
                news.sort(Comparator.comparing((JsonObject n) -> str(n, "newsDate"))
                        .thenComparingLong(n -> num(n, "newsId")).reversed());
                return page(news, q, "news");
            }
            case "getNewsDetails": {
                String id = q.getOrDefault("newsId", "").trim();
                for (JsonObject n : items("news")) {
                    if (!id.isEmpty() && (str(n, "newsId").equals(id) || String.valueOf(num(n, "newsId")).equals(id))) {
                        p.add("news", n);
                        return json(200, p);
                    }
                }
                return json(203, p);
            }
            case "getAboutUs":
                p.add("categories", array(items("categories")));
                return single(p, "about", "about");
            case "getContactDetails":
                return single(p, "data", "contact");
            case "getAppVersion":
                return single(p, "appVersion", "appVersion");
            case "getBanners": {
                List<JsonObject> banners = new ArrayList<>();
                for (JsonObject b : items("banners")) if (active(b)) banners.add(b);
                p.add("banners", array(banners));
                return json(banners.isEmpty() ? 203 : 200, p);
            }
            case "getCategories": {
                List<JsonObject> cats = items("categories");
                p.add("categories", array(cats));
                return json(cats.isEmpty() ? 203 : 200, p);
            }
            case "getProducts": {
                String cat = q.getOrDefault("CategoryId", "").trim();
                String sub = q.getOrDefault("SubCategory", "").trim();
                String nameQ = q.getOrDefault("Name", "").trim().toLowerCase(Locale.ROOT);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject pr : items("products")) {
                    if (!cat.isEmpty() && !(str(pr, "categoryId").equals(cat) || String.valueOf(num(pr, "categoryId")).equals(cat))) continue;
                    if (!sub.isEmpty() && !str(pr, "subCategoryName").equalsIgnoreCase(sub)) continue;
                    if (!nameQ.isEmpty() && !str(pr, "name").toLowerCase(Locale.ROOT).contains(nameQ)) continue;
                    out.add(pr);
                }
                out.sort(Comparator.comparingLong(pr -> num(pr, "productId")));
                return page(out, q, "products");
            }
            case "savefeedback": {
                JsonObject o = parseObject(body);
                if (o == null) return text(400, "body must be a JSON object");
                feedbacks.add(o.toString());
                return json(200, p);
            }
            default: { // saveDeviceToken
                JsonObject o = parseObject(body);
                if (o == null || !o.has("DeviceToken") || !o.get("DeviceToken").isJsonPrimitive())
                    return text(400, "body must be a JSON object with DeviceToken");
                String token = o.get("DeviceToken").getAsString();
                if (tokens.contains(token)) return json(206, p);
                tokens.add(token);
                return json(200, p);
            }
        }
    }

    /** Payload key -> the data's top-level object; 203 when the data has none. */
    private static Reply single(JsonObject p, String key, String dataKey) {
        JsonElement e = data().get(dataKey);
        if (e == null || e.isJsonNull()) return json(203, new JsonObject());
        p.add(key, e);
        return json(200, p);
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement e = new JsonParser().parse(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        try {
            int v = Integer.parseInt(q.getOrDefault(key, "").trim());
            return v > 0 ? v : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** One page of the list under the given key, plus "pager"; an empty page answers 203. */
    private static Reply page(List<JsonObject> all, Map<String, String> q, String key) {
        int pageNo = intParam(q, "pageNo", 1);
        int perPage = intParam(q, "itemsPerPage", 40);
        long from = (long) (pageNo - 1) * perPage;
        List<JsonObject> items = from >= all.size() ? new ArrayList<>()
                : all.subList((int) from, (int) Math.min(all.size(), from + perPage));
        int totalPages = (all.size() + perPage - 1) / perPage;
        JsonObject pager = new JsonObject();
        pager.addProperty("PageNo", pageNo);
        pager.addProperty("itemsPerPage", perPage);
        pager.addProperty("totalNextPages", Math.max(0, totalPages - pageNo));
        JsonObject p = new JsonObject();
        p.add(key, array(items));
        p.add("pager", pager);
        return json(items.isEmpty() ? 203 : 200, p);
    }

    private static Reply image(String path) {
        String[] parts = path.split("/"); // "", "Uploads", kind, "OriginalImage", file
        if (parts.length != 5 || !IMAGE_KINDS.contains(parts[2]) || !parts[3].equals("OriginalImage")
                || parts[4].isEmpty() || parts[4].startsWith(".") || parts[4].contains("\\")) {
            return text(404, "not found");
        }
        Path file = dataDir().resolve("images").resolve(parts[2]).resolve(parts[4]);
        if (!Files.isRegularFile(file)) return text(404, "not found");
        String lower = parts[4].toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        try {
            return new Reply(200, type, Files.readAllBytes(file));
        } catch (IOException e) {
            return text(500, "cannot read image");
        }
    }
}
