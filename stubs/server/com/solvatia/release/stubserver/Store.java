// Replacement for the app's own server, which cannot be had here: the in-memory state of the
// stand-in server and the logic of every call, seeded from stubs/server/data.json.
package com.solvatia.release.stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

/** State and logic; every public method runs under the store's lock (callers synchronize on it). */
final class Store {

    // ---- seed shapes (data.json) ----
    static final class Seed {
        int pageSize = 10;
        String minWithdraw = "10.00";
        String openTime = "";
        Map<String, String> version = new HashMap<>();
        NewUser newUser = new NewUser();
        String advertise = "";
        List<Banner> banners = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<String> hotSearch = new ArrayList<>();
        List<Bank> banks = new ArrayList<>();
        Map<String, String> inviteTexts = new HashMap<>();
        Map<String, String> inviteDialogs = new HashMap<>();
        List<Map<String, String>> serviceReplies = new ArrayList<>();
        String serviceDefault = "{text}";
        List<Message> messages = new ArrayList<>();
        List<Commodity> commodities = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<TbOrder> taobaoOrders = new ArrayList<>();
        List<Ledger> ledger = new ArrayList<>();
        List<Invite> invites = new ArrayList<>();
    }

    static final class NewUser { String balance = "0.00"; String avatar = ""; String welcomePacket; int taobaoOrders; }
    static final class Banner { String img; String numIid; }
    static final class Category { String id; String name; String icon; }
    static final class Bank { String prefix; String name; String id; }
    static final class Message { String phone; String name; String avatar; String time; String content; }

    static final class Commodity {
        String numIid, title, price, zkFinalPrice, couponInfo, cateId, itemType, redPack, commissionRate, popMessage;
        List<String> pics = new ArrayList<>();
        int volume, tkSales;
    }

    static final class User {
        String uuid, phone, password, nickname, avatar, inviteCode, realName, idCard, bankCard, invitedBy;
        String balance = "0.00";
        int inviteValue;
        Boolean notification = Boolean.TRUE;
        transient BigDecimal money;
        transient Set<String> tokens = new HashSet<>();
        transient String lastViewed;
        transient int installedApps;
        transient double[] location;
    }

    static final class Order { String phone, orderSn, numIid, status, createdAt, packet, openedAt; transient long created; }
    static final class TbOrder { String orderSn, numIid, buyer, createdAt; transient long created; }
    static final class Ledger { String phone, name, amount, balanceAfter, time; transient long at; }
    static final class Invite { String phone, mobile; int count = 1; }

    static final class Packet {
        String phone, orderSn, status; // status: to_confirm, to_open, opened
        double units;                  // 1 whole, 0.5 half
        BigDecimal amount;
        boolean lock;
        long openedAt;
    }

    static final class Conversation { String id, a, b; }

    /** A refused call: HTTP status and the message the app shows. */
    static final class Refusal extends RuntimeException {
        final int status;
        Refusal(int status, String message) { super(message); this.status = status; }
    }

    static final String SERVICE_UUID = "service";
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    final Seed seed;
    final List<User> users;
    final List<Order> orders;
    final List<TbOrder> taobaoOrders;
    final List<Ledger> ledger;
    final List<Packet> packets = new ArrayList<>();
    final List<Conversation> conversations = new ArrayList<>();
    final Map<String, List<Map<String, Object>>> chat = new HashMap<>();
    final Map<String, Commodity> byId = new LinkedHashMap<>();
    /** The user of the latest authenticated call: the device's Taobao login for the order page. */
    User lastUser;
    /** The base URL ("http://host:port") of the request being answered, for links and pictures. */
    String base = "";

