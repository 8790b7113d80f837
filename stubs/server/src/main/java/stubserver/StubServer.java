package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app's backend stand-in: one HTTP server on this machine serving the three API families
 * ("" new API, "/v390" old API, "/mp" merchant/partner) and the certificate, version, image and
 * upload hosts, from in-memory state ({@link Store}) seeded from stubserver/*.json.
 */
public final class StubServer {

    /** Every family class, each adding its own routes (one line each). */
    private static void registerFamilies(StubServer s) {
        HostApi.register(s);
        NewAccountApi.register(s);
        OldAccountApi.register(s);
        MerchantApi.register(s);
        NewShopApi.register(s);
        NewOrderApi.register(s);
        NewHistoryApi.register(s);
        OldShopApi.register(s);
        OldPersonalApi.register(s);
        PartnerApi.register(s);
    }

    /** A route body: returns the reply (raw routes: a {@link Reply}; API routes: the payload). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal: the family turns it into its failure envelope (code null = family default). */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String message) {
            this(null, message);
        }

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A raw HTTP reply. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object o) {
            return new Reply(200, "application/json;charset=UTF-8", toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String s) {
            return new Reply(status, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One parsed request: query and form fields, files, JSON body and the new API's "data". */
    public static final class Req {
        public String method, path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** JSON request body, if any. */
        public JSONObject body;
        /** New API: body "data" (a JSON string) parsed, a JSONObject or JSONArray; another JSON body itself. */
        public Object data;

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** A field: query/form first, then the "data" object. */
        public String get(String name) {
            String v = params.get(name);
            if (v == null && data instanceof JSONObject) v = ((JSONObject) data).getString(name);
            return v;
        }

        public String get(String name, String def) {
            String v = get(name);
            return v == null ? def : v;
        }

        /** The "data" object (empty when none). */
        public JSONObject data() {
            return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        }

        /** A form field that holds JSON (e.g. the old API's "jsonObject"); empty when absent. */
        public JSONObject json(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? new JSONObject() : JSON.parseObject(v);
        }

        /** "http://host:port" as the client addressed this server. */
        public String base() {
            String h = header("host");
            return "http://" + (h == null ? "127.0.0.1" : h);
        }
    }

    private static StubServer instance;
    private static boolean verbose;

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> seeds = new ArrayList<>();
    private HttpServer http;

    private StubServer() {
        seed("shop.json");
        registerFamilies(this);
    }

    private static synchronized StubServer get() {
        if (instance == null) instance = new StubServer();
        return instance;
    }

    /** Starts the server on the port (once; later calls do nothing) with freshly seeded state. */
    public static synchronized void start(int port) {
        StubServer s = get();
        if (s.http != null) return;
        try {
            s.store.load(s.seeds);
            s.http = HttpServer.create(new InetSocketAddress(port), 0);
            s.http.createContext("/", s::serve);
            s.http.setExecutor(Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            s.http.start();
        } catch (IOException e) {
            s.http = null;
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    /** Drops all state and seeds it again. */
    public static void reset() {
        StubServer s = get();
        synchronized (s.store) {
            s.store.load(s.seeds);
        }
    }

    /** The state every route reads and writes (tests reach it directly). */
    public static Store store() {
        return get().store;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        verbose = true;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + " (Ctrl+C stops it)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- registration

    /** Adds a seed file (resource stubserver/NAME), loaded now and on every reset. */
    public void seed(String name) {
        if (!seeds.contains(name)) seeds.add(name);
    }

    /** A route answering a {@link Reply} itself; a path ending "/*" matches every path below it. */
    public void raw(String path, Handler h) {
        if (routes.put(path, h) != null) throw new IllegalStateException("route twice: " + path);
    }

    /** New API route (S + path): payload goes to {success, code, message, data}. */
    public void newApi(String path, Handler h) {
        raw(path, r -> {
            JSONObject out = new JSONObject(true);
            try {
                JSONObject v = store.find("versions", "appClientsType", "servicer");
                if (v != null && v.getIntValue("forceUpdate") == 1) throw new Fail("405", "当前版本过低,请更新到最新版本");
                Object data = h.handle(r);
                out.put("success", true);
                out.put("code", "200");
                out.put("message", "操作成功");
                out.put("data", data);
            } catch (Fail f) {
                out.put("success", false);
                out.put("code", f.code == null ? "500" : f.code);
                out.put("message", f.getMessage());
            }
            return Reply.json(out);
        });
    }

    /** Old API route (S + "/v390" + path): {state, messageContent, ...payload}. */
    public void oldApi(String path, Handler h) {
        raw("/v390" + path, stateEnvelope(h));
    }

    /** Merchant/partner route (S + "/mp" + path): {state, messageContent, ...payload}. */
    public void mpApi(String path, Handler h) {
        raw("/mp" + path, stateEnvelope(h));
    }

    /**
     * The "state" envelope: a JSONObject payload is the reply's top level (put "data" in it
     * yourself); any other payload goes under "data". A Fail gives state = code or "error".
     */
    private static Handler stateEnvelope(Handler h) {
        return r -> {
            JSONObject out = new JSONObject(true);
            try {
                Object v = h.handle(r);
                out.put("state", "success");
                out.put("messageContent", "操作成功");
                if (v instanceof JSONObject) out.putAll((JSONObject) v);
                else out.put("data", v);
            } catch (Fail f) {
                out.put("state", f.code == null ? "error" : f.code);
                out.put("messageContent", f.getMessage());
            }
            return Reply.json(out);
        };
    }

    // ---------------------------------------------------------------- serving

    private Handler route(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        String best = null;
        for (String k : routes.keySet()) {
            if (k.endsWith("/*") && path.startsWith(k.substring(0, k.length() - 1)) && (best == null || k.length() > best.length())) best = k;
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req r = null;
        try {
            r = parse(ex);
            Handler h = route(r.path);
            if (h == null) {
                reply = Reply.text(404, "no route " + r.path);
            } else {
                synchronized (store) {
                    reply = (Reply) h.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + (r == null ? "" : " " + r.params + (r.data != null ? " data=" + r.data : "")) + " -> " + reply.status + " " + (reply.type.contains("json") ? new String(reply.body, StandardCharsets.UTF_8) : reply.body.length + " bytes"));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> e : reply.headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            r.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = r.header("content-type") == null ? "" : r.header("content-type");
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
            r.body = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            Object d = r.body == null ? null : r.body.get("data");
            r.data = d instanceof String ? JSON.parse((String) d) : d != null ? d : r.body;
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: fields go to params, parts with a filename to files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file != null) r.files.put(name, content);
                else r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Prints a line when the server runs alone (e.g. the SMS codes it "sends"). */
    static void log(String line) {
        if (verbose) System.out.println(line);
    }

    static String toJson(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    static byte[] resource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) throw new IllegalStateException("missing resource stubserver/" + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
