// Stand-in for the app's backend and the outside services it calls (JDK HTTP server, loopback):
// the agreement pages and their addresses. Start: java server.StandInServer [port] (default 18080;
// the app's hosts in res/values/strings.xml point here).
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
            if (path.endsWith("/protocol/config/getConfig.json")) {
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
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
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
