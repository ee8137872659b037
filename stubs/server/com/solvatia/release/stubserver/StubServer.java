// Replacement for the app's own server, which cannot be had here: a small working server for
// every call of network.Api (paths as Api.kt writes them), the version check of fir.FirApi, the
// Taobao pages that the trade SDK stand-in opens (my orders, item, coupon), the invite pages, the
// pictures (generated PNGs) and the customer-service chat WebSocket (ChatServer). State is kept in
// memory, seeded from stubs/server/data.json. Answers are {"data": ...}; a refused call answers an
// HTTP error status with the ErrorModel body {"code", "message"}.
//
// Start: StubServer.start(httpPort, wsPort) (0 = a free port), or main(args) with the ports
// (default 8080 8081); the app reaches it through -Dsolvatia.server=<baseUrl()> and
// -Dsolvatia.ws=<wsUrl()>.
package com.solvatia.release.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer {

    interface Handler { Object handle(Call c) throws Exception; }

    /** An answer that is not JSON data: a page or a picture. */
    static final class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** One request: its query, JSON body and authenticated user. */
    static final class Call {
        final HttpExchange ex; final Map<String, String> query; final JsonElement body; Store.User user;

        Call(HttpExchange ex, Map<String, String> query, JsonElement body) { this.ex = ex; this.query = query; this.body = body; }

        String q(String name) { return query.get(name); }

        int page() {
            String p = query.get("page");
            try { return p == null || p.isEmpty() || "null".equals(p) ? 1 : Integer.parseInt(p); }
            catch (NumberFormatException e) { throw new Store.Refusal(400, "页码不正确"); }
        }

        /** A string of the body: the body itself, or the first named field (also inside "data"). */
        String str(String... names) {
            JsonElement e = body;
            while (e != null && e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                for (String n : names) if (o.has(n) && !o.get(n).isJsonNull()) return o.get(n).isJsonPrimitive() ? o.get(n).getAsString() : o.get(n).toString();
                e = o.get("data");
            }
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
            for (String n : names) if (query.containsKey(n)) return query.get(n);
            return null;
        }

        /** A list of strings: the body array (also inside "data" or a named field), objects giving their first named field. */
        List<String> list(String... names) {
            JsonElement e = body;
            while (e != null && e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                JsonElement found = o.get("data");
                for (String n : names) if (o.has(n) && o.get(n).isJsonArray()) found = o.get(n);
                e = found;
            }
            List<String> out = new ArrayList<>();
            if (e == null || !e.isJsonArray()) return out;
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) out.add(x.getAsString());
                else if (x.isJsonObject()) {
                    for (String n : names) if (x.getAsJsonObject().has(n)) { out.add(x.getAsJsonObject().get(n).getAsString()); break; }
                }
            }
            return out;
        }
    }

    private static final class Route { final boolean auth; final Handler h; Route(boolean auth, Handler h) { this.auth = auth; this.h = h; } }

    private final Store store;
    private final HttpServer http;
    private final ChatServer chat;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(Store store, int httpPort, int wsPort) throws IOException {
        this.store = store;
        routes();
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        try {
            chat = ChatServer.start(store, wsPort);
        } catch (IOException e) {
            http.stop(0);
            pool.shutdownNow();
            throw e;
        }
    }

    // ---- public face ----

    /** Starts the server on the given ports (0 = a free port), seeded from stubs/server/data.json. */
    public static StubServer start(int httpPort, int wsPort) throws IOException {
        return new StubServer(new Store(dataFile()), httpPort, wsPort);
    }

    public int httpPort() { return http.getAddress().getPort(); }

    public int wsPort() { return chat.getPort(); }

    /** The value for the app's "solvatia.server" setting. */
    public String baseUrl() { return "http://localhost:" + httpPort() + "/"; }

    /** The value for the app's "solvatia.ws" setting (the app appends "/uuid/token"). */
    public String wsUrl() { return "ws://localhost:" + wsPort(); }

    /** Sends a type-9 (floating broadcast) message to every connected chat client. */
    public void broadcast(String text) { chat.broadcastText(text); }

    /** Closes the user's chat sockets from the server side, as a dropped connection would. */
    public void closeChat(String uuid) { chat.closeUser(uuid); }

    /** The chat messages the server holds for a conversation, oldest first. */
    public List<Map<String, Object>> chatMessages(String conversationId) {
        synchronized (store) {
            List<Map<String, Object>> m = store.chat.get(conversationId);
            return m == null ? Collections.<Map<String, Object>>emptyList() : new ArrayList<>(m);
        }
    }

    /** The Taobao side confirms receipt of the user's orders: their red packets can be opened. */
    public void confirmOrders(String phone) {
        synchronized (store) { store.confirmOrders(phone); }
    }

    public void stop() {
        http.stop(0);
        chat.close();
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        final StubServer s = start(httpPort, wsPort);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Replacement server running (data " + dataFile() + ")");
        System.out.println("  HTTP      " + s.baseUrl() + "   (-Dsolvatia.server=" + s.baseUrl() + ")");
        System.out.println("  WebSocket " + s.wsUrl() + "   (-Dsolvatia.ws=" + s.wsUrl() + ")");
        System.out.println("  Taobao my-orders page " + s.baseUrl() + "taobao/orders");
    }

    /** The system property "stubserver.data", else stubs/server/data.json in the working folder or above it. */
    static Path dataFile() throws IOException {
        String p = System.getProperty("stubserver.data");
        if (p != null) return Paths.get(p);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) return f.toPath();
        }
        throw new IOException("stubs/server/data.json not found (set -Dstubserver.data)");
    }

    // ---- the calls ----

    private void get(String path, boolean auth, Handler h) { routes.put("GET " + path, new Route(auth, h)); }

    private void post(String path, boolean auth, Handler h) { routes.put("POST " + path, new Route(auth, h)); }

    private void routes() {
        final Store s = store;
        // user
        post("api/user/login", false, c -> s.login(c.str("mobile", "phone"), c.str("password")));
        post("api/user/logout", true, c -> {
            s.logout(c.user, c.ex.getRequestHeaders().getFirst("Authorization"));
            chat.closeUser(c.user.uuid);
            return "已退出登录";
        });
        get("api/user/profile", true, c -> s.profile(c.user));
        post("api/user/nickname", true, c -> s.modifyNickName(c.user, c.str("nickname", "nickName")));
        post("api/user/realname", true, c -> s.certifyRealName(c.user, c.str("realName", "real_name", "name"), c.str("idCard", "id_card")));
        get("api/user/notification", true, c -> s.notification(c.user, null));
        post("api/user/notification", true, c -> {
            String v = c.str("enabled", "open", "notification");
            if (v == null) throw new Store.Refusal(400, "缺少通知开关");
            return s.notification(c.user, Boolean.valueOf("1".equals(v) || Boolean.parseBoolean(v)));
        });
        // device (startup checks)
        post("api/device/apps", true, c -> {
            JsonElement e = c.body != null && c.body.isJsonObject() && c.body.getAsJsonObject().has("data") ? c.body.getAsJsonObject().get("data") : c.body;
            c.user.installedApps = e != null && e.isJsonArray() ? e.getAsJsonArray().size() : 0;
            return "已收到" + c.user.installedApps + "个应用";
        });
        post("api/device/location", true, c -> {
            try {
                c.user.location = new double[]{Double.parseDouble(c.str("lat")), Double.parseDouble(c.str("lng"))};
            } catch (RuntimeException e) {
                throw new Store.Refusal(400, "位置格式不正确");
            }
            return "位置已更新";
        });
        // buy and earn
        get("api/tb/top", true, c -> s.top());
        get("api/tb/commodities", true, c -> s.feed(c.page(), c.q("cateId")));
        get("api/commodities/search", true, c -> s.search(c.q("keywords"), c.q("sort"), "1".equals(c.q("coupons")), c.page()));
        get("api/commodities/hot", true, c -> new ArrayList<>(s.seed.hotSearch));
        get("api/commodities/detail", true, c -> s.detail(c.user, required(c.q("numIid"))));
        get("api/commodities/share", true, c -> s.share(c.user, required(c.q("numIid"))));
        // orders
        post("api/orders", true, c -> s.createOrders(c.user, c.list("orderSn", "orders")));
        get("api/orders", true, c -> s.orderList(c.user, c.q("status"), c.page()));
        post("api/orders/record", true, c -> s.manualRecord(c.user, c.str("orderSn", "order_sn")));
        post("api/orders/auto-record", true, c -> s.autoRecord(c.user, c.list("moduleIds", "orderSn")));
        // today, ranking
        get("api/today", true, c -> s.today(c.user));
        get("api/today/dialog", true, c -> s.inviteDialog(c.user, c.q("type")));
        get("api/rank/total", true, c -> s.totalStation(c.user, c.page()));
        // invite
        get("api/invite/mine", true, c -> s.myInvite(c.user, c.page()));
        get("api/invite/sms", true, c -> s.smsInvite(c.user));
        post("api/invite/contacts", true, c -> s.contactsStatus(c.user, c.list("mobile", "mobiles", "contacts")));
        post("api/invite/user", true, c -> s.inviteUser(c.user, c.str("mobile", "phone")));
        get("api/invite/qr", true, c -> Store.map("code", s.inviteLink(c.user, "qr"), "ftf", s.inviteLink(c.user, "ftf")));
        get("api/invite/code", true, c -> Store.map("invite_code", c.user.inviteCode, "url", s.inviteLink(c.user, "code")));
        // messages
        get("api/messages", true, c -> s.messages(c.user));
        post("api/conversations", true, c -> s.conversation(c.user, c.list("uuids")));
        // account, bank card, withdrawal
        get("api/account", true, c -> s.account(c.user));
        get("api/account/withdraws", true, c -> {
            long t;
            try { t = c.q("time") == null ? 0 : Long.parseLong(c.q("time")); }
            catch (NumberFormatException e) { throw new Store.Refusal(400, "日期不正确"); }
            return s.withdrawHistory(c.user, t, c.page());
        });
        get("api/bank/binded", true, c -> s.bindedCard(c.user));
        post("api/bank/verify", true, c -> s.verifyCard(c.str("cardNo", "card_no")));
        post("api/bank/bind", true, c -> s.bindCard(c.user, c.str("cardNo", "card_no")));
        get("api/bank/card", true, c -> s.cardInfo(c.user));
        post("api/withdrawal", true, c -> s.withdraw(c.user, c.str("amount")));
        // red packets
        get("api/redpackets/to-open", true, c -> s.preOpen(c.user));
        get("api/redpackets/to-confirm", true, c -> s.unconfirmed(c.user, c.page()));
        get("api/redpackets/opened", true, c -> s.opened(c.user, c.page()));
        post("api/redpackets/open", true, c -> s.openPackets(c.user, c.str("sign")));
        get("api/redpackets/share", true, c -> s.shareRedPacket(c.user, c.q("money")));
        // pages
        get("taobao/orders", false, this::ordersPage);
        get("taobao/my-orders", false, this::ordersPage);
        get("taobao/item", false, this::itemPage);
        get("taobao/coupon", false, this::itemPage);
        get("invite", false, c -> {
            Store.User u = c.q("code") == null ? null : s.byInviteCode(c.q("code"));
            if (u == null) return page(404, "邀请码无效", "<p>邀请码无效</p>");
            return page(200, "邀请你加入省钱赚", "<h1>" + esc(u.nickname) + " 邀请你加入省钱赚</h1><p>邀请码 " + esc(u.inviteCode)
                    + "</p><p>" + esc(s.seed.inviteTexts.get("invite")) + "</p>");
        });
    }

    private static String required(String v) {
        if (v == null || v.isEmpty()) throw new Store.Refusal(400, "缺少参数");
        return v;
    }

    /** The latest version for FirApi.versionCheck: apps/latest/<bundle id>. */
    private Object version() {
        Map<String, String> v = store.seed.version;
        String url = v.get("installUrl").startsWith("/") ? store.base + v.get("installUrl") : v.get("installUrl");
        return Store.map("name", v.get("name"), "version", v.get("version"), "build", v.get("build"),
                "versionShort", v.get("versionShort"), "changelog", v.get("changelog"),
                "installUrl", url, "install_url", url, "update_url", url);
    }

    // ---- pages ----

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Raw page(int status, String title, String body) {
        String html = "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n <title>" + esc(title) + "</title> \n</head>\n<body>\n"
                + body + "\n</body>\n</html>\n";
        return new Raw(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The Taobao "my orders" page stand-in: titled " <title>订单管理</title> " and listing each
     * order as a module entry "module <order number> ", the form OrderWebViewPresenter reads.
     * The user is the one of the uuid parameter or header, else the device's latest user.
     */
    private Raw ordersPage(Call c) {
        String uuid = c.q("uuid") != null ? c.q("uuid") : c.ex.getRequestHeaders().getFirst("uuid");
        Store.User u = uuid != null ? store.byUuid(uuid) : store.lastUser;
        StringBuilder b = new StringBuilder("<h2>我的订单</h2>\n<ul id=\"orders\">\n");
        for (Store.TbOrder t : store.taobaoOrdersOf(u)) {
            Store.Commodity m = store.byId.get(t.numIid);
            b.append("<li class=\"order\" data-id=\"").append(t.orderSn).append("\"><!-- module ").append(t.orderSn).append(" -->")
                    .append("<span>订单号 ").append(t.orderSn).append(" </span><span>").append(Store.date(t.created, "yyyy-MM-dd HH:mm"))
                    .append("</span><span>").append(m == null ? "" : esc(m.title)).append("</span><span>¥")
                    .append(m == null ? "" : m.zkFinalPrice).append("</span></li>\n");
        }
        b.append("</ul>");
        return page(200, "订单管理", b.toString());
    }

    private Raw itemPage(Call c) {
        Store.Commodity m = c.q("id") == null ? null : store.byId.get(c.q("id"));
        if (m == null) return page(404, "商品不存在", "<p>商品不存在或已下架</p>");
        return page(200, m.title, "<img src=\"" + store.img(m.pics.get(0)) + "\"><h1>" + esc(m.title) + "</h1><p>¥" + m.zkFinalPrice
                + " <s>¥" + m.price + "</s></p>" + (m.couponInfo == null || m.couponInfo.isEmpty() ? "" : "<p>" + m.couponInfo + "元优惠券</p>")
                + "<p>月销 " + m.volume + "</p>");
    }

    /** A solid-colour PNG for any picture name (the colour comes from the name before its first dot). */
    private Raw picture(String name) {
        String key = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        byte[] png = pictures.get(key);
        if (png == null) {
            int h = key.hashCode();
            png = png(160, 160, 0x40 + ((h >> 16) & 0x9f), 0x40 + ((h >> 8) & 0x9f), 0x40 + (h & 0x9f));
            pictures.put(key, png);
        }
        return new Raw(200, "image/png", png);
    }

    private static byte[] png(int w, int h, int r, int g, int b) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) { raw[i++] = (byte) r; raw[i++] = (byte) g; raw[i++] = (byte) b; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    // ---- plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod().toUpperCase();
            Object answer;
            synchronized (store) {
                String host = ex.getRequestHeaders().getFirst("Host");
                store.base = "http://" + (host != null ? host : "localhost:" + httpPort());
                answer = answer(ex, method, path, query);
            }
            if (answer instanceof Raw) send(ex, (Raw) answer);
            else send(ex, json(200, Store.map("data", answer)));
        } catch (Store.Refusal r) {
            send(ex, json(r.status, Store.map("code", r.status, "message", r.getMessage())));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, json(500, Store.map("code", 500, "message", "服务器错误：" + e)));
        } finally {
            ex.close();
        }
    }

    private Object answer(HttpExchange ex, String method, String path, Map<String, String> query) throws Exception {
        if (path.startsWith("img/")) return picture(path.substring(4));
        // Any id after apps/latest/ gets the same seeded version, and no API token is checked,
        // whereas fir.im's latest-version call answers for the given app id only and refuses a
        // request without a valid token.
        if (path.startsWith("apps/latest/") && "GET".equals(method)) return new Raw(200, "application/json; charset=utf-8",
                gson.toJson(version()).getBytes(StandardCharsets.UTF_8));
        Route route = routes.get(method + " " + path);
        if (route == null) {
            for (String key : routes.keySet()) {
                if (key.endsWith(" " + path)) throw new Store.Refusal(405, "不支持的请求方法：" + method);
            }
            throw new Store.Refusal(404, "没有这个接口：" + path);
        }
        Call c = new Call(ex, query, readBody(ex.getRequestBody()));
        if (route.auth) {
            c.user = store.authenticate(ex.getRequestHeaders().getFirst("uuid"), ex.getRequestHeaders().getFirst("Authorization"));
            if (c.user == null) throw new Store.Refusal(401, "登录已失效，请重新登录");
        }
        return route.h.handle(c);
    }

    private Raw json(int status, Object o) {
        return new Raw(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, Raw r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
        }
    }

    private static JsonElement readBody(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        String text = new String(b.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return JsonNull.INSTANCE;
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return new JsonPrimitive(text);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }
}
