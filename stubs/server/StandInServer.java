// Stand-in for the app's backend and the outside services it calls (JDK HTTP server, loopback):
// the agreement pages and their addresses, feedback, the update check and its APK, SMS codes and
// phone login, the account-key server, the speed-test download, the pet data service (Pets) and
// the image-effect service (VisualApi). Start:
// java server.StandInServer [port] (default 18080; the app's hosts in res/values/strings.xml point here).
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    public static final int DEFAULT_PORT = 18080;
    private static final Gson GSON = new Gson();
    private static final String[][] AGREEMENTS = {
            {"1", "privacy", "隐私政策"}, {"2", "user", "用户服务协议"},
            {"7", "sdk_list", "第三方SDK列表"}, {"8", "detailed_list", "个人信息收集清单"}};

    private final HttpServer http;

    /** The version the update check offers, and what the backend has received. */
    public volatile String latestVersion = "1.0.2";
    public final List<Map<String, Object>> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Random random = new java.util.Random();

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.endsWith("/feedback/add.json")) {
                Map<?, ?> body = GSON.fromJson(read(ex), Map.class);
                Object content = body == null ? null : body.get("content");
                if (content == null || String.valueOf(content).trim().isEmpty()) {
                    json(ex, fail(400, "反馈内容不能为空"));
                } else {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("content", content);
                    item.put("contact", body.get("contact"));
                    feedback.add(item);
                    System.out.println("stand-in feedback received: " + item);
                    json(ex, ok("ok"));
                }
            } else if (path.endsWith("/configInfo/list.json")) {
                Map<String, Object> update = new LinkedHashMap<>();
                update.put("versionName", latestVersion);
                update.put("description", "1. 修复已知问题\n2. 优化使用体验");
                update.put("downloadUrl", base() + "update/app.apk");
                update.put("forceUpdate", false);
                json(ex, ok(update));
            } else if (path.equals("/update/app.apk")) {
                bytes(ex, "application/vnd.android.package-archive", 256 * 1024);
            } else if (path.endsWith("/user/sendAuthSms.json")) {
                String phone = query(ex, "phoneNumber");
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, code);
                System.out.println("stand-in SMS to " + phone + ": " + code);
                json(ex, ok(null));
            } else if (path.endsWith("/user/phoneLoginAccount.json")) {
                String phone = query(ex, "phoneNumber");
                String code = query(ex, "code");
                if (code != null && code.equals(smsCodes.get(phone))) {
                    Map<String, Object> token = new LinkedHashMap<>();
                    token.put("phone", phone);
                    token.put("token", Integer.toHexString(phone.hashCode()) + Long.toHexString(System.nanoTime()));
                    json(ex, ok(token));
                } else {
                    json(ex, fail(400, "验证码错误"));
                }
            } else if (path.equals("/key/account/acc/as")) {
                // The account server hands out the keys of the outside APIs, Base64-encoded (its protocol).
                String keys = "[{\"atype\":\"1\",\"ak\":\"standin-ak\",\"sk\":\"standin-sk\"},"
                        + "{\"atype\":\"4\",\"appKey\":\"standin-jisu-key\"}]";
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("code", 200);
                body.put("data", java.util.Base64.getEncoder().encodeToString(keys.getBytes(StandardCharsets.UTF_8)));
                json(ex, body);
            } else if (path.equals("/jisu/pet/byclass") || path.equals("/jisu/pet/query")) {
                json(ex, Pets.answer(path, ex, base()));
            } else if (path.startsWith("/jisu/pet/pic/")) {
                Pets.picture(ex, path.substring("/jisu/pet/pic/".length()));
            } else if (path.equals("/visual/")) {
                json(ex, VisualApi.answer(ex, ex.getRequestBody().readAllBytes()));
            } else if (path.equals("/speed/test.bin")) {
                bytes(ex, "application/octet-stream", 32 * 1024 * 1024);
            } else if (path.endsWith("/protocol/config/getConfig.json")) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String[] a : AGREEMENTS) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("protocolType", Integer.parseInt(a[0]));
                    item.put("protocolUrl", base() + "h5/" + a[1] + ".html");
                    list.add(item);
                }
                json(ex, ok(list));
            } else if (path.startsWith("/h5/")) {
                String name = path.substring(4).replace(".html", "");
                for (String[] a : AGREEMENTS) {
                    if (a[1].equals(name)) {
                        send(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + a[2]
                                + "</title></head><body><h1>" + a[2] + "</h1></body></html>");
                        return;
                    }
                }
                send(ex, 404, "text/plain", "not found");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", null);
        return body;
    }

    static String read(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) return kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
        }
        return null;
    }

    /** A download of n bytes, made up as it is sent. */
    static void bytes(HttpExchange ex, String type, int n) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, n);
        byte[] buf = new byte[64 * 1024];
        for (int i = 0; i < buf.length; i++) buf[i] = (byte) (i * 31);
        try (OutputStream out = ex.getResponseBody()) {
            for (int sent = 0; sent < n; sent += buf.length) out.write(buf, 0, Math.min(buf.length, n - sent));
        } catch (IOException clientLeft) {
            // the speed test stops reading once it has measured enough
        }
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 200);
        body.put("message", "ok");
        body.put("data", data);
        return body;
    }

    static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body));
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
