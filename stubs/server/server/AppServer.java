// Test stand-in for the app's server, kept out of the app: see AppServer.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMChatManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import app.util.XxteaCipher;

/**
 * Test stand-in for the app's server (not shipped): a small HTTP server on 127.0.0.1 that keeps
 * its state in memory and speaks the app's protocol. Answers of the old API are
 * {resultCode, resultStr, data} with data = Base64(XXTEA(json, "")); answers under aqs/uapi/ are
 * {code, message, data} with plain JSON data. Every request carries a "data" header,
 * Base64(JSON) with uid and token; all but the public endpoints check that token.
 * Tests call start(), point the app at baseUrl(), and drive payments through markOrderPaid.
 */
public final class AppServer {

    /** Thrown by a handler to answer with an error code. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as handlers see it. */
    static final class Call {
        final String path;
        final String[] parts;
        final Object body;
        final State.User user;

        Call(String path, Object body, State.User user) {
            this.path = path;
            this.parts = path.split("/");
            this.body = body;
            this.user = user;
        }

        JSONObject json() {
            return body instanceof JSONObject ? (JSONObject) body : new JSONObject();
        }

        JSONArray array() {
            return body instanceof JSONArray ? (JSONArray) body : new JSONArray();
        }

        String str(String key) {
            String s = json().getString(key);
            return s == null || s.isEmpty() ? null : s;
        }

        int num(String key) {
            Integer i = json().getInteger(key);
            return i == null ? 0 : i;
        }

        /** The last path segment before any "/del" suffix, for paths like sysMsg/{id}/del. */
        String pathId() {
            return parts[parts.length - (parts[parts.length - 1].equals("del") ? 2 : 1)];
        }
    }

    interface Handler {
        Object handle(Call call);
    }

