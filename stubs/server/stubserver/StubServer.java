/*
 * Stand-in for the ride-hailing server the driver app talks to, written from the app's calls:
 * HTTP on 8080 under /qantas/ (every ApiClient path, with the {"result_code","message","data"}
 * envelope, and the pages and files the app loads by address), the static pages on 8081 and 9997,
 * and the TCP push channel on 8066. It listens on 127.0.0.1 only and keeps its state in memory,
 * loaded from seed.json beside this file. The passenger's side is two HTTP calls:
 * passenger/placeOrder and passenger/cancelOrder.
 *
 * Run: java -cp <classes>:gson-2.8.2.jar stubserver.StubServer    (tests: StubServer.start() / stop())
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    public static final int HTTP_PORT = 8080, STATIC_PORT = 8081, JUMP_PORT = 9997, PUSH_PORT = 8066;

    private static final Object lock = new Object();
    private static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static State state;
    private static Api api;
    private static PushServer push;
    private static final List<HttpServer> servers = new ArrayList<>();
    private static ExecutorService executor;
    private static byte[] launchImage;

    public static void main(String[] args) throws Exception {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.out.println("Stand-in server on 127.0.0.1: HTTP " + HTTP_PORT + ", " + STATIC_PORT + ", " + JUMP_PORT
                + ", push " + PUSH_PORT + " (Ctrl-C stops it)");
    }

    /** Starts every port with the seed state. Ping interval: system property stubserver.pingSeconds (30). */
    public static void start() throws Exception {
        synchronized (lock) {
            if (api != null) {
                return;
            }
            state = State.load();
            push = new PushServer(state, lock, PUSH_PORT, Long.getLong("stubserver.pingSeconds", 30));
            api = new Api(state, push);
            launchImage = png();
            executor = Executors.newCachedThreadPool();
            server(HTTP_PORT, "/", StubServer::main8080);
            server(STATIC_PORT, "/qantasStatic/", StubServer::staticPage);
            server(JUMP_PORT, "/jumpapp/jumpToApp", StubServer::notice);
        }
    }

    /** Closes every port and every push connection; the state is dropped (the next start reloads the seed). */
    public static void stop() {
        synchronized (lock) {
            for (HttpServer s : servers) {
                s.stop(0);
            }
            servers.clear();
            if (push != null) {
                push.close();
            }
            if (executor != null) {
                executor.shutdownNow();
            }
            api = null;
            push = null;
        }
    }

    // ---------------------------------------------------------------- accessors for tests

    /** The last SMS code sent to the phone and not yet used, or null. */
    public static String smsCode(String phone) {
        synchronized (lock) {
            return state.smsCodes.get(phone);
        }
    }

    /** Whether a push connection is identified as this driver. */
    public static boolean isConnected(String userId) {
        synchronized (lock) {
            return push.connected(userId);
        }
    }

    /** Sends one line on the driver's push connection; false when none. */
    public static boolean push(String userId, String line) {
        synchronized (lock) {
            return push.send(userId, line);
        }
    }

    /** Runs an API path in-process, as a POST with the given form pairs would; returns the envelope. */
    public static JsonObject call(String path, String... pairs) {
        Api.Req r = new Api.Req();
        r.base = "http://127.0.0.1:" + HTTP_PORT + "/qantas/";
        for (int i = 0; i < pairs.length; i += 2) {
            r.p.put(pairs[i], pairs[i + 1]);
        }
        return new JsonParser().parse(answer(path, r)).getAsJsonObject();
    }

    /** A snapshot of a driver (by userId or phone): userId, phone, password, role, name, balance, frozen, income, online, ordersetting, headUrl, pending, carParams, lat, lon. */
    public static JsonObject driver(String userId) {
        synchronized (lock) {
            State.Driver d = state.drivers.containsKey(userId) ? state.drivers.get(userId) : state.driverByPhone(userId);
            return d == null ? null : Api.obj("userId", d.userId, "phone", d.phone, "password", d.password, "role", d.role,
                    "name", d.name, "balance", d.balance, "frozen", d.frozen, "income", d.income, "online", d.online,
                    "ordersetting", d.ordersetting, "headUrl", d.headUrl, "pending", d.pending, "carParams", d.carParams,
                    "lat", d.lat, "lon", d.lon);
        }
    }

    /** Sets the app version the home figures report and whether updating to it is required. */
    public static void version(int versionnum, boolean updated) {
        synchronized (lock) {
            state.versionnum = versionnum;
            state.updated = updated;
        }
    }

    /** A snapshot of an order: ordernum, state (0 new, 1 taken, 2 arrived, 3 billing, 4 billed, 5 settled, 6 cancelled), driverId, expense. */
    public static JsonObject order(String ordernum) {
        synchronized (lock) {
            State.Order o = state.orders.get(ordernum);
            return o == null ? null : Api.obj("ordernum", o.ordernum, "state", o.state, "driverId", o.driverId,
                    "role", o.role, "booking", o.booking, "expense", o.expense, "otherMoney", o.otherMoney);
        }
    }

    // ---------------------------------------------------------------- HTTP

    interface Page {
        void serve(HttpExchange ex) throws IOException;
    }

    private static void server(int port, String context, Page page) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext(context, ex -> {
            try {
                page.serve(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        s.setExecutor(executor);
        s.start();
        servers.add(s);
    }

    private static void main8080(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/qantas/")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String rest = path.substring("/qantas/".length());
        Api.Req r = new Api.Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + HTTP_PORT : host) + "/qantas/";
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if (rest.equals("resources/launch.png")) {
            send(ex, 200, "image/png", launchImage);
        } else if (rest.startsWith("resources/upload/share/")) {
            page(ex, "邀请好友", "推荐好友使用本平台，好友完成首单后您可获得奖励。邀请人：" + r.p.get("userid"));
        } else if (rest.startsWith("resources/upload/")) {
            byte[] file;
            synchronized (lock) {
                file = state.uploads.get(rest.substring("resources/upload/".length()));
            }
            send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
        } else if (rest.startsWith("resources/") || rest.startsWith("rest/")) {
            adminPage(ex, rest, r.p.get("id"));
        } else if (rest.equals("passenger/smsCode")) {
            String code = smsCode(r.p.get("phone"));
            json(ex, envelope(code == null ? 1 : 0, code == null ? "没有验证码" : "", Api.obj("code", code)));
        } else {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (rest.equals("app/upload") || (type != null && type.startsWith("application/octet-stream"))) {
                r.body = body;
                String name = ex.getRequestHeaders().getFirst("X-File-Name");
                r.fileName = name == null ? null : URLDecoder.decode(name, StandardCharsets.UTF_8);
            } else {
                form(r.p, new String(body, StandardCharsets.UTF_8));
            }
            json(ex, answer(rest, r));
        }
    }

    static String answer(String path, Api.Req r) {
        String out;
        synchronized (lock) {
            Api.Handler h = api == null ? null : api.routes.get(path);
            if (h == null) {
                out = envelope(404, "接口不存在: " + path, null);
            } else {
                try {
                    Api.Ok ok = h.handle(r);
                    out = envelope(0, ok.message, ok.data);
                } catch (Api.Fail f) {
                    out = envelope(f.code, f.getMessage(), f.data);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    out = envelope(500, "服务器错误: " + e, null);
                }
            }
        }
        System.out.println("[http] " + path + " " + (r.body != null ? "(" + r.body.length + " bytes)" : r.p) + " -> " + out);
        return out;
    }

    private static String envelope(int code, String message, JsonElement data) {
        JsonObject j = new JsonObject();
        j.addProperty("result_code", code);
        j.addProperty("message", message);
        j.add("data", data);
        return gson.toJson(j);
    }

    private static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static void json(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- pages

    private static String name(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void page(HttpExchange ex, String title, String text) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3><p>" + esc(text) + "</p></body></html>";
        send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void adminPage(HttpExchange ex, String rest, String id) throws IOException {
        if (rest.endsWith("peripheral/getPeripheralInfo")) {
            synchronized (lock) {
                for (State.Service s : state.services) {
                    if (s.id.equals(id)) {
                        page(ex, s.name, "地址：" + s.address + "　电话：" + s.phone);
                        return;
                    }
                }
            }
            send(ex, 404, "text/plain", "no such service".getBytes(StandardCharsets.UTF_8));
        } else if (rest.endsWith("protocol/platpro")) {
            page(ex, "平台协议", "司机在平台接单，应遵守平台服务规范。客服电话：" + state.servicePhone);
        } else if (rest.endsWith("protocol/getAboutWe")) {
            page(ex, "关于我们", "出行服务平台，客服电话：" + state.servicePhone);
        } else {
            page(ex, "页面", name(ex));
        }
    }

    private static void staticPage(HttpExchange ex) throws IOException {
        if (name(ex).startsWith("billinginstructions")) {
            StringBuilder sb = new StringBuilder();
            String[] roles = {"专车", "快车", "代驾", "洗车", "出租车"};
            synchronized (lock) {
                for (int role = 0; role < roles.length; role++) {
                    State.Tariff t = state.tariffs.get(role);
                    sb.append(String.format("%s：起步价%.2f元(含%.1f公里)，超出每公里%.2f元，每分钟%.2f元，远途(%.0f公里以上)每公里加%.2f元。",
                            roles[role], t.startMoney, t.startMileage, t.perKm, t.perMinute, t.longKm, t.longPerKm));
                }
            }
            page(ex, "计费说明", sb.toString());
        } else {
            page(ex, "提现规则", "提现金额不能超过可提现余额；提交后金额冻结，审核通过后转入您的账户。");
        }
    }

    private static void notice(HttpExchange ex) throws IOException {
        String title = "公告", text = "暂无公告";
        synchronized (lock) {
            for (State.Message m : state.messages) {
                if (m.type == 0) {
                    title = m.title;
                    text = m.content;
                }
            }
        }
        page(ex, title, text);
    }

    private static byte[] png() throws IOException {
        BufferedImage img = new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x0A93DB));
        g.fillRect(0, 0, 72, 128);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
