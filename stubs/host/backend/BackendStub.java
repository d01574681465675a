// Stand-in for the app's backend (BackendAPI, base URL BASE_URL), which can't be reached from here:
// a small HTTP server on this machine that answers every call BackendAPI makes from the apps in
// data.json beside it, and serves the posts' images as plain one-colour PNGs.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendStub {

    /** How many posts one `category` call returns. */
    public static final int CATEGORY_PAGE = 4;

    private final JSONObject apps;

    BackendStub(JSONObject apps) {
        this.apps = apps;
    }

    /** Serves data.json on localhost at the given port until the JVM ends. */
    public static void start(int port) throws IOException, JSONException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/host/backend/data.json")), StandardCharsets.UTF_8);
        final BackendStub stub = new BackendStub(new JSONObject(data));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (Exception ex) {
                answer(exchange, 500, "text/plain", String.valueOf(ex).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        String call = exchange.getRequestURI().getPath().substring(1);
        if (call.startsWith("image/")) {
            answer(exchange, 200, "image/png", png(call.substring(6).hashCode()));
            return;
        }
        if (call.equals("privacy")) {
            answer(exchange, 200, "text/html", "<html><body><h1>Privacy policy</h1><p>The app keeps your favourites and reading progress on your device only.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject app = apps.optJSONObject(form.getOrDefault("app", ""));
        if (app == null) {
            json(exchange, 404, new JSONObject().put("error", "unknown app"));
            return;
        }
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/image/";
        JSONArray posts = app.getJSONArray("posts");
        JSONArray list = new JSONArray();
        switch (call) {
            case "appsettings":
                json(exchange, 200, app.getJSONObject("settings"));
                return;
            case "categories":
                json(exchange, 200, app.optJSONArray("categories") == null ? list : app.getJSONArray("categories"));
                return;
            case "admoblog":
                json(exchange, 200, new JSONObject().put("logged", true));
                return;
            case "post":
                JSONObject asked = byId(posts, form.get("ID"));
                if (asked == null) {
                    json(exchange, 404, new JSONObject().put("error", "unknown post"));
                    return;
                }
                json(exchange, 200, summary(asked, images).put("pages", asked.getJSONArray("pages")));
                return;
            case "posts":
            case "featured":
            case "search":
                String term = form.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    boolean matches = call.equals("posts")
                            || (call.equals("featured") && post.optBoolean("featured"))
                            || (call.equals("search") && (post.getString("title") + "\n" + post.getString("intro")).toLowerCase(Locale.ROOT).contains(term));
                    if (matches) {
                        list.put(summary(post, images));
                    }
                }
                json(exchange, 200, list);
                return;
            case "category":
                int skip = Integer.parseInt(form.getOrDefault("skip", "0"));
                int found = 0;
                for (int i = 0; i < posts.length() && list.length() < CATEGORY_PAGE; i++) {
                    JSONObject post = posts.getJSONObject(i);
                    JSONArray categories = post.getJSONArray("categories");
                    for (int c = 0; c < categories.length(); c++) {
                        if (categories.getString(c).equals(form.get("category")) && found++ >= skip) {
                            list.put(summary(post, images));
                        }
                    }
                }
                json(exchange, 200, list);
                return;
            case "postlist":
                for (String id : form.getOrDefault("ids", "").split(",")) {
                    JSONObject post = byId(posts, id);
                    if (post != null) {
                        list.put(summary(post, images));
                    }
                }
                json(exchange, 200, list);
                return;
            default:
                json(exchange, 404, new JSONObject().put("error", "unknown call " + call));
        }
    }

    /** The post with the given ID, or null. */
    private static JSONObject byId(JSONArray posts, String id) throws JSONException {
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("ID").equals(id)) {
                return posts.getJSONObject(i);
            }
        }
        return null;
    }

    /** The fields BlogPost reads from a list: ID, title, image and intro. */
    private static JSONObject summary(JSONObject post, String images) throws JSONException {
        return new JSONObject().put("ID", post.getString("ID")).put("title", post.getString("title"))
                .put("image", images + post.getString("ID") + ".png").put("intro", post.getString("intro"));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void json(HttpExchange exchange, int status, Object body) throws IOException {
        answer(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x36 PNG of one colour taken from seed. */
    private static byte[] png(int seed) throws IOException {
        int w = 64, h = 36;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream pixels = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                pixels.write(0);
                for (int x = 0; x < w; x++) {
                    pixels.write(new byte[]{(byte) (64 + (seed & 0x7f)), (byte) (64 + (seed >> 8 & 0x7f)), (byte) (64 + (seed >> 16 & 0x7f))});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
