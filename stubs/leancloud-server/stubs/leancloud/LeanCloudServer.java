/*
 * Stand-in for the LeanCloud storage server (the real service cannot be had here): a small HTTP
 * server on this machine that answers the storage SDK's class queries and serves files, both from
 * a folder of data files:
 *   classes/<Class>.json  a JSON array of rows; a File field names a file by its "name"
 *   files/<name>          the files themselves
 * A query's where clause picks the rows whose fields equal all of its values.
 */
package stubs.leancloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class LeanCloudServer {
    private final File dataDir;
    private HttpServer server;

    public LeanCloudServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free port of 127.0.0.1. */
    public LeanCloudServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/1.1/classes/", this::query);
        server.createContext("/files/", this::file);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Requests are answered without checking the X-LC-Id and X-LC-Key headers that LeanCloud
     * requires on every call.
     */
    private void query(HttpExchange exchange) throws IOException {
        String className = exchange.getRequestURI().getPath().substring("/1.1/classes/".length());
        File table = new File(dataDir, "classes/" + className + ".json");
        JsonObject where = new JsonObject();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                // Only where is read; limit, order, skip and the other parameters LeanCloud's REST
                // API takes are ignored, so every matching row comes back.
                if (pair.startsWith("where=")) {
                    where = JsonParser.parseString(URLDecoder.decode(pair.substring(6), "UTF-8")).getAsJsonObject();
                }
            }
        }
        JsonArray results = new JsonArray();
        if (table.isFile()) {
            for (JsonElement element : JsonParser.parseString(read(table)).getAsJsonArray()) {
                JsonObject row = element.getAsJsonObject();
                if (matches(row, where)) {
                    results.add(withFiles(row));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("results", results);
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(JsonObject row, JsonObject where) {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            // An operator object such as one with $gt is compared here as a plain value, so it
            // matches no ordinary row, while LeanCloud evaluates it.
            if (!condition.getValue().equals(row.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /** Gives each File field of a row the url and size of the file it names. */
    private JsonObject withFiles(JsonObject row) {
        JsonObject out = row.deepCopy();
        // Rows without timestamps get a fixed createdAt, and updatedAt copies it, whereas
        // LeanCloud sets both itself when a row is saved.
        if (!out.has("createdAt")) out.addProperty("createdAt", "2024-05-01T10:00:00.000Z");
        if (!out.has("updatedAt")) out.addProperty("updatedAt", out.get("createdAt").getAsString());
        for (Map.Entry<String, JsonElement> field : out.entrySet()) {
            if (field.getValue().isJsonObject()
                    && "File".equals(field.getValue().getAsJsonObject().has("__type")
                    ? field.getValue().getAsJsonObject().get("__type").getAsString() : null)) {
                JsonObject file = field.getValue().getAsJsonObject();
                String name = file.get("name").getAsString();
                file.addProperty("url", url() + "/files/" + name);
                JsonObject meta = new JsonObject();
                meta.addProperty("size", new File(dataDir, "files/" + name).length());
                file.add("metaData", meta);
            }
        }
        return out;
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(dataDir, "files/" + name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "application/json", "{\"code\":404,\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
