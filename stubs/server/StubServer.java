/*
 * Stands in for the three servers the code talks to: the app's backend (under /api/), the push SDK's
 * server (under /sdk/) and the ads server (under /ads/). Plain HTTP on 127.0.0.1; it keeps every request.
 * Data: apps.json (package -> app id -> AppInfo), servers.json (ServerInfo list), proxies.json (ProxyModel
 * list), read from the classpath beside this class; {port}, {vpn}, {closed} in them become the HTTP port,
 * a TCP port this server accepts on, and a closed port.
 *
 * Answers (P = the "package" header, app_id = query or form field; every POST answers {"status":"ok"}
 * unless said otherwise):
 *   GET  api/app/settings    {"info": AppInfo of P + app_id}
 *   GET  api/server/config   {"info": {"ip", "port", "config"}}        servers.json in turn: the 1st call
 *                            gets the open port, the 2nd the closed one, and so on; P must be known
 *   POST api/device/check, device/set_status, admob/visit, admob/click  (P + app_id known)
 *   POST api/device/feedback (P known), api/contact/new
 *   GET  api/proxy           [{"id", "likes", "name", "url"}]          GET api/privacy, api/store: HTML
 *   POST sdk/initiate        body: JSON array, header packageName = a known package
 *                            -> {"deviceId": body[0], "appKey": "key-" + packageName}
 *   GET  sdk/config          {"senderId": "123456789", "logLevel": "debug", "retryCount": 3,
 *                             "retryDelay": 1000, "payload": "default"}
 *   GET  sdk/availability, POST sdk/saveEvents (JSON body)  ResultsResponse:
 *                            {"items": {"logLevel": "debug"}, "results": ["", "", "", "", "", "",
 *                             "1000", "3"], "messages": []}   (results[6] retry delay, [7] retry count)
 *   GET  sdk/getGarrevoID    RegisterResponse {"id": "g-N"}  (N counts the requests)
 *   POST sdk/push/delivery   {"listeners": [{"name": "config", "id": "token-N"}]}
 *   POST sdk/push/click, gcm/regId, log (JSON object bodies)  {}
 *   GET  sdk/pushdialog/{data}  HTML naming {data}
 *   POST ads/provider/advertise/banner  {"id", "title", "message", "link"}
 *   POST ads/events/...      {"status": "ok"}
 *   GET  _received[?path=p]  every kept request as a JSON array (the maps of received(), plus "_path")
 * Errors: unknown package/app id or a bad body -> 400 {"message": "..."} ({"messages": ["..."]} under
 * sdk/, the ResultsResponse shape); unknown route -> 404. failNext plants the next answer of a path.
 * Bodies are un-gzipped when Content-Encoding is gzip, and Base64-decoded when the eflag header is "yes".
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

public class StubServer {

    static final String OK = "{\"status\":\"ok\"}";

    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool();
    final ServerSocket vpn;
    final List<Socket> held = Collections.synchronizedList(new ArrayList<>());
    final List<Map<String, String>> log = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Queue<Object[]>> planned = new ConcurrentHashMap<>();
    final AtomicInteger count = new AtomicInteger();
    final AtomicInteger turn = new AtomicInteger();
    final Map<?, ?> apps;
    final List<?> servers;
    final String proxies;

    StubServer(int port) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, port), 0);
        vpn = new ServerSocket(0, 50, local);
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, local)) {
            closed = s.getLocalPort();
        }
        Map<String, String> vars = Map.of("{port}", "" + port(), "{vpn}", "" + vpn.getLocalPort(), "{closed}", "" + closed);
        apps = (Map<?, ?>) parse(data("apps.json", vars));
        servers = (List<?>) parse(data("servers.json", vars));
        proxies = data("proxies.json", vars);
        Thread t = new Thread(() -> {
            try {
                while (true) held.add(vpn.accept());
            } catch (IOException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(args[0]));
        System.out.println("Stub server at " + s.url("") + " (VPN TCP port " + s.vpn.getLocalPort() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + "/" + path;
    }

    public List<Map<String, String>> received(String path) {
        synchronized (log) {
            return log.stream().filter(m -> m.get("_path").equals(path)).collect(Collectors.toList());
        }
    }

    /** The next request on path (e.g. "api/server/config") gets this code and body, whatever it holds. */
    public void failNext(String path, int code, String body) {
        planned.computeIfAbsent(path, p -> new ConcurrentLinkedQueue<>()).add(new Object[]{code, body});
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            vpn.close();
            synchronized (held) {
                for (Socket s : held) s.close();
            }
        } catch (IOException ignored) {
        }
    }

    String data(String name, Map<String, String> vars) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (Map.Entry<String, String> e : vars.entrySet()) s = s.replace(e.getKey(), e.getValue());
            return s;
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("_path", path);
        m.put("_method", ex.getRequestMethod());
        fields(ex.getRequestURI().getRawQuery(), m);
        ex.getRequestHeaders().forEach((k, v) -> m.put("header:" + k.toLowerCase(), String.join(",", v)));
        Queue<Object[]> q = planned.get(path);
        Object[] p = q == null ? null : q.poll();
        int code = 200;
        String body;
        try {
            byte[] b = ex.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(m.get("header:content-encoding")))
                b = new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes();
            String text = new String(b, StandardCharsets.UTF_8);
            if ("yes".equals(m.get("header:eflag")))
                text = new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
            m.put("_body", text);
            if (path.equals("_received")) {
                String only = m.get("path");
                synchronized (log) {
                    body = write(only == null ? log : received(only));
                }
                send(ex, 200, body);
                return;
            }
            Object json = null;
            if (String.valueOf(m.get("header:content-type")).contains("form-urlencoded")) fields(text, m);
            else if (!text.isBlank()) json = parse(text);
            if (json instanceof Map)
                ((Map<?, ?>) json).forEach((k, v) -> m.put((String) k, v instanceof String ? (String) v : write(v)));
            if (json == null && m.get("_method").equals("POST") && !path.startsWith("api/"))
                throw new IllegalArgumentException("a JSON body is needed");
            body = p == null ? answer(path, m, json) : "";
            if (body == null) {
                code = 404;
                body = "{\"message\":\"no such route\"}";
            }
        } catch (RuntimeException | IOException e) {
            code = 400;
            String msg = write(e instanceof IllegalArgumentException ? e.getMessage() : "malformed input");
            body = path.startsWith("sdk/") ? "{\"messages\":[" + msg + "]}" : "{\"message\":" + msg + "}";
        }
        log.add(m);
        if (p != null) {
            code = (Integer) p[0];
            body = (String) p[1];
        }
        send(ex, code, body);
    }

    void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    String answer(String path, Map<String, String> m, Object json) {
        String pkg = m.get("header:package");
        switch (path) {
            case "api/app/settings":
                return "{\"info\":" + write(app(pkg, m.get("app_id"))) + "}";
            case "api/server/config":
                app(pkg, null);
                if (m.get("app_id") == null) throw new IllegalArgumentException("app_id is missing");
                return "{\"info\":" + write(servers.get(turn.getAndIncrement() % servers.size())) + "}";
            case "api/device/check":
            case "api/device/set_status":
            case "api/admob/visit":
            case "api/admob/click":
                app(pkg, m.get("app_id"));
                return OK;
            case "api/device/feedback":
                app(pkg, null);
                return OK;
            case "api/contact/new":
                return OK;
            case "api/proxy":
                return proxies;
            case "api/privacy":
                return "<html><body><h1>Privacy policy</h1><p>Stub page.</p></body></html>";
            case "api/store":
                return "<html><body><h1>Store page</h1></body></html>";
            case "sdk/initiate":
                String name = m.get("header:packagename");
                app(name, null);
                if (!(json instanceof List) || ((List<?>) json).isEmpty()) throw new IllegalArgumentException("a JSON array is needed");
                return "{\"deviceId\":" + write(String.valueOf(((List<?>) json).get(0))) + ",\"appKey\":" + write("key-" + name) + "}";
            case "sdk/config":
                return "{\"senderId\":\"123456789\",\"logLevel\":\"debug\",\"retryCount\":3,\"retryDelay\":1000,\"payload\":\"default\"}";
            case "sdk/availability":
            case "sdk/saveEvents":
                return "{\"items\":{\"logLevel\":\"debug\"},\"results\":[\"\",\"\",\"\",\"\",\"\",\"\",\"1000\",\"3\"],\"messages\":[]}";
            case "sdk/getGarrevoID":
                return "{\"id\":\"g-" + count.incrementAndGet() + "\"}";
            case "sdk/push/delivery":
                return "{\"listeners\":[{\"name\":\"config\",\"id\":\"token-" + count.incrementAndGet() + "\"}]}";
            case "sdk/push/click":
            case "sdk/gcm/regId":
            case "sdk/log":
                if (!(json instanceof Map)) throw new IllegalArgumentException("a JSON object is needed");
                return "{}";
            case "ads/provider/advertise/banner":
                return "{\"id\":\"" + count.incrementAndGet() + "\",\"title\":\"Stub banner\",\"message\":"
                        + "\"An ad from the stub server\",\"link\":" + write(url("api/store")) + "}";
        }
        if (path.startsWith("sdk/pushdialog/"))
            return "<html><body><p>Push dialog " + path.substring(15) + "</p></body></html>";
        if (path.startsWith("ads/events/"))
            return OK;
        return null;
    }

    Object app(String pkg, String id) {
        Map<?, ?> byId = (Map<?, ?>) apps.get(pkg);
        if (byId == null) throw new IllegalArgumentException("unknown package " + pkg);
        Object info = id == null ? byId : byId.get(id);
        if (info == null) throw new IllegalArgumentException("unknown app id " + id);
        return info;
    }

    static void fields(String s, Map<String, String> m) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // A small JSON reader and writer: objects -> LinkedHashMap, arrays -> List, numbers -> BigDecimal.
    static Object parse(String s) {
        int[] i = {0};
        try {
            Object v = value(s, i);
            if (s.substring(i[0]).isBlank()) return v;
        } catch (RuntimeException ignored) {
        }
        throw new IllegalArgumentException("malformed JSON");
    }

    static char next(String s, int[] i) {
        while (Character.isWhitespace(s.charAt(i[0]))) i[0]++;
        return s.charAt(i[0]++);
    }

    static Object value(String s, int[] i) {
        char c = next(s, i);
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            char end = c == '{' ? '}' : ']', d;
            int at = i[0];
            if (next(s, i) != end) {
                i[0] = at;
                do {
                    if (c == '[') list.add(value(s, i));
                    else if (!(value(s, i) instanceof String k) || next(s, i) != ':') throw new IllegalStateException();
                    else map.put(k, value(s, i));
                } while ((d = next(s, i)) == ',');
                if (d != end) throw new IllegalStateException();
            }
            return c == '{' ? map : list;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (char ch; (ch = s.charAt(i[0]++)) != '"'; ) {
                if (ch == '\\') {
                    ch = s.charAt(i[0]++);
                    int at = "bfnrt".indexOf(ch);
                    ch = at >= 0 ? "\b\f\n\r\t".charAt(at) : ch == 'u' ? (char) Integer.parseInt(s.substring(i[0], i[0] += 4), 16) : ch;
                }
                b.append(ch);
            }
            return b.toString();
        }
        int start = i[0] - 1;
        while (i[0] < s.length() && "+-.0123456789eEtrufalsn".indexOf(s.charAt(i[0])) >= 0) i[0]++;
        String t = s.substring(start, i[0]);
        return t.equals("true") ? Boolean.TRUE : t.equals("false") ? Boolean.FALSE : t.equals("null") ? null : new BigDecimal(t);
    }

    static String write(Object o) {
        if (o instanceof Map<?, ?> map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            map.forEach((k, v) -> j.add(write(k) + ":" + write(v)));
            return j.toString();
        }
        if (o instanceof List<?> list) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            list.forEach(v -> j.add(write(v)));
            return j.toString();
        }
        if (!(o instanceof String s)) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : c < ' ' ? String.format("\\u%04x", (int) c) : "" + c);
        return b.append('"').toString();
    }
}