    Store(Path dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        }
        users = seed.users;
        orders = new ArrayList<>();
        taobaoOrders = seed.taobaoOrders;
        ledger = seed.ledger;
        for (Commodity c : seed.commodities) byId.put(c.numIid, c);
        for (User u : users) { u.money = money(u.balance); u.tokens = new HashSet<>(); }
        for (TbOrder t : taobaoOrders) t.created = time(t.createdAt);
        for (Ledger l : ledger) l.at = time(l.time);
        for (Order o : seed.orders) {
            o.created = time(o.createdAt);
            addOrder(o, o.packet, o.openedAt == null ? 0 : time(o.openedAt));
            if (findTb(o.orderSn) == null) {
                TbOrder t = new TbOrder();
                t.orderSn = o.orderSn; t.numIid = o.numIid; t.buyer = o.phone; t.created = o.created;
                taobaoOrders.add(t);
            }
        }
    }

    // ---- helpers ----

    static BigDecimal money(String s) { return new BigDecimal(s == null || s.isEmpty() ? "0" : s).setScale(2, RoundingMode.HALF_UP); }
    static String fmt(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static String units(double u) { return u == Math.floor(u) ? String.valueOf((long) u) : String.valueOf(u); }
    static String date(long t, String pattern) { return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t)); }
    static String pct(int part, int whole) { return (whole == 0 ? 0 : part * 100 / whole) + "%"; }

    /** "yyyy-MM-dd HH:mm:ss", or "-Nd HH:mm": N days before today at that time. */
    static long time(String s) {
        if (s == null || s.isEmpty()) return System.currentTimeMillis();
        if (s.startsWith("-")) {
            String[] p = s.substring(1).split("d");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(p[0].trim()));
            String[] hm = p.length > 1 ? p[1].trim().split(":") : new String[]{"0", "0"};
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in data.json: " + s);
        }
    }

    static boolean sameDay(long a, long b) {
        return date(a, "yyyyMMdd").equals(date(b, "yyyyMMdd"));
    }

    /** The ISO 8601 form that the app's Gson reads into a Date. */
    static String iso(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    String img(String name) { return name == null || name.isEmpty() ? "" : base + "/img/" + name + ".png"; }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    int pageSize() { return seed.pageSize; }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page, 1) * size - size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int next(int total, int page, int size) { return Math.max(page, 1) * size < total ? Math.max(page, 1) + 1 : 0; }

    User byPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    User byUuid(String uuid) {
        for (User u : users) if (u.uuid.equals(uuid)) return u;
        return null;
    }

    TbOrder findTb(String sn) {
        for (TbOrder t : taobaoOrders) if (t.orderSn.equals(sn)) return t;
        return null;
    }

    Order findOrder(String sn) {
        for (Order o : orders) if (o.orderSn.equals(sn)) return o;
        return null;
    }

    Commodity commodity(String numIid) {
        Commodity c = byId.get(numIid);
        if (c == null) throw new Refusal(404, "商品不存在或已下架");
        return c;
    }

    // ---- users ----

    /** The user that the headers name, or null: uuid plus "Jsz <token>". */
    User authenticate(String uuid, String authorization) {
        if (uuid == null || authorization == null) return null;
        String token = authorization.startsWith("Jsz ") ? authorization.substring(4).trim() : authorization.trim();
        User u = byUuid(uuid);
        if (u == null || !u.tokens.contains(token)) return null;
        lastUser = u;
        return u;
    }

    Object login(String phone, String password) {
        if (phone == null || phone.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new Refusal(400, "手机号和密码不能为空");
        }
        phone = phone.trim();
        if (!phone.matches("1\\d{10}")) throw new Refusal(400, "请输入正确的手机号");
        User u = byPhone(phone);
        if (u == null) {
            if (password.length() < 6) throw new Refusal(400, "密码至少6位");
            u = new User();
            u.phone = phone;
            u.password = password;
            u.uuid = UUID.randomUUID().toString();
            u.nickname = "用户" + phone.substring(7);
            u.avatar = seed.newUser.avatar;
            u.money = money(seed.newUser.balance);
            u.inviteCode = inviteCodeFor(u);
            u.tokens = new HashSet<>();
            users.add(u);
            if (seed.newUser.welcomePacket != null) {
                Packet p = new Packet();
                p.phone = phone; p.orderSn = ""; p.status = "to_open"; p.units = 1; p.amount = money(seed.newUser.welcomePacket);
                packets.add(p);
            }
            // Orders the new user has on Taobao that the app does not know yet: "2019" + phone + index.
            for (int i = 0; i < seed.newUser.taobaoOrders; i++) {
                TbOrder t = new TbOrder();
                t.orderSn = String.format("2019%s%03d", phone, i); t.numIid = seed.commodities.get(i % seed.commodities.size()).numIid;
                t.buyer = phone; t.created = System.currentTimeMillis() - i * 86400000L;
                taobaoOrders.add(t);
            }
        } else if (!u.password.equals(password)) {
            throw new Refusal(400, "密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        u.tokens.add(token);
        return map("uuid", u.uuid, "token", token);
    }

    private String inviteCodeFor(User u) {
        String code;
        int i = 0;
        do {
            code = "JSZ" + Integer.toString(Math.abs((u.uuid + i++).hashCode()) % 46656 + 1296, 36).toUpperCase(Locale.US);
        } while (byInviteCode(code) != null);
        return code;
    }

    User byInviteCode(String code) {
        for (User u : users) if (code.equals(u.inviteCode)) return u;
        return null;
    }

    void logout(User u, String authorization) {
        u.tokens.remove(authorization.startsWith("Jsz ") ? authorization.substring(4).trim() : authorization);
    }

    Object profile(User u) {
        String bank = u.bankCard == null || u.bankCard.isEmpty() ? "未绑定"
                : bankOf(u.bankCard).name + "(尾号" + tail(u.bankCard) + ")";
        return map("avatar", img(u.avatar), "nickname", u.nickname, "bankCard", bank,
                "bind", u.bankCard != null && !u.bankCard.isEmpty(),
                "realName", u.realName != null && !u.realName.isEmpty(),
                "account", map("balance", fmt(u.money), "toOpen", units(units(u, "to_open")), "openTime", seed.openTime,
                        "packet", units(units(u, null)), "no_confirmed", units(units(u, "to_confirm")),
                        "opened", fmt(openedAmount(u, 0, Long.MAX_VALUE))));
    }

    String modifyNickName(User u, String nickname) {
        if (nickname == null || nickname.trim().length() < 2 || nickname.trim().length() > 30) {
            throw new Refusal(400, "格式错误：最多30个字符");
        }
        u.nickname = nickname.trim();
        return "昵称修改成功";
    }

    String certifyRealName(User u, String realName, String idCard) {
        if (realName == null || realName.trim().length() < 2 || realName.trim().length() > 20) {
            throw new Refusal(400, "请输入正确的真实姓名");
        }
        if (idCard == null || !ID_CARD.matcher(idCard.trim()).matches()) throw new Refusal(400, "身份证号格式不正确");
        u.realName = realName.trim();
        u.idCard = idCard.trim().toUpperCase(Locale.US);
        return "实名认证成功";
    }

    Object notification(User u, Boolean enabled) {
        if (enabled != null) u.notification = enabled;
        return map("enabled", u.notification == null || u.notification);
    }

    // ---- red packets ----

    /** Packets of an order bought at the commodity's price: redPack units, the commission shared among them. */
    private void addPackets(Order o, String state, long openedAt) {
        Commodity c = byId.get(o.numIid);
        if (c == null || "-1".equals(o.status)) return;
        double count = Double.parseDouble(c.redPack);
        if (count <= 0) return;
        BigDecimal whole = money(c.zkFinalPrice).multiply(new BigDecimal(c.commissionRate)).divide(new BigDecimal(100))
                .divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP).max(new BigDecimal("0.01"));
        for (double left = count; left > 0; left -= 1) {
            Packet p = new Packet();
            p.phone = o.phone; p.orderSn = o.orderSn; p.units = left >= 1 ? 1 : 0.5;
            p.amount = left >= 1 ? whole : whole.divide(new BigDecimal(2), 2, RoundingMode.HALF_UP).max(new BigDecimal("0.01"));
            if ("0".equals(o.status)) p.status = "to_confirm";
            else if ("opened".equals(state)) { p.status = "opened"; p.openedAt = openedAt; }
            else { p.status = "to_open"; p.lock = "locked".equals(state); }
            packets.add(p);
        }
    }

    private void addOrder(Order o, String state, long openedAt) {
        orders.add(o);
        addPackets(o, state, openedAt);
    }

    double units(User u, String status) {
        double n = 0;
        for (Packet p : packets) if (p.phone.equals(u.phone) && (status == null || status.equals(p.status))) n += p.units;
        return n;
    }

    private double orderUnits(Order o) {
        double n = 0;
        for (Packet p : packets) if (p.orderSn.equals(o.orderSn)) n += p.units;
        return n;
    }

    BigDecimal openedAmount(User u, long from, long to) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Packet p : packets) {
            if (p.phone.equals(u.phone) && "opened".equals(p.status) && p.openedAt >= from && p.openedAt < to) sum = sum.add(p.amount);
        }
        return sum;
    }

    private Map<String, Object> counters(User u) {
        return map("to_open", units(units(u, "to_open")), "no_confirmed", units(units(u, "to_confirm")),
                "opened", fmt(openedAmount(u, 0, Long.MAX_VALUE)));
    }

    Object preOpen(User u) {
        double open = 0, locked = 0;
        for (Packet p : packets) {
            if (!p.phone.equals(u.phone) || !"to_open".equals(p.status)) continue;
            if (p.lock) locked += p.units; else open += p.units;
        }
        Map<String, Object> m = counters(u);
        m.put("open", map("sum", (int) Math.floor(open), "lock", false, "half", open != Math.floor(open)));
        m.put("unopened", map("sum", (int) Math.floor(locked), "half", locked != Math.floor(locked)));
        return m;
    }

    Object unconfirmed(User u, int page) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Order o : newest(u)) {
            if (!"0".equals(o.status)) continue;
            Commodity c = byId.get(o.numIid);
            all.add(map("img", c == null ? "" : img(c.pics.get(0)), "title", c == null ? o.orderSn : c.title,
                    "type", c == null ? 1 : Integer.parseInt(c.itemType), "redPacket", units(orderUnits(o)),
                    "createdAt", date(o.created, "yyyy-MM-dd HH:mm")));
        }
        Map<String, Object> m = counters(u);
        m.put("next_page", next(all.size(), page, pageSize()));
        m.put("list", page(all, page, pageSize()));
        return m;
    }

    Object opened(User u, int page) {
        List<Packet> mine = new ArrayList<>();
        for (Packet p : packets) if (p.phone.equals(u.phone) && "opened".equals(p.status)) mine.add(p);
        Collections.sort(mine, new Comparator<Packet>() {
            public int compare(Packet a, Packet b) { return Long.compare(b.openedAt, a.openedAt); }
        });
        List<String> titles = new ArrayList<>();
        for (Packet p : mine) {
            Order o = findOrder(p.orderSn);
            Commodity c = o == null ? null : byId.get(o.numIid);
            titles.add(date(p.openedAt, "yyyy-MM-dd HH:mm") + " 开启" + (p.units < 1 ? "半个" : "") + "红包 +" + fmt(p.amount) + "元"
                    + (c == null ? "（新人红包）" : "（" + c.title + "）"));
        }
        Map<String, Object> m = counters(u);
        m.put("list", page(titles, page, pageSize()));
        m.put("next_page", next(titles.size(), page, pageSize()));
        m.put("newList", new ArrayList<Object>());
        return m;
    }

    void confirmOrders(String phone) {
        for (Order o : orders) if (o.phone.equals(phone) && "0".equals(o.status)) o.status = "1";
        for (Packet p : packets) if (p.phone.equals(phone) && "to_confirm".equals(p.status)) p.status = "to_open";
    }

    /** sign "1" opens one whole packet (or two halves), "3" one half packet, "2" every openable one. */
    String openPackets(User u, String sign) {
        List<Packet> wholes = new ArrayList<>(), halves = new ArrayList<>();
        for (Packet p : packets) {
            if (p.phone.equals(u.phone) && "to_open".equals(p.status) && !p.lock) (p.units < 1 ? halves : wholes).add(p);
        }
        List<Packet> chosen = new ArrayList<>();
        if ("1".equals(sign)) {
            if (!wholes.isEmpty()) chosen.add(wholes.get(0));
            else if (halves.size() >= 2) chosen.addAll(halves.subList(0, 2));
        } else if ("3".equals(sign)) {
            if (!halves.isEmpty()) chosen.add(halves.get(0));
        } else if ("2".equals(sign)) {
            chosen.addAll(wholes);
            chosen.addAll(halves);
        } else {
            throw new Refusal(400, "未知的红包类型");
        }
        if (chosen.isEmpty()) throw new Refusal(400, "没有可开启的红包");
        BigDecimal sum = BigDecimal.ZERO;
        long now = System.currentTimeMillis();
        for (Packet p : chosen) { p.status = "opened"; p.openedAt = now; sum = sum.add(p.amount); }
        book(u, "红包收入", sum, now);
        return fmt(sum);
    }

    private void book(User u, String name, BigDecimal amount, long at) {
        u.money = u.money.add(amount);
        Ledger l = new Ledger();
        l.phone = u.phone; l.name = name; l.amount = fmt(amount); l.balanceAfter = fmt(u.money); l.at = at;
        ledger.add(l);
    }

    Object shareRedPacket(User u, String money) {
        BigDecimal m;
        try { m = money(money); } catch (RuntimeException e) { throw new Refusal(400, "金额格式不正确"); }
        return map("code", base + "/invite?code=" + u.inviteCode + "&from=redpacket",
                "title", "我在省钱赚开出了" + fmt(m) + "元红包",
                "detail", "领券购物还能开红包，注册就送新人红包，快来一起省钱吧！",
                "imgUrl", img("share_redpacket"));
    }

    // ---- commodities ----

    Map<String, Object> commodityJson(Commodity c) {
        boolean coupon = c.couponInfo != null && !c.couponInfo.isEmpty();
        return map("numIid", c.numIid, "title", c.title, "pictUrl", img(c.pics.get(0)), "itemType", c.itemType,
                "volume", String.valueOf(c.volume), "redPack", c.redPack, "popMessage", c.popMessage,
                "coupons", coupon ? "1" : "0", "couponInfo", coupon ? c.couponInfo : null,
                "couponClickUrl", coupon ? base + "/taobao/coupon?id=" + c.numIid : null,
                "commissionRate", c.commissionRate, "price", c.price, "zkFinalPrice", c.zkFinalPrice);
    }

    private List<Map<String, Object>> json(List<Commodity> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Commodity c : list) out.add(commodityJson(c));
        return out;
    }

    Object top() {
        List<Object> carousel = new ArrayList<>(), cats = new ArrayList<>();
        for (Banner b : seed.banners) carousel.add(map("imgUrl", img(b.img), "numIid", b.numIid));
        for (Category c : seed.categories) cats.add(map("id", c.id, "name", c.name, "icoUrl", img(c.icon)));
        return map("carousel", carousel, "categories", cats);
    }

    Object feed(int page, String cateId) {
        List<Commodity> all = new ArrayList<>();
        for (Commodity c : byId.values()) {
            if (cateId == null || cateId.isEmpty() || "0".equals(cateId) || cateId.equals(c.cateId)) all.add(c);
        }
        return map("next_page", next(all.size(), page, pageSize()), "products", json(page(all, page, pageSize())));
    }

    Object search(String keywords, String sort, boolean couponOnly, int page) {
        String[] terms = keywords == null ? new String[0] : keywords.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<Commodity> all = new ArrayList<>();
        for (Commodity c : byId.values()) {
            boolean match = true;
            for (String t : terms) if (!t.isEmpty() && !c.title.toLowerCase(Locale.ROOT).contains(t)) match = false;
            if (match && (!couponOnly || (c.couponInfo != null && !c.couponInfo.isEmpty()))) all.add(c);
        }
        Comparator<Commodity> order;
        if ("total_sales_des".equals(sort)) {
            order = new Comparator<Commodity>() { public int compare(Commodity a, Commodity b) { return b.volume - a.volume; } };
        } else if ("price_asc".equals(sort)) {
            order = new Comparator<Commodity>() { public int compare(Commodity a, Commodity b) { return money(a.zkFinalPrice).compareTo(money(b.zkFinalPrice)); } };
        } else if ("price_des".equals(sort)) {
            order = new Comparator<Commodity>() { public int compare(Commodity a, Commodity b) { return money(b.zkFinalPrice).compareTo(money(a.zkFinalPrice)); } };
        } else if (sort == null || sort.isEmpty() || "tk_total_sales".equals(sort)) {
            order = new Comparator<Commodity>() { public int compare(Commodity a, Commodity b) { return b.tkSales - a.tkSales; } };
        } else {
            throw new Refusal(400, "不支持的排序方式：" + sort);
        }
        Collections.sort(all, order);
        return map("next_page", next(all.size(), page, pageSize()), "list", json(page(all, page, pageSize())));
    }

    Object detail(User u, String numIid) {
        Commodity c = commodity(numIid);
        u.lastViewed = numIid;
        List<String> pics = new ArrayList<>();
        for (String p : c.pics) pics.add(img(p));
        List<Commodity> similar = new ArrayList<>();
        for (Commodity o : byId.values()) if (o != c && o.cateId.equals(c.cateId) && similar.size() < 6) similar.add(o);
        return map("productInfo", commodityJson(c), "pictures", pics, "similar", json(similar));
    }

    String share(User u, String numIid) {
        Commodity c = commodity(numIid);
        return base + "/taobao/item?id=" + c.numIid + "&code=" + u.inviteCode;
    }

    // ---- orders ----

    private List<Order> newest(User u) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) if (o.phone.equals(u.phone)) mine.add(o);
        Collections.sort(mine, new Comparator<Order>() {
            public int compare(Order a, Order b) { return Long.compare(b.created, a.created); }
        });
        return mine;
    }

    Object orderList(User u, String status, int page) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Order o : newest(u)) {
            if (status != null && !status.isEmpty() && !status.equals(o.status)) continue;
            Commodity c = byId.get(o.numIid);
            all.add(map("orderSn", o.orderSn, "status", o.status, "title", c == null ? "" : c.title,
                    "img", c == null ? "" : img(c.pics.get(0)), "type", c == null ? 1 : Integer.parseInt(c.itemType),
                    "price", c == null ? "0.00" : c.zkFinalPrice, "redPacket", units(orderUnits(o)),
                    "createdAt", date(o.created, "yyyy-MM-dd HH:mm:ss")));
        }
        return map("next_page", next(all.size(), page, pageSize()), "lists", page(all, page, pageSize()));
    }

    /** Records a Taobao order as the user's, to confirm; null when it is unknown or taken. */
    private Order record(User u, String sn, String numIid) {
        TbOrder t = findTb(sn);
        if (t == null && numIid == null) return null;
        if (findOrder(sn) != null) return null;
        if (t != null && t.buyer != null && !t.buyer.isEmpty() && !t.buyer.equals(u.phone)) return null;
        if (t == null) {
            t = new TbOrder();
            t.orderSn = sn; t.numIid = numIid; t.buyer = u.phone; t.created = System.currentTimeMillis();
            taobaoOrders.add(t);
        }
        if (t.buyer == null || t.buyer.isEmpty()) t.buyer = u.phone;
        Order o = new Order();
        o.phone = u.phone; o.orderSn = sn; o.numIid = t.numIid; o.status = "0"; o.created = System.currentTimeMillis();
        addOrder(o, null, 0);
        return o;
    }

    String manualRecord(User u, String sn) {
        sn = sn == null ? "" : sn.trim();
        if (sn.length() < 18) throw new Refusal(400, "订单号至少18位，请核对后再录入");
        if (findOrder(sn) != null) throw new Refusal(400, "该订单已录入，请勿重复录入");
        Order o = record(u, sn, null);
        if (o == null) throw new Refusal(400, "没有找到该订单，请核对订单号");
        return "订单录入成功，确认收货后可获得" + units(orderUnits(o)) + "个红包";
    }

    String autoRecord(User u, List<String> ids) {
        int n = 0;
        for (String id : ids) if (record(u, id.trim(), null) != null) n++;
        return n == 0 ? "没有找到新的订单" : "成功找回" + n + "个订单";
    }

    /** Paid orders reported by the trade SDK; an order the Taobao side does not know is of the commodity last viewed. */
    String createOrders(User u, List<String> ids) {
        if (ids.isEmpty()) throw new Refusal(400, "没有订单");
        int n = 0;
        for (String id : ids) if (record(u, id.trim(), u.lastViewed) != null) n++;
        return "已记录" + n + "个订单";
    }

    /** The orders the Taobao side shows for this user: theirs and those of the device's own Taobao account. */
    List<TbOrder> taobaoOrdersOf(User u) {
        List<TbOrder> out = new ArrayList<>();
        for (TbOrder t : taobaoOrders) {
            if (t.buyer == null || t.buyer.isEmpty() || (u != null && t.buyer.equals(u.phone))) out.add(t);
        }
        Collections.sort(out, new Comparator<TbOrder>() {
            public int compare(TbOrder a, TbOrder b) { return Long.compare(b.created, a.created); }
        });
        return out;
    }

    // ---- today, ranking, invites ----

    private List<User> invitees(User u) {
        List<User> out = new ArrayList<>();
        for (User o : users) if (u.phone.equals(o.invitedBy)) out.add(o);
        return out;
    }

    /** Invited friends: registered invitees and numbers invited by SMS. */
    private int inviteCount(User u) {
        int n = invitees(u).size();
        for (Invite i : seed.invites) if (i.phone.equals(u.phone)) n++;
        return n;
    }

    private int activeInvitees(User u) {
        int n = 0;
        for (User o : invitees(u)) {
            for (Order ord : orders) if (ord.phone.equals(o.phone)) { n++; break; }
        }
        return n;
    }

    /** 邀请活跃率: the share of the user's invitees who are active. */
    private String activeRate(User u) { return pct(activeInvitees(u), invitees(u).size()); }

    private List<User> ranking() {
        List<User> all = new ArrayList<>(users);
        Collections.sort(all, new Comparator<User>() {
            public int compare(User a, User b) { return a.inviteValue != b.inviteValue ? b.inviteValue - a.inviteValue : a.phone.compareTo(b.phone); }
        });
        return all;
    }

    private int rank(User u) { return ranking().indexOf(u) + 1; }

    private int beaten(User u) {
        int n = 0;
        for (User o : users) if (o.inviteValue < u.inviteValue) n++;
        return n;
    }

    Object today(User u) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = c.getTimeInMillis();
        String beaten = pct(beaten(u), Math.max(users.size() - 1, 1));
        return map("todayProfit", map("this_period", fmt(openedAmount(u, today, Long.MAX_VALUE)),
                        "last_period", fmt(openedAmount(u, yesterday, today)),
                        "total", fmt(openedAmount(u, 0, Long.MAX_VALUE)), "balance", fmt(u.money)),
                "profileInfo", map("avatar", img(u.avatar), "nickname", u.nickname, "invite_count", String.valueOf(inviteCount(u)),
                        "red_packet", units(units(u, null)), "balance", fmt(u.money)),
                "rank", String.valueOf(rank(u)), "invite_rate", activeRate(u),
                "invite_note", "超过了" + beaten + "的用户", "invite", String.valueOf(u.inviteValue), "active", String.valueOf(activeInvitees(u)),
                "advertise", map("imgUrl", img(seed.advertise)));
    }

    String inviteDialog(User u, String type) {
        String text = seed.inviteDialogs.get(type);
        if (text == null) throw new Refusal(400, "未知的类型");
        return text.replace("{invite}", String.valueOf(u.inviteValue)).replace("{rank}", String.valueOf(rank(u)))
                .replace("{rate}", activeRate(u))
                .replace("{count}", String.valueOf(inviteCount(u))).replace("{active}", String.valueOf(activeInvitees(u)));
    }

    Object totalStation(User u, int page) {
        List<User> all = ranking();
        List<Object> rows = new ArrayList<>();
        int from = (Math.max(page, 1) - 1) * pageSize();
        for (User o : page(all, page, pageSize())) {
            rows.add(map("rank", String.valueOf(++from), "avatar", img(o.avatar), "nickname", o.nickname, "invite", String.valueOf(o.inviteValue)));
        }
        return map("users", rows, "next", next(all.size(), page, pageSize()), "invite", String.valueOf(u.inviteValue),
                "active", activeRate(u), "rank", String.valueOf(rank(u)));
    }

    Object myInvite(final User u, int page) {
        List<User> all = invitees(u);
        final Map<User, Double> got = new HashMap<>();
        for (User o : all) got.put(o, units(o, null));
        Collections.sort(all, new Comparator<User>() {
            public int compare(User a, User b) { int d = got.get(b).compareTo(got.get(a)); return d != 0 ? d : a.phone.compareTo(b.phone); }
        });
        List<Object> rows = new ArrayList<>();
        int from = (Math.max(page, 1) - 1) * pageSize();
        for (User o : page(all, page, pageSize())) {
            rows.add(map("rank", String.valueOf(++from), "avatar", img(o.avatar), "nickname", o.nickname, "packet", units(got.get(o))));
        }
        // Red packets per user over the whole site, to two decimals.
        double sum = 0;
        for (User o : users) sum += units(o, null);
        return map("users", rows, "next", String.valueOf(next(all.size(), page, pageSize())), "invite", String.valueOf(u.inviteValue),
                "active", activeRate(u), "ave_packet", units(Math.round(sum * 100 / users.size()) / 100.0),
                "rank", String.valueOf(rank(u)));
    }

    String inviteLink(User u, String from) { return base + "/invite?code=" + u.inviteCode + "&from=" + from; }

    Object smsInvite(User u) {
        return map("invite", map("noteContents", seed.inviteTexts.get("invite"), "inviteUrl", inviteLink(u, "sms")),
                "reinvite", map("noteContents", seed.inviteTexts.get("reinvite"), "inviteUrl", inviteLink(u, "sms")));
    }

    private Invite invite(User u, String mobile) {
        for (Invite i : seed.invites) if (i.phone.equals(u.phone) && i.mobile.equals(mobile)) return i;
        return null;
    }

    /** type "1" already a user, "2" not invited yet, "3" invited before. */
    Object contactsStatus(User u, List<String> mobiles) {
        List<Object> out = new ArrayList<>();
        for (String m : mobiles) {
            String mobile = m.replaceAll("[\\s-]", "");
            String type = byPhone(mobile) != null ? "1" : invite(u, mobile) != null ? "3" : "2";
            out.add(map("name", "", "mobile", m, "type", type));
        }
        return out;
    }

    String inviteUser(User u, String mobile) {
        mobile = mobile == null ? "" : mobile.replaceAll("[\\s-]", "");
        if (!DIGITS.matcher(mobile).matches() || mobile.length() < 5) throw new Refusal(400, "手机号格式不正确");
        if (byPhone(mobile) != null) throw new Refusal(400, "该好友已经是省钱赚用户");
        Invite i = invite(u, mobile);
        if (i != null) {
            i.count++;
            return "已再次邀请";
        }
        i = new Invite();
        i.phone = u.phone; i.mobile = mobile;
        seed.invites.add(i);
        u.inviteValue++;
        return "邀请成功";
    }

    // ---- messages and chat ----

    Object messages(User u) {
        List<Message> mine = new ArrayList<>();
        for (Message m : seed.messages) if (m.phone == null || m.phone.equals(u.phone)) mine.add(m);
        Collections.sort(mine, new Comparator<Message>() {
            public int compare(Message a, Message b) { return Long.compare(time(b.time), time(a.time)); }
        });
        List<Object> out = new ArrayList<>();
        for (Message m : mine) out.add(map("name", m.name, "avatar", img(m.avatar), "time", date(time(m.time), "MM-dd HH:mm"), "content", m.content));
        return out;
    }

    String conversation(User u, List<String> uuids) {
        String other = null;
        for (String id : uuids) if (!id.equals(u.uuid)) other = id;
        if (uuids.isEmpty() || (uuids.size() > 1 && !uuids.contains(u.uuid))) throw new Refusal(403, "不能查看别人的会话");
        if (other == null) throw new Refusal(400, "缺少会话对象");
        if (!SERVICE_UUID.equals(other) && byUuid(other) == null) throw new Refusal(404, "用户不存在");
        for (Conversation c : conversations) {
            if ((c.a.equals(u.uuid) && c.b.equals(other)) || (c.b.equals(u.uuid) && c.a.equals(other))) return c.id;
        }
        Conversation c = new Conversation();
        c.id = "conv-" + (conversations.size() + 1);
        c.a = u.uuid; c.b = other;
        conversations.add(c);
        chat.put(c.id, new ArrayList<Map<String, Object>>());
        return c.id;
    }

    Conversation conversationById(String id) {
        for (Conversation c : conversations) if (c.id.equals(id)) return c;
        return null;
    }

    String serviceReply(String text) {
        for (Map<String, String> r : seed.serviceReplies) if (text.contains(r.get("keyword"))) return r.get("reply");
        return seed.serviceDefault.replace("{text}", text);
    }

    // ---- account, bank, withdrawal ----

    Object account(User u) {
        return map("balance", fmt(u.money), "noConfirmed", units(units(u, "to_confirm")), "toOpen", units(units(u, "to_open")),
                "opened", fmt(openedAmount(u, 0, Long.MAX_VALUE)));
    }

    Object withdrawHistory(User u, long seconds, int page) {
        List<Ledger> mine = new ArrayList<>();
        for (Ledger l : ledger) if (l.phone.equals(u.phone) && (seconds <= 0 || sameDay(l.at, seconds * 1000))) mine.add(l);
        Collections.sort(mine, new Comparator<Ledger>() {
            public int compare(Ledger a, Ledger b) { return Long.compare(b.at, a.at); }
        });
        List<Object> rows = new ArrayList<>();
        for (Ledger l : page(mine, page, pageSize())) {
            boolean out = money(l.amount).signum() < 0;
            rows.add(map("name", l.name, "balance", l.balanceAfter, "quantity", (out ? "" : "+") + l.amount, "type", out,
                    "time", date(l.at, "yyyy-MM-dd HH:mm")));
        }
        return map("next_page", next(mine.size(), page, pageSize()), "list", rows);
    }

    Bank bankOf(String cardNo) {
        for (Bank b : seed.banks) if (cardNo.startsWith(b.prefix)) return b;
        return null;
    }

    static String tail(String card) { return card.substring(Math.max(0, card.length() - 4)); }

    private Bank checkCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) throw new Refusal(400, "请输入16到19位的银行卡号");
        Bank b = bankOf(cardNo);
        if (b == null) throw new Refusal(400, "暂不支持该银行的卡，请换一张卡");
        return b;
    }

    Object bindedCard(User u) {
        boolean bound = u.bankCard != null && !u.bankCard.isEmpty();
        return map("bank_name", bound ? bankOf(u.bankCard).name : "", "tail_num", bound ? tail(u.bankCard) : "");
    }

    String verifyCard(String cardNo) { return checkCard(cardNo).name; }

    String bindCard(User u, String cardNo) {
        if (u.realName == null || u.realName.isEmpty()) throw new Refusal(400, "请先完成实名认证");
        checkCard(cardNo);
        u.bankCard = cardNo;
        return "银行卡绑定成功";
    }

    Object cardInfo(User u) {
        if (u.bankCard == null || u.bankCard.isEmpty()) throw new Refusal(400, "请先绑定银行卡");
        Bank b = bankOf(u.bankCard);
        return map("id", b.id, "logo", img("bank_" + b.id), "bank_name", b.name, "tail_num", tail(u.bankCard),
                "money", fmt(u.money), "until_money", fmt(money(seed.minWithdraw)));
    }

    Object withdraw(User u, String amount) {
        if (u.realName == null || u.realName.isEmpty()) throw new Refusal(400, "请先完成实名认证");
        if (u.bankCard == null || u.bankCard.isEmpty()) throw new Refusal(400, "请先绑定银行卡");
        BigDecimal a;
        try {
            a = new BigDecimal(amount == null ? "" : amount.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "请输入正确的提现金额");
        }
        if (a.scale() > 2 || a.signum() <= 0) throw new Refusal(400, "请输入正确的提现金额");
        if (a.compareTo(money(seed.minWithdraw)) < 0) throw new Refusal(400, "满" + seed.minWithdraw + "元才可以提现");
        if (a.compareTo(u.money) > 0) throw new Refusal(400, "余额不足，当前余额" + fmt(u.money) + "元");
        book(u, "提现", a.negate(), System.currentTimeMillis());
        return map("text", "提现" + fmt(a) + "元已申请，预计3个工作日内转到尾号" + tail(u.bankCard) + "的银行卡");
    }
}
