/*
 * Stand-in for the group directory web service (the app's webService string points here): a small
 * working HTTP server on localhost:8765. It takes the JSON that the app's WS* classes POST and
 * answers {"status", "message", "data", "total_records"} as their parsers read it. Seeded from
 * stubs/directory.json (groups without a category_id are not listed yet: only their invite page
 * exists); added groups are kept in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

public class DirectoryService {
    private static HttpServer server;

    private final JSONArray categories;
    private final JSONArray groups = new JSONArray();

    DirectoryService(JSONObject seed) throws JSONException {
        categories = seed.getJSONArray("categories");
        JSONArray seeded = seed.getJSONArray("groups");
        for (int i = 0; i < seeded.length(); i++) {
            if (seeded.getJSONObject(i).has("category_id")) {
                groups.put(seeded.getJSONObject(i));
            }
        }
    }

    /** Starts the service once for this JVM. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        DirectoryService service = new DirectoryService(seed());
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/service", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply;
            try {
                reply = service.answer(new JSONObject(request)).toString();
            } catch (JSONException e) {
                reply = "{\"status\":\"false\",\"message\":\"Bad request\"}";
            }
            send(exchange, 200, "application/json", reply);
        });
        server.start();
    }

    static JSONObject seed() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "directory.json")), StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String imageUrl(String groupKey) {
        return "https://chat.whatsapp.com/img/" + groupKey + ".png";
    }

    synchronized JSONObject answer(JSONObject request) throws JSONException {
        String method = request.optString("method");
        switch (method) {
            case "category_list":
                JSONArray list = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    String id = category.getString("category_id");
                    list.put(new JSONObject().put("category_id", id)
                            .put("category_title", category.getString("category_title"))
                            .put("category_image", imageUrl("category" + id))
                            .put("count", String.valueOf(groupsOf(id, null, true).length())));
                }
                return reply(true, list.length() + " categories", list);
            case "category_wise_group_list":
                if (category(request.optString("category_id")) == null) {
                    return reply(false, "Category not found", new JSONArray());
                }
                JSONArray found = groupsOf(request.optString("category_id"), null, true);
                return reply(true, found.length() + " groups found", found);
            case "search":
                String key = request.optString("group").trim();
                JSONArray matches = groupsOf(null, key.toLowerCase(Locale.ROOT), "yes".equals(request.optString("search_adult")));
                return key.isEmpty() || matches.length() == 0
                        ? reply(false, "No groups found", new JSONArray())
                        : reply(true, matches.length() + " groups found", matches);
            case "add_group":
                return add(request.optString("group_name"), request.optString("group_url"), request.optString("category_id"));
            default:
                return reply(false, "Unknown method " + method, new JSONArray());
        }
    }

    private JSONObject add(String name, String url, String categoryId) throws JSONException {
        if (category(categoryId) == null) {
            return reply(false, "Please select a valid category", new JSONArray());
        }
        if (name.trim().isEmpty() || url.trim().isEmpty()) {
            return reply(false, "Group name and link are required", new JSONArray());
        }
        for (int i = 0; i < groups.length(); i++) {
            if (url.equals(url(groups.getJSONObject(i)))) {
                return reply(false, "This group is already listed", new JSONArray());
            }
        }
        groups.put(new JSONObject().put("group_key", url.substring(url.lastIndexOf('/') + 1))
                .put("group_name", name).put("group_url", url).put("category_id", categoryId));
        return reply(true, "Group added successfully", new JSONArray());
    }

    private static String url(JSONObject group) {
        return group.optString("group_url", "https://chat.whatsapp.com/" + group.optString("group_key"));
    }

    private JSONObject category(String id) throws JSONException {
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("category_id").equals(id)) {
                return categories.getJSONObject(i);
            }
        }
        return null;
    }

    /** The groups of one category (or of all when categoryId is null) whose name holds the key. */
    private JSONArray groupsOf(String categoryId, String key, boolean withAdult) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            JSONObject category = category(group.getString("category_id"));
            if ((categoryId != null && !categoryId.equals(category.getString("category_id")))
                    || (key != null && !group.getString("group_name").toLowerCase(Locale.ROOT).contains(key))
                    || (!withAdult && category.optBoolean("adult"))) {
                continue;
            }
            rows.put(new JSONObject().put("group_key", group.getString("group_key"))
                    .put("group_name", group.getString("group_name"))
                    .put("group_url", url(group))
                    .put("group_image_url", imageUrl(group.getString("group_key")))
                    .put("group_category_name", category.getString("category_title")));
        }
        return rows;
    }

    private static JSONObject reply(boolean status, String message, JSONArray data) throws JSONException {
        return new JSONObject().put("status", String.valueOf(status)).put("message", message)
                .put("data", data).put("total_records", String.valueOf(data.length()));
    }
}
