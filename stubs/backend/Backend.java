/*
 * Backend stand-in: a small HTTP server on 127.0.0.1 that answers the endpoints the app calls, with the JSON shapes
 * the app parses ({code, msg, data}), state in memory and results computed from the requests.
 * start() serves on a free port and points the app at it (system property "app.baseUrl").
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Backend {
    /** Answers one endpoint; the result is sent as JSON. */
    public interface Handler {
        Object handle(Request request);
    }

    private static Backend instance;

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        server.createContext("/", this::serve);
        UserApi.register(this);
        FileApi.register(this);
        CircleApi.register(this);
        CircleListApi.register(this);
        ContactApi.register(this);
        OneKeyHiApi.register(this);
        ProfileApi.register(this);
        ImApi.register(this);
        MatchApi.register(this);
        VideoApi.register(this);
        InviteApi.register(this);
        AuthApi.register(this);
        GroupApi.register(this);
        HomeApi.register(this);
        server.start();
    }

    /** The running backend of this process, started on first use. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public void on(String path, Handler handler) {
        routes.put("/" + path, handler);
    }

    /** Answers only requests whose token names a user; others get 1001. */
    public void onUser(String path, java.util.function.BiFunction<Request, User, Object> handler) {
        on(path, r -> {
            User user = r.user();
            return user == null ? fail(1001, "登录已失效，请重新登录") : handler.apply(r, user);
        });
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> body = fail(0, "success");
        body.put("data", data);
        return body;
    }

    /** Page n (from 1) of a list, size items a page. */
    public static <T> List<T> page(List<T> all, int n, int size) {
        int from = Math.min(all.size(), Math.max(0, (n - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return body;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = routes.get(path);
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] out;
        int status = 200;
        if (path.startsWith("/" + FileApi.FILES)) {
            out = store.files.get(path.substring(FileApi.FILES.length() + 1));
            status = out == null ? 404 : 200;
        } else if (handler == null) {
            status = 404;
            out = null;
        } else {
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            Request request = new Request(path, params, body, exchange.getRequestHeaders().getFirst("token"), store);
            Object result;
            synchronized (store) {
                result = handler.handle(request);
            }
            out = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, out == null || out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            if (out != null) stream.write(out);
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The address the app reads a stored file from. */
    public String fileUrl(String key) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + FileApi.FILES + key;
    }
}
