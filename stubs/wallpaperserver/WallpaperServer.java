/*
 * Stand-in for the app's wallpaper server and its store server (the real ones can't be had here).
 * It listens on 127.0.0.1 only, on a free port, and serves from one small data file (data.json beside
 * this class) and a few small files (files/): it checks the Api-key header against the keys in the
 * remote-config settings file (app_api_key for the lists, store_api_key for api/feedback), filters each
 * list by the request's parameters and pages by page/per_page, answering {"code":1,"data":...} as the
 * app reads it. It keeps the feedback it receives, serves the privacy and terms pages, and any other
 * path serves the file with that name. start() points the settings (remoteconfig.* properties) at it.
 * It also answers the search-suggestion path (/complete/search) from the same data; the suggestion host
 * is reached over HTTPS, so the tests send the search box's requests here.
 */
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperServer {
    private static final String SETTINGS = "/com/google/firebase/remoteconfig/remote_config.json";

    private final HttpServer server;
    private final String apiKey;
    private final String storeApiKey;
    private final JSONObject data;
    /** The feedback posted to api/feedback, newest last. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

    private WallpaperServer() throws IOException, JSONException {
        JSONObject settings = new JSONObject(new String(read(SETTINGS), StandardCharsets.UTF_8));
        this.apiKey = settings.getString("app_api_key");
        this.storeApiKey = settings.getString("store_api_key");
        this.data = new JSONObject(new String(read("data.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port and points the app's settings at it. */
    public static WallpaperServer start() throws IOException, JSONException {
        WallpaperServer s = new WallpaperServer();
        s.pointSettingsHere();
        return s;
    }

    /** Points the app's settings at this server. */
    public void pointSettingsHere() {
        System.setProperty("remoteconfig.app_domain", getBaseUrl());
        System.setProperty("remoteconfig.store_domain", getBaseUrl());
        System.setProperty("remoteconfig.privacy_policy", getBaseUrl() + "privacy-policy");
        System.setProperty("remoteconfig.terms_and_conditions", getBaseUrl() + "terms-and-conditions");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app reads as app_domain. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().equals("/complete/search")) {
                send(ex, 200, "application/json", suggestions(query(ex.getRequestURI().getRawQuery()).get("q")));
                return;
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            if (path.equals("api/feedback")) {
                if (!storeApiKey.equals(ex.getRequestHeaders().getFirst("Api-key"))) {
                    send(ex, 401, "application/json", "{\"code\":0,\"message\":\"Invalid Api-key\"}");
                    return;
                }
                feedback.add(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                send(ex, 200, "application/json", "{\"code\":1,\"data\":\"Thank you\"}");
                return;
            }
            if (path.equals("privacy-policy") || path.equals("terms-and-conditions")) {
                send(ex, 200, "text/html", "<html><body><h1>" + path + "</h1></body></html>");
                return;
            }
            if (path.startsWith("api/")) {
                if (!apiKey.equals(ex.getRequestHeaders().getFirst("Api-key"))) {
                    send(ex, 401, "application/json", "{\"code\":0,\"message\":\"Invalid Api-key\"}");
                    return;
                }
                Map<String, String> params = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONArray list = list(path, params);
                if (list == null) {
                    send(ex, 404, "application/json", "{\"code\":0,\"message\":\"Not found\"}");
                    return;
                }
                send(ex, 200, "application/json", new JSONObject().put("code", 1).put("data", page(list, params)).toString());
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] file = name.isEmpty() ? null : read("files/" + name);
            if (file == null) {
                send(ex, 404, "text/plain", "Not found");
            } else {
                send(ex, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png", file);
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain", e.toString());
        }
    }

    private JSONArray list(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "api/4k-category/list":
                return filter(data.getJSONArray("categories"), "language_name", params.get("language_name"));
            case "api/search-4k-wallpapers":
                return search(params.getOrDefault("search", ""));
            case "api/4k-gallery/list":
                return filter(data.getJSONArray("wallpapers"), "category_id", params.get("category_id"));
            case "api/live-wallpaper/list":
                return data.getJSONArray("live");
            case "api/parallax-wallpaper/list":
                return data.getJSONArray("parallax");
            case "api/parallax-gallery/list":
                return filter(data.getJSONArray("parallax_layers"), "parallax_id", params.get("parallax_id"));
            case "api/double-wallpaper/list":
                return data.getJSONArray("double");
            default:
                return null;
        }
    }

    /** Records whose field equals the value (all of them when the parameter is absent). */
    private static JSONArray filter(JSONArray all, String field, String value) throws JSONException {
        if (value == null) return all;
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (value.equalsIgnoreCase(all.getJSONObject(i).optString(field))) out.put(all.getJSONObject(i));
        }
        return out;
    }

    /** Wallpapers of every category whose name or search key contains the query. */
    private JSONArray search(String query) throws JSONException {
        String q = query.trim().toLowerCase(Locale.ROOT);
        JSONArray categories = data.getJSONArray("categories");
        JSONArray wallpapers = data.getJSONArray("wallpapers");
        JSONArray out = new JSONArray();
        if (q.isEmpty()) return out;
        for (int c = 0; c < categories.length(); c++) {
            JSONObject category = categories.getJSONObject(c);
            if (!category.optString("name").toLowerCase(Locale.ROOT).contains(q)
                    && !category.optString("search_key").toLowerCase(Locale.ROOT).contains(q)) continue;
            for (int w = 0; w < wallpapers.length(); w++) {
                if (wallpapers.getJSONObject(w).optInt("category_id") == category.optInt("id")) out.put(wallpapers.getJSONObject(w));
            }
        }
        return out;
    }

    /** The page-th slice of per_page records (page counts from 1); the whole list without per_page. */
    private static JSONArray page(JSONArray list, Map<String, String> params) throws JSONException {
        if (!params.containsKey("per_page")) return list;
        int perPage = Integer.parseInt(params.get("per_page"));
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < list.length() && i < page * perPage; i++) {
            out.put(list.get(i));
        }
        return out;
    }

    private String suggestions(String query) throws JSONException {
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        JSONArray words = new JSONArray();
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length() && !q.isEmpty(); i++) {
            String name = categories.getJSONObject(i).optString("name");
            if (name.toLowerCase(Locale.ROOT).startsWith(q)) words.put(name);
        }
        return new JSONArray().put(query).put(words).toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = WallpaperServer.class.getResourceAsStream(name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
