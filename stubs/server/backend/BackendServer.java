/*
 * Stand-in for the app's HTTP backend, which can't be had: a small server on 127.0.0.1 that
 * keeps its records in memory, seeded from stubs/server/seed.json. Each endpoint works from what
 * is posted and what the server holds, and answers in the JSON shape that the app parses.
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /** One endpoint: the posted parameters in, the JSON answer out. */
    public interface Endpoint {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    private static final String SEED = "stubs/server/seed.json";

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The records: the seed's tables, changed by what the app posts. */
    public JSONObject data;

    public BackendServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        reset();
        http.createContext("/", this::handle);
        CommonEndpoints.register(this);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Drops every change and goes back to the seed's records ("{server}" in them is this server). */
    public synchronized void reset() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        data = new JSONObject(seed.replace("{server}", url()));
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public JSONArray table(String name) throws JSONException {
        return data.getJSONArray(name);
    }

    static JSONObject status(int status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    static JSONObject fail(int status, String msg) throws JSONException {
        return status(status).put("msg", msg);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int code = 200;
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
        if (endpoint == null) {
            code = 404;
            answer = "{\"status\":0,\"msg\":\"no such endpoint\"}";
        } else {
            try {
                Map<String, String> params = params(exchange);
                synchronized (this) {
                    answer = endpoint.answer(params).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                answer = "{\"status\":0}";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        return params;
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
