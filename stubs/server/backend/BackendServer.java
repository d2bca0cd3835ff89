/*
 * Stand-in for the app's HTTP backend, which can't be had: a small server on 127.0.0.1 that
 * keeps its records in memory, seeded from stubs/server/seed.json. Each endpoint works from what
 * is posted and what the server holds, and answers in the JSON shape that the app parses. The
 * seed's pictures are files in the folders beside the seed files that their addresses name.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BackendServer {

    /**
     * One endpoint: the posted parameters in, the answer out (a JSON object, a text as it is, or a
     * file's bytes; null for no such file).
     */
    public interface Endpoint {
        Object answer(Map<String, String> params) throws Exception;
    }

    private static final String SEED = "stubs/server";

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The records: the seed's tables, changed by what the app posts. */
    public JSONObject data;
    /** The files uploaded, by the name that a multipart form's file field is given. */
    public final Map<String, byte[]> files = new HashMap<>();

    public BackendServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        reset();
        http.createContext("/", this::handle);
        CommonEndpoints.register(this);
        UserEndpoints.register(this);
        ProductEndpoints.register(this);
        StockOutEndpoints.register(this);
        AccountEndpoints.register(this);
        AgentEndpoints.register(this);
        UpgradeMessageEndpoints.register(this);
        QueryMeetingEndpoints.register(this);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Drops every change and goes back to the seed's records: the tables of seed.json and of each
     * part's seed-*.json ("{server}" in them is this server).
     */
    public synchronized void reset() throws Exception {
        data = new JSONObject();
        try (DirectoryStream<Path> seeds = Files.newDirectoryStream(Paths.get(SEED), "seed*.json")) {
            for (Path file : seeds) {
                String seed = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                JSONObject tables = new JSONObject(seed.replace("{server}", url()));
                for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
                    String name = names.next();
                    data.put(name, tables.get(name));
                }
            }
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Routes the path to the endpoint; a folder's path ("/img/") takes each file under it, named by "file". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The bytes of the file kept in the folder beside the seed files, or null. */
    byte[] seedFile(String folder, String name) throws IOException {
        Path file = Paths.get(SEED, folder, name);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    public JSONArray table(String name) throws JSONException {
        return data.getJSONArray(name);
    }

    /** The record of the table whose field has the value (compared as text), or null. */
    public JSONObject find(String table, String field, String value) throws JSONException {
        JSONArray found = rows(table, field, value);
        return found.length() > 0 ? found.getJSONObject(0) : null;
    }

    /** The records of the table whose field has the value (compared as text). */
    public JSONArray rows(String table, String field, String value) throws JSONException {
        JSONArray rows = table(table);
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equals(value)) {
                found.put(rows.getJSONObject(i));
            }
        }
        return found;
    }

    /** The user that the request's uid names. */
    public JSONObject user(Map<String, String> params) throws JSONException {
        JSONObject user = find("users", "uid", params.get("uid"));
        if (user == null) {
            throw new JSONException("no user " + params.get("uid"));
        }
        return user;
    }

    static JSONObject status(int status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    static JSONObject fail(int status, String msg) throws JSONException {
        return status(status).put("msg", msg);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int code = 200;
        String path = exchange.getRequestURI().getPath();
        String folder = path.substring(0, path.lastIndexOf('/') + 1);
        Endpoint endpoint = endpoints.containsKey(path) ? endpoints.get(path) : endpoints.get(folder);
        if (endpoint == null) {
            code = 404;
            answer = "{\"status\":0,\"msg\":\"no such endpoint\"}";
        } else {
            try {
                Map<String, String> params = params(exchange);
                if (!endpoints.containsKey(path)) {
                    params.put("file", path.substring(folder.length()));
                }
                synchronized (this) {
                    answer = endpoint.answer(params);
                }
                if (answer == null) {
                    code = 404;
                    answer = "{\"status\":0,\"msg\":\"no such file\"}";
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                answer = "{\"status\":0}";
            }
        }
        boolean file = answer instanceof byte[];
        byte[] body = file ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? (path.endsWith(".png") ? "image/png" : "image/jpeg")
                : String.valueOf(answer).startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    /** Text fields become parameters; a file field's value is the name its bytes are kept under. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, part.length() - 2);
            if (part.lastIndexOf("filename=\"", headerEnd) >= 0) {
                String file = "f" + (files.size() + 1) + ".jpeg";
                files.put(file, value.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name, file);
            } else {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
