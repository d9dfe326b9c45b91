// Stand-in for the family-locator app's server: a tiny JDK-only HTTP server that
// keeps users, circles, members and locations in memory (lost when it stops).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class CircleServer {

    static class User {
        String id, ownCircle, location = "";
        LinkedHashSet<String> joined = new LinkedHashSet<>(); // circle ids in joining order
    }

    static class Circle {
        String id, name;
        LinkedHashSet<String> members = new LinkedHashSet<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Circle> circles = new HashMap<>();
    private int nextUser = 1;
    private int nextCircle = 1001;
    private HttpServer http;

    public static CircleServer start(int port) {
        CircleServer s = new CircleServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CircleServer s = start(port);
        System.out.println("Circle server listening on http://localhost:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String reply = call(ex.getRequestURI().getPath(), params);
        int status = 200;
        if (reply == null) {
            status = 404;
            reply = "{\"success\":\"false\",\"code\":\"404\",\"message\":\"not found\",\"data\":null}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Handles one call; returns the JSON reply, or null for an unknown path. */
    public synchronized String call(String path, Map<String, String> p) {
        if (path.equals("/user/register")) {
            User u = new User();
            u.id = "U" + nextUser++;
            Circle c = new Circle();
            c.id = "C" + nextCircle++;
            c.name = p.getOrDefault("model", "") + "'s circle";
            c.members.add(u.id);
            u.ownCircle = c.id;
            u.joined.add(c.id);
            users.put(u.id, u);
            circles.put(c.id, c);
            return ok(str(u.id));
        }
        if (!path.equals("/circle/join") && !path.equals("/circle/exit") && !path.equals("/circle/mine")
                && !path.equals("/circle/list") && !path.equals("/circle/members")
                && !path.equals("/location/update")) {
            return null;
        }
        User u = users.get(p.get("userNo"));
        if (u == null) return fail("1001", "unknown user");

        switch (path) {
            case "/circle/mine": {
                Circle c = circles.get(u.ownCircle);
                return ok("{\"circleId\":" + str(c.id) + ",\"circleName\":" + str(c.name) + "}");
            }
            case "/circle/list": {
                List<String> ids = new ArrayList<>();
                if (circles.get(u.ownCircle).members.contains(u.id)) ids.add(u.ownCircle);
                for (String id : u.joined) {
                    if (!id.equals(u.ownCircle) && circles.get(id).members.contains(u.id)) ids.add(id);
                }
                StringBuilder sb = new StringBuilder("[");
                for (String id : ids) sb.append(sb.length() > 1 ? "," : "").append(str(id));
                return ok(sb.append("]").toString());
            }
            case "/location/update": {
                u.location = p.getOrDefault("location", "");
                return ok(str(u.location));
            }
            default:
                break;
        }

        String circleId = path.equals("/circle/join") ? p.get("code") : p.get("circleId");
        Circle c = circleId == null ? null : circles.get(circleId);
        if (c == null) return fail("1002", "unknown circle");

        switch (path) {
            case "/circle/join":
                c.members.add(u.id);
                u.joined.add(c.id);
                return ok(str(c.id));
            case "/circle/exit":
                if (!c.members.remove(u.id)) return fail("1003", "not a member");
                u.joined.remove(c.id);
                return ok(str(c.id));
            default: { // /circle/members
                if (!c.members.contains(u.id)) return fail("1003", "not a member");
                StringBuilder sb = new StringBuilder("[");
                for (String m : c.members) {
                    if (sb.length() > 1) sb.append(",");
                    sb.append("{\"userNo\":").append(str(m))
                      .append(",\"location\":").append(str(users.get(m).location)).append("}");
                }
                return ok(sb.append("]").toString());
            }
        }
    }

    private static String ok(String data) {
        return "{\"success\":\"true\",\"code\":\"0\",\"message\":\"ok\",\"data\":" + data + "}";
    }

    private static String fail(String code, String message) {
        return "{\"success\":\"false\",\"code\":" + str(code) + ",\"message\":" + str(message) + ",\"data\":null}";
    }

    /** A JSON string literal. */
    private static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch == '\n') sb.append("\\n");
            else if (ch == '\r') sb.append("\\r");
            else if (ch == '\t') sb.append("\\t");
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