    static final String AQS = "aqs/uapi/";
    static final int OK = 1, TOKEN = 2, AQS_OK = 200, AQS_TOKEN = 4000302;
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("app/appVersion", "banner/getStartPage",
            "banner/bannerContentById", "user/sendsms", "user/loginReg", "user/activate", "user/dealPop",
            "other/rechargeEntryStatus", "other/xiaomiyh", "other/oppoyh"));
    static final byte[] APK = new byte[64 * 1024];

    final State state = new State();
    final Map<String, Handler> routes = new LinkedHashMap<>();
    final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    final Map<String, Integer> served = new ConcurrentHashMap<>();
    private HttpServer http;
    private String base;

    public static AppServer start() {
        AppServer s = new AppServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        s.state.files.put("gift1", png(0xE91E63));
        s.state.files.put("gift2", png(0x3F51B5));
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) i;
        }
        new UserRoutes(s).register();
        new ParkRoutes(s).register();
        new WalletRoutes(s).register();
        MessageRoutes messages = new MessageRoutes(s);
        messages.register();
        EMChatManager.messageCallback = messages::imMessage;
        new AlbumRoutes(s).register();
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public void stop() {
        EMChatManager.messageCallback = null;
        http.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    // ---- test API ----

    /** The last SMS code sent to this phone. */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** Settles an order made by pay/sendOrder, as the payment provider's callback would. */
    public void markOrderPaid(String orderId) {
        synchronized (state) {
            WalletRoutes.settle(state, state.orders.get(orderId));
        }
    }

    /** The recordNo of the user's latest order, as the payment provider's callback would name it. */
    public String lastOrder(String uid) {
        synchronized (state) {
            String last = null;
            for (State.Order o : state.orders.values()) {
                if (o.uid == state.user(uid).id) {
                    last = o.recordNo;
                }
            }
            return last;
        }
    }

    public void setVip(String uid, boolean vip) {
        synchronized (state) {
            state.user(uid).vipUntil = vip ? System.currentTimeMillis() + 30 * State.DAY : System.currentTimeMillis() - 1;
        }
    }

    public void setGold(String uid, int gold) {
        synchronized (state) {
            state.user(uid).gold = gold;
        }
    }

    /** Cash in fen, as a payout of the user's earnings would leave it. */
    public void setCash(String uid, int fen) {
        synchronized (state) {
            state.user(uid).cash = fen;
        }
    }

    /**
     * A home popup (also a start-page and list banner) of the given type; a rich one (type 2 or 3)
     * shows its own content, so its param1 is its own id. Returns the id.
     */
    public String addHomePopup(int type, String title, String url, String param1, String content) {
        synchronized (state) {
            String id = String.valueOf(state.nextId());
            state.banners.add(State.obj("id", id, "img", url("files/gift1"), "title", title, "type", type, "url", url,
                    "param1", param1 == null && (type == 2 || type == 3) ? id : param1, "content", content,
                    "createTime", State.time(System.currentTimeMillis())));
            return id;
        }
    }

    /** How many requests the path has had, e.g. home/homelist. */
    public int requests(String path) {
        return served.getOrDefault(path, 0);
    }

    /** A moderator's decision on an account: frozen, and muted (may not chat). */
    public void setModeration(String uid, boolean frozen, boolean mute) {
        synchronized (state) {
            state.user(uid).frozen = frozen ? 1 : 0;
            state.user(uid).frozenTime = frozen ? "你的账号已于 " + State.time(System.currentTimeMillis()) + " 被冻结，如有疑问请联系客服" : null;
            state.user(uid).mute = mute ? 1 : 0;
        }
    }

    /** A reviewer's approval of a goddess application, which auth/goddess leaves in review (1): she is a goddess (2). */
    public void approveGoddess(String uid) {
        synchronized (state) {
            state.user(uid).goddess = 2;
        }
    }

    /** The version app/appVersion announces; force makes the upgrade mandatory. */
    public void setLatestVersion(String versionCode, boolean force) {
        synchronized (state) {
            state.versionCode = versionCode;
            state.forceUpgrade = force ? 1 : 0;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().baseUrl());
        Thread.currentThread().join();
    }

    // ---- routing ----

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** A route whose path continues with ids, e.g. aqs/uapi/sysMsg/{id}/del. */
    void routePrefix(String prefix, Handler h) {
        prefixRoutes.put(prefix, h);
    }

    String url(String path) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] in = readAll(ex.getRequestBody());
            served.merge(path, 1, Integer::sum);
            if (path.startsWith("files/")) {
                files(ex, path.substring(6), in);
                return;
            }
            boolean aqs = path.startsWith(AQS);
            Handler h = routes.get(path);
            int longest = 0;
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey()) && (h == null || e.getKey().length() > longest)) {
                        h = e.getValue();
                        longest = e.getKey().length();
                    }
                }
            }
            if (h == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = new String(in, StandardCharsets.UTF_8).trim();
            Object body = text.isEmpty() ? new JSONObject() : JSON.parse(text);
            JSONObject answer = new JSONObject(true);
            synchronized (state) {
                State.User user = caller(ex);
                try {
                    if (user == null && !PUBLIC.contains(path)) {
                        throw new Fail(aqs ? AQS_TOKEN : TOKEN, "登录已失效，请重新登录");
                    }
                    Object data = h.handle(new Call(path, body, user));
                    answer.put(aqs ? "code" : "resultCode", aqs ? AQS_OK : OK);
                    answer.put(aqs ? "message" : "resultStr", "success");
                    if (data != null) {
                        answer.put("data", aqs ? data : encrypt(JSON.toJSONString(data)));
                    }
                } catch (Fail f) {
                    answer.put(aqs ? "code" : "resultCode", f.code);
                    answer.put(aqs ? "message" : "resultStr", f.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The user whose token the request carries, in its "data" header or the aqsToken header. */
    private State.User caller(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("data");
        if (header != null) {
            try {
                JSONObject d = JSON.parseObject(new String(Base64.getMimeDecoder().decode(header.trim()), StandardCharsets.UTF_8));
                State.User u = state.user(d.getString("uid"));
                if (u != null && u.token != null && u.token.equals(d.getString("token"))) {
                    // the header also carries where the user is now
                    Integer city = d.getString("cityId") != null && d.getString("cityId").matches("\\d+") ? d.getInteger("cityId") : null;
                    if (city != null && city > 0) {
                        u.cityId = city;
                    }
                    if (d.getString("cityValue") != null && !d.getString("cityValue").isEmpty()) {
                        u.cityName = d.getString("cityValue");
                    }
                    return u;
                }
            } catch (RuntimeException ignored) {
                // an unreadable header authenticates no one
            }
        }
        String aqsToken = ex.getRequestHeaders().getFirst("aqsToken");
        for (State.User u : state.users.values()) {
            if (aqsToken != null && aqsToken.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** Uploaded files (PUT to an upload slot, GET by name) and the upgrade package, with ranges. */
    private void files(HttpExchange ex, String name, byte[] in) throws IOException {
        byte[] data;
        synchronized (state) {
            if ("PUT".equals(ex.getRequestMethod())) {
                String target = state.uploadSlots.remove(name);
                if (target == null) {
                    send(ex, 403, "text/plain", new byte[0]);
                    return;
                }
                state.files.put(target, in);
                send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            data = name.equals("app.apk") ? APK : state.files.get(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring(6).split("-")[0]);
            if (from >= data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "application/octet-stream", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(ex, 206, "application/octet-stream", Arrays.copyOfRange(data, from, data.length));
        } else {
            send(ex, 200, "application/octet-stream", data);
        }
    }

    static String encrypt(String json) {
        return Base64.getEncoder().encodeToString(XxteaCipher.encrypt(json.getBytes(StandardCharsets.UTF_8), "".getBytes()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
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

    /** A small solid PNG, served as the catalogue's gift pictures. */
    private static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
