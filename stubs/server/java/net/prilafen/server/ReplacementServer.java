/*
 * Stand-in for the app's servers (main, account and digest hosts of api/ApiManager), which can't be
 * had here. Plain JDK HTTP server on a loopback port; keeps its data in memory, loaded from a JSON
 * data file given at start, and does the real work of each endpoint the app calls. All three hosts
 * share one port: their paths don't collide. "{base}" in the data stands for this server's URL.
 *
 * Run: java net.prilafen.server.ReplacementServer <data.json> [port]
 */
package net.prilafen.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ReplacementServer {

    /** One request as the handlers see it. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, List<String>> headers;
        public byte[] body;

        /** A parameter from the path, the query or the form, in that order. */
        public String param(String name) {
            if (pathParams.containsKey(name)) return pathParams.get(name);
            if (query.containsKey(name)) return query.get(name);
            return form.get(name);
        }

        public int intParam(String name, int def) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** One answer: status, body and its type, extra headers. */
    public static class Response {
        public final int status;
        public final byte[] body;
        public final String type;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer re = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(re, "([^/]+)");
            }
            m.appendTail(re);
            String p = re.toString();
            if (p.endsWith("/") && p.length() > 1) p = p.substring(0, p.length() - 1);
            this.pattern = Pattern.compile(p + "/?");
        }
    }

    final Gson gson = new Gson();
    final JsonObject data;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final String base;
    private ShopRoutes shop;
    private AccountRoutes account;

    public ReplacementServer(JsonObject data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        get("/images/{name}", r -> new Response(200, png(r.param("name")), "image/png"));
        new FeedRoutes(this).register();
        new PostRoutes(this).register();
        new TalkRoutes(this).register();
        shop = new ShopRoutes(this);
        shop.register();
        account = new AccountRoutes(this);
        account.register();
    }

    public static ReplacementServer start(File dataFile, int port) throws IOException {
        String json = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        ReplacementServer server = new ReplacementServer(new JsonParser().parse(json).getAsJsonObject(), port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:port, the base URL of all three hosts. */
    public String url() {
        return base;
    }

    /** Points the app's hosts (ApiManager) at this server. */
    public void useForApp() {
        System.setProperty("prilafen.main.url", base);
        System.setProperty("prilafen.account.url", base);
        System.setProperty("prilafen.digest.url", base);
    }

    /** Marks an order paid, as a payment would: only tests call this. */
    public void payOrder(int id) {
        synchronized (data) {
            JsonObject order = byId(array("orders"), id);
            if (order != null) shop.pay(order);
        }
    }

    /** The verify code last sent to a mobile or e-mail (what the user would read on the phone). */
    public String verifyCodeFor(String account) {
        synchronized (data) {
            return this.account.codeFor(account);
        }
    }

    /** The text shown in a captcha image. */
    public String captchaFor(String key) {
        synchronized (data) {
            return account.captchaFor(key);
        }
    }

    /** A copy of a top-level list of the data, as it stands now. */
    public JsonArray list(String name) {
        synchronized (data) {
            return array(name).deepCopy();
        }
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8808);
        System.out.println("replacement server on " + server.url());
    }

    void get(String path, Handler h) {
        routes.add(new Route("GET", path, h));
    }

    void post(String path, Handler h) {
        routes.add(new Route("POST", path, h));
    }

    void patch(String path, Handler h) {
        routes.add(new Route("PATCH", path, h));
    }

    // ---- answers

    Response json(Object body) {
        return json(200, body);
    }

    Response json(int status, Object body) {
        String text = body instanceof JsonElement ? body.toString() : gson.toJson(body);
        return new Response(status, text.replace("{base}", base).getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    Response message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return json(status, o);
    }

    Response error(int status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return json(status, o);
    }

    // ---- data helpers

    JsonArray array(String name) {
        JsonArray a = data.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            data.add(name, a);
        }
        return a;
    }

    JsonObject object(String name) {
        JsonObject o = data.getAsJsonObject(name);
        if (o == null) {
            o = new JsonObject();
            data.add(name, o);
        }
        return o;
    }

    static JsonObject byId(JsonArray items, int id) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsInt() == id) return o;
        }
        return null;
    }

    /** Items page by page, pages counted from 1. */
    static JsonArray page(List<JsonObject> items, int page, int per) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * per);
        for (int i = from; i < items.size() && i < from + per; i++) out.add(items.get(i));
        return out;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The user whose token (main host: token, account host: access_token) the request carries. */
    JsonObject user(Request r) {
        String token = r.param("token");
        if (token == null || token.isEmpty()) token = r.param("access_token");
        JsonObject tokens = object("tokens");
        if (token == null || !tokens.has(token)) return null;
        return byId(array("users"), tokens.get(token).getAsInt());
    }

    /** The next free id among the items of a list. */
    int nextId(String list) {
        int max = 0;
        for (JsonElement e : array(list)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new java.util.Date());
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        Response response;
        try {
            response = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            response = error(500, String.valueOf(e));
        }
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", response.type);
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Response dispatch(HttpExchange ex) throws Exception {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.headers = ex.getRequestHeaders();
        parse(ex.getRequestURI().getRawQuery(), r.query);
        r.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(r.body, StandardCharsets.UTF_8), r.form);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(r.body, type, r.form, r.files);
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            for (int i = 0; i < route.names.size(); i++) {
                r.pathParams.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            synchronized (data) {
                return route.handler.handle(r);
            }
        }
        return error(pathKnown ? 405 : 404, "not found");
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A small solid PNG whose colour follows the name, for the covers the data names. */
    static byte[] png(String name) throws IOException {
        int w = 64, h = 40;
        int c = name.hashCode();
        byte r = (byte) (80 + (c & 0x7f)), g = (byte) (80 + ((c >> 8) & 0x7f)), b = (byte) (80 + ((c >> 16) & 0x7f));
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        int n = body.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }
}
