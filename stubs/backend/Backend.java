/*
 * Data and endpoints of the stand-in for the app's own server (see BackendServer): the seeded data held in
 * memory, and every answer computed from it and the request's parameters.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class Backend {
    public static final int BALANCE_OUT = 2103, BALANCE_LOW = 2106, NO_WECHAT_ID = 1447, CALL_OVER = 1004;

    interface Route {
        Object on(Req q);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        final Map<String, String> p;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误: " + k);
            }
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A call: the tourist calls the anchor, or the anchor invites the tourist (direction 1). */
    static class Call {
        long id, anchor, tourist;
        int direction, price, state = 1; // 1 invited, 3 answered, 2 over
        boolean free, fastMatch;
    }

    private static final Gson gson = new Gson();
    private final BackendServer server;
    private final JsonObject seed;
    private final JsonArray users, rooms, gifts, giftRecords, hobbies, draws = new JsonArray();
    private final Set<String> follows = new HashSet<>(), blacks = new HashSet<>(), paidWx = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, Call> calls = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> members = new HashMap<>();
    private final Map<Long, Map<Integer, Long>> queues = new HashMap<>();
    private final Set<Long> anchorQueue = new HashSet<>(), busy = new HashSet<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1;

    /**
     * Every table and set lives only in this object's memory, filled from the seed once here, so a
     * change made by a request is gone once the instance is dropped.
     */
    Backend(JsonObject seed, BackendServer server) {
        this.seed = seed;
        this.server = server;
        users = seed.getAsJsonArray("users");
        rooms = seed.getAsJsonArray("rooms");
        gifts = seed.getAsJsonArray("gifts");
        giftRecords = seed.getAsJsonArray("giftRecords");
        hobbies = seed.getAsJsonArray("hobbies");
        for (JsonElement f : seed.getAsJsonArray("follows")) follows.add(pair(f));
        for (JsonElement b : seed.getAsJsonArray("blacks")) blacks.add(pair(b));
        routes();
    }

    private static String pair(JsonElement e) {
        return e.getAsJsonArray().get(0).getAsLong() + ">" + e.getAsJsonArray().get(1).getAsLong();
    }

    // ---- access for tests and the second party ----

    /** Answers one request as the HTTP API would: {"code":..,"message":..,"data":..}. */
    public synchronized JsonObject call(String path, Map<String, String> params) {
        JsonObject out = new JsonObject();
        try {
            lastParams.put(path, params);
            Route route = routes.get(path);
            if (route == null) throw new Fail(404, "没有这个接口: " + path);
            Req q = new Req(params);
            // The ticket is checked only when a request carries both uid and ticket, so a request
            // that leaves the ticket out is answered for whatever uid it names.
            if (!q.s("ticket").isEmpty() && !q.s("uid").isEmpty() && !signIn(q.s("uid"), q.s("ticket"))) {
                throw new Fail(401, "登录已失效，请重新登录");
            }
            Object data = route.on(q);
            out.addProperty("code", 200);
            out.addProperty("message", "success");
            out.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("message", f.getMessage());
        }
        return out;
    }

    /** The parameters of the last request to the path, as the app sent them. */
    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** The reports received, each "reporter>reported:reportType". */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized long gold(long uid) {
        return n(user(uid), "goldNum");
    }

    public synchronized String ticket(long uid) {
        return t(user(uid), "ticket");
    }

    public synchronized boolean follows(long uid, long target) {
        return follows.contains(uid + ">" + target);
    }

    /** Sets a value of the client configuration (client/config) that the app reads at start. */
    public synchronized void config(String key, int value) {
        seed.getAsJsonObject("config").addProperty(key, value);
    }

    synchronized boolean signIn(String uid, String ticket) {
        JsonObject u = find(users, "uid", uid);
        return u != null && t(u, "ticket").equals(ticket);
    }

    // ---- data helpers ----

    static Stream<JsonObject> all(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    static JsonObject find(JsonArray a, String key, String value) {
        return all(a).filter(o -> t(o, key).equals(value)).findFirst().orElse(null);
    }

    static long n(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static String t(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray list(Stream<JsonObject> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    static JsonArray page(Stream<JsonObject> s, Req q) {
        int size = q.i("pageSize", 20), num = Math.max(1, q.i("pageNum", 1));
        return list(s.skip((long) (num - 1) * size).limit(size));
    }

    JsonObject user(long uid) {
        JsonObject u = find(users, "uid", String.valueOf(uid));
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    private static void add(JsonObject o, String k, long delta) {
        o.addProperty(k, n(o, k) + delta);
    }

    private void pay(JsonObject from, JsonObject to, long amount) {
        if (n(from, "goldNum") < amount) throw new Fail(BALANCE_OUT, "蓝钻不足");
        add(from, "goldNum", -amount);
        add(to, "goldNum", amount);
    }

    private boolean friends(long a, long b) {
        return follows.contains(a + ">" + b) && follows.contains(b + ">" + a);
    }

    /** A user as the app sees one: without ticket and password, with follow/fan counts and hobbies computed. */
    JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("ticket");
        v.remove("password");
        String uid = t(u, "uid");
        v.addProperty("followNum", follows.stream().filter(f -> f.startsWith(uid + ">")).count());
        v.addProperty("fansNum", follows.stream().filter(f -> f.endsWith(">" + uid)).count());
        JsonArray hobbyList = new JsonArray();
        StringJoiner names = new StringJoiner(",");
        for (JsonElement id : u.getAsJsonArray("hobbyIds")) {
            JsonObject h = find(hobbies, "id", id.getAsString());
            hobbyList.add(h);
            names.add(t(h, "name"));
        }
        v.add("hobbyList", hobbyList);
        v.addProperty("hobby", names.toString());
        return v;
    }

    private JsonArray views(Stream<JsonObject> s) {
        return list(s.map(this::view));
    }

    private Stream<JsonObject> others(Req q) {
        String me = q.s("uid");
        return all(users).filter(u -> !t(u, "uid").equals(me));
    }

    private static boolean has(JsonObject u, String key, String id) {
        if (id.isEmpty() || id.equals("-1") || id.equals("0")) return true;
        for (JsonElement e : u.getAsJsonArray(key)) if (e.getAsString().equals(id)) return true;
        return false;
    }

    /** Users filtered by typeId, hobbyId, regionCode (a city code or name) and gender (each only when given), online first. */
    private Stream<JsonObject> gather(Req q) {
        String region = q.s("regionCode"), gender = q.s("gender");
        return others(q).filter(u -> has(u, "typeIds", q.s("typeId")) && has(u, "hobbyIds", q.s("hobbyId")))
                .filter(u -> region.isEmpty() || region.equals("0") || region.equals(t(u, "regionCode")) || region.equals(t(u, "region")))
                .filter(u -> gender.isEmpty() || gender.equals(t(u, "gender")))
                .sorted(Comparator.comparingLong(u -> -n(u, "status")));
    }

    JsonObject room(long id) {
        return all(rooms).filter(r -> n(r, "uid") == id || n(r, "roomId") == id).findFirst().orElse(null);
    }

    private Set<Long> members(long roomUid) {
        return members.computeIfAbsent(roomUid, k -> new HashSet<>());
    }

    private JsonObject roomView(JsonObject r, long viewer) {
        JsonObject v = r.deepCopy(), owner = user(n(r, "uid"));
        for (String k : new String[]{"nick", "avatar", "gender", "erbanNo", "status"}) v.add(k, owner.get(k));
        v.addProperty("onlineNum", n(r, "onlineNum") + members(n(r, "uid")).size());
        v.addProperty("follow", follows.contains(viewer + ">" + n(r, "uid")));
        return v;
    }

    private JsonArray rooms(Stream<JsonObject> s, Req q) {
        long me = q.i("uid", 0);
        return page(s.map(r -> roomView(r, me)), q);
    }

    private JsonObject giftOf(long giftId) {
        JsonObject g = find(gifts, "giftId", String.valueOf(giftId));
        if (g == null) throw new Fail(404, "礼物不存在");
        return g;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    // ---- the room socket ----

    /** An answer {"id","route","res_data":{"errno","errmsg","data"}}, or a push {"route","res_data":data} (id 0). */
    private static JsonObject frame(long id, String route, JsonElement resData) {
        JsonObject frame = obj("route", route, "res_data", resData);
        if (id != 0) frame.addProperty("id", id);
        return frame;
    }

    private JsonObject member(JsonObject u, long roomUid) {
        return obj("account", n(u, "uid"), "nick", t(u, "nick"), "avatar", t(u, "avatar"), "experLevel", n(u, "experLevel"),
                "charmLevel", n(u, "charmLevel"), "car_name", "", "car_url", "", "timestamp", System.currentTimeMillis(),
                "online_num", members(roomUid).size());
    }

    /** Sends a frame of the given route to every member of the room but one. */
    private void toRoom(long roomUid, long except, String route, JsonObject data) {
        JsonObject frame = frame(0, route, data);
        for (long m : members(roomUid)) if (m != except) server.push(m, frame);
    }

    /** A custom room message (route "sendMessageReport") from one user to the room's other members. */
    private void message(long roomUid, JsonObject from, int first, int second, JsonObject data) {
        JsonObject room = room(roomUid);
        toRoom(roomUid, n(from, "uid"), "sendMessageReport", obj("roomId", n(room, "roomId"),
                "member", member(from, roomUid), "custom", obj("first", first, "second", second, "data", data)));
    }

    /** One request of the room socket, {"id","route","req_data"}, from the connection signed in as uid (0: none yet). */
    synchronized JsonObject onSocket(long uid, JsonObject request) {
        long id = request.has("id") ? request.get("id").getAsLong() : 0;
        String route = request.get("route").getAsString();
        JsonObject d = request.has("req_data") ? request.getAsJsonObject("req_data") : new JsonObject();
        try {
            if (uid == 0) throw new Fail(401, "未登录");
            JsonElement data = JsonNull.INSTANCE;
            JsonObject room = d.has("roomId") ? room(d.get("roomId").getAsLong()) : null;
            if (room == null) throw new Fail(404, "房间不存在");
            switch (route) {
                case "enterChatRoom":
                    data = enter(uid, room);
                    break;
                case "exitChatRoom":
                    leave(uid, n(room, "uid"));
                    break;
                case "updateQueue":
                    data = queue(uid, n(room, "uid"), d.get("position").getAsInt());
                    break;
                case "sendMessage":
                    JsonObject custom = d.getAsJsonObject("custom");
                    message(n(room, "uid"), user(uid), custom.get("first").getAsInt(), custom.get("second").getAsInt(),
                            custom.getAsJsonObject("data"));
                    break;
                default:
                    throw new Fail(404, "未知的路由: " + route);
            }
            return frame(id, route, obj("errno", 0, "errmsg", "", "data", data));
        } catch (Fail f) {
            return frame(id, route, obj("errno", f.code, "errmsg", f.getMessage()));
        }
    }

    private JsonObject enter(long uid, JsonObject room) {
        long owner = n(room, "uid");
        if (blacks.contains(owner + ">" + uid)) throw new Fail(1500, "你已被房主拉黑");
        if (members(owner).add(uid)) toRoom(owner, uid, "memberIn", obj("roomId", n(room, "roomId"), "member", member(user(uid), owner)));
        if (owner == uid) anchorQueue.add(uid);
        JsonObject v = roomView(room, uid);
        v.add("queue", gson.toJsonTree(queues.computeIfAbsent(owner, k -> new TreeMap<>())));
        return v;
    }

    /** Leaving a room ends the unfinished calls one is a party of there (1001/2 to the others). */
    private void leave(long uid, long owner) {
        if (members(owner).remove(uid)) {
            queues.computeIfAbsent(owner, k -> new TreeMap<>()).values().remove(uid);
            toRoom(owner, uid, "memberExit", obj("roomId", n(room(owner), "roomId"), "member", member(user(uid), owner)));
        }
        if (owner == uid) anchorQueue.remove(uid);
        for (Call c : calls.values()) {
            if (c.state != 2 && c.anchor == owner && (uid == owner || uid == c.tourist)) {
                end(c);
                message(owner, user(uid), 1001, 2, callData(user(uid), c));
            }
        }
    }

    synchronized void leaveAll(long uid) {
        for (long owner : new ArrayList<>(members.keySet())) leave(uid, owner);
    }

    /** Puts a user on a mic position of the room (-1 is the owner's); a position held by another fails. */
    private JsonElement queue(long uid, long owner, int key) {
        Map<Integer, Long> q = queues.computeIfAbsent(owner, k -> new TreeMap<>());
        Long holder = q.get(key);
        if (holder != null && holder != uid) throw new Fail(1, "该麦位已有人");
        q.values().remove(uid);
        q.put(key, uid);
        return gson.toJsonTree(q);
    }

    // ---- calls ----

    private Call call(Req q) {
        Call c = calls.get(q.l("callId"));
        if (c == null || c.state == 2) throw new Fail(CALL_OVER, "通话已结束");
        return c;
    }

    private void end(Call c) {
        c.state = 2;
        busy.remove(c.anchor);
    }

    private static JsonObject callData(JsonObject party, Call c) {
        return obj("uid", n(party, "uid"), "nick", t(party, "nick"), "avatar", t(party, "avatar"), "callId", c.id, "fastMatch", c.fastMatch ? 1 : 0);
    }

    private Object invite(Req q) {
        long uid = q.l("uid");
        JsonObject anchor = user(q.l("anchorId")), tourist = user(q.l("inviteId"));
        if (n(anchor, "identity") != 1) throw new Fail(1003, "对方不是主播");
        if (busy.contains(n(anchor, "uid")) || calls.values().stream().anyMatch(c -> c.anchor == n(anchor, "uid") && c.state != 2 && c.tourist != n(tourist, "uid"))) {
            throw new Fail(1005, "对方正在通话中");
        }
        Call c = new Call();
        c.id = nextId++;
        c.anchor = n(anchor, "uid");
        c.tourist = n(tourist, "uid");
        c.direction = uid == c.anchor ? 1 : 2;
        c.price = (int) n(anchor, q.s("type").equals("2") ? "audioPrice" : "videoPrice");
        c.fastMatch = q.s("fastMatch").equals("1");
        c.free = n(tourist, "freeTimes") > 0;
        if (c.free) add(tourist, "freeTimes", -1);
        else if (n(tourist, "goldNum") < c.price) throw new Fail(BALANCE_OUT, "蓝钻不足，请先充值");
        calls.values().stream().filter(o -> o.tourist == c.tourist && o.state == 1).forEach(this::end);
        calls.put(c.id, c);
        message(c.anchor, c.direction == 1 ? anchor : tourist, 1001, 1, callData(tourist, c));
        return obj("uid", c.anchor, "nick", t(anchor, "nick"), "avatar", t(anchor, "avatar"), "videoPrice", n(anchor, "videoPrice"), "callId", c.id);
    }

    /** type 0 answers the call (room message 1001/3), anything else refuses or hangs up (1001/2). */
    private Object callResult(Req q) {
        Call c = call(q);
        JsonObject actor = user(q.l("uid"));
        if (q.s("type").equals("0")) c.state = 3;
        else end(c);
        message(c.anchor, actor, 1001, c.state == 3 ? 3 : 2, callData(actor, c));
        return null;
    }

    /** The newest call waiting for this user's answer: the other party, with callId and callDirection. */
    private Object loopVideo(Req q) {
        long uid = q.l("uid");
        Call c = calls.values().stream().filter(o -> o.state == 1 && (o.direction == 1 ? o.tourist : o.anchor) == uid)
                .reduce((a, b) -> b).orElse(null);
        if (c == null) return null;
        JsonObject v = view(user(c.direction == 1 ? c.anchor : c.tourist));
        v.addProperty("callId", c.id);
        v.addProperty("callDirection", c.direction);
        return v;
    }

    /** Minute billing: the tourist pays the anchor's price; 2103 when it can't be paid, 2106 when under five minutes are left. */
    private Object minute(Req q) {
        Call c = call(q);
        if (q.l("uid") != c.tourist || c.free || c.state != 3) return null;
        JsonObject tourist = user(c.tourist);
        pay(tourist, user(c.anchor), c.price);
        if (n(tourist, "goldNum") < 5L * c.price) throw new Fail(BALANCE_LOW, "蓝钻不足5分钟");
        return null;
    }

    // ---- WeChat ids ----

    private JsonObject wxCheck(long uid, long target) {
        JsonObject me = user(uid), other = user(target);
        if (t(me, "wxId").isEmpty()) throw new Fail(NO_WECHAT_ID, "请先填写你的微信号");
        if (t(other, "wxId").isEmpty()) return obj("state", 0);
        if (uid == target || friends(uid, target)) return obj("state", 1, "wxId", t(other, "wxId"));
        if (paidWx.contains(uid + ">" + target)) return obj("state", 4);
        return obj("state", n(me, "vip") == 1 ? 5 : 2, "price", n(other, "wxPrice"));
    }

    private Object wx(Req q) {
        long uid = q.l("uid"), target = q.l("targetUid");
        JsonObject state = wxCheck(uid, target), other = user(target);
        if (n(state, "state") == 0) throw new Fail(1448, "对方还未填写微信号");
        if (n(state, "state") == 2 || n(state, "state") == 5) {
            pay(user(uid), other, n(other, "wxPrice"));
            paidWx.add(uid + ">" + target);
        }
        return obj("wxId", t(other, "wxId"));
    }

    // ---- the rest ----

    private Object updateUser(Req q) {
        JsonObject u = user(q.l("uid"));
        for (String k : new String[]{"nick", "avatar", "userDesc", "height", "weight", "region", "wxId"}) {
            if (q.p.containsKey(k)) u.addProperty(k, q.s(k));
        }
        for (String k : new String[]{"gender", "birth", "regionCode"}) if (q.p.containsKey(k)) u.addProperty(k, q.l(k));
        return view(u);
    }

    private Object resetPassword(Req q, String sent, String pwdKey) {
        String phone = q.s("phone");
        JsonObject u = find(users, "phone", phone);
        if (u == null) throw new Fail(1404, "该手机号未注册");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(sent)) throw new Fail(1301, "验证码错误");
        if (pwdKey != null) {
            if (q.s(pwdKey).length() < 6) throw new Fail(400, "密码位数有误");
            u.addProperty("password", q.s(pwdKey));
            smsCodes.remove(phone);
        }
        return null;
    }

    private Object withdraw(Req q) {
        JsonObject u = user(q.l("uid")), packet = find(seed.getAsJsonArray("redPackets"), "packetId", q.s("packetId"));
        if (packet == null) throw new Fail(404, "红包不存在");
        if (n(u, "redNum") < n(packet, "packetNum")) throw new Fail(1501, "红包余额不足");
        add(u, "redNum", -n(packet, "packetNum"));
        draws.add(obj("uid", n(u, "uid"), "nick", t(u, "nick"), "avatar", t(u, "avatar"), "packetNum", n(packet, "packetNum"),
                "time", System.currentTimeMillis()));
        return obj("packetNum", n(packet, "packetNum"), "redNum", n(u, "redNum"));
    }

    /** Sends gifts: the sender pays, the record is kept, and in a room the members get hearts (520). */
    private Object sendGift(Req q) {
        JsonObject from = user(q.l("uid")), to = user(q.l("targetUid")), gift = giftOf(q.l("giftId"));
        int num = Math.max(1, q.i("giftNum", 1));
        pay(from, to, n(gift, "goldPrice") * num);
        giftRecords.add(obj("uid", n(from, "uid"), "targetUid", n(to, "uid"), "giftId", n(gift, "giftId"), "giftNum", num,
                "time", System.currentTimeMillis(), "roomUid", q.i("roomUid", 0)));
        JsonObject room = q.s("roomUid").isEmpty() ? null : room(q.l("roomUid"));
        if (room != null) {
            long hearts = all(giftRecords).filter(r -> n(r, "roomUid") == n(room, "uid")).mapToLong(r -> n(r, "giftNum")).sum();
            JsonArray receivers = new JsonArray();
            receivers.add(n(to, "uid"));
            message(n(room, "uid"), from, 520, 1, obj("latestHeart", hearts, "tips", t(from, "nick") + "送出" + t(gift, "giftName"),
                    "giftUrl", t(gift, "giftPict"), "sendUid", n(from, "uid"), "sendNick", t(from, "nick"), "receiveNick", t(to, "nick"),
                    "roomUid", n(room, "uid"), "roomId", n(room, "roomId"), "receiveUid", receivers));
        }
        return obj("goldNum", n(from, "goldNum"));
    }

    private JsonObject giftRecord(JsonObject r) {
        JsonObject gift = giftOf(n(r, "giftId"));
        return obj("srcUid", n(r, "uid"), "srcNick", t(user(n(r, "uid")), "nick"), "targetUid", n(r, "targetUid"),
                "targetNick", t(user(n(r, "targetUid")), "nick"), "giftName", t(gift, "giftName"), "giftPict", t(gift, "giftPict"),
                "giftNum", n(r, "giftNum"), "time", n(r, "time"));
    }

    /** The users who gave the target gifts, by their gold value ("totalNum"), highest first. */
    private Stream<JsonObject> guards(long target) {
        Map<Long, Long> totals = new HashMap<>();
        all(giftRecords).filter(r -> n(r, "targetUid") == target)
                .forEach(r -> totals.merge(n(r, "uid"), n(giftOf(n(r, "giftId")), "goldPrice") * n(r, "giftNum"), Long::sum));
        return totals.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).map(e -> {
            JsonObject v = view(user(e.getKey()));
            v.addProperty("totalNum", e.getValue());
            return v;
        });
    }

    private JsonObject roomOf(long owner, Req q) {
        JsonObject r = all(rooms).filter(o -> n(o, "uid") == owner).findFirst().orElse(null);
        return r == null ? null : roomView(r, q.i("uid", 0));
    }

    private JsonObject price(JsonObject anchor, Req q) {
        return obj("uid", n(anchor, "uid"), "videoPrice", n(anchor, "videoPrice"), "audioPrice", n(anchor, "audioPrice"),
                "freeTimes", q.s("uid").isEmpty() ? 0 : n(user(q.l("uid")), "freeTimes"));
    }

    private Object family(JsonObject f) {
        JsonObject v = f.deepCopy();
        long id = n(f, "familyId");
        v.addProperty("memberCount", all(users).filter(u -> n(u, "familyId") == id).count());
        return v;
    }

    private JsonObject order(Req q) {
        JsonObject prod = find(seed.getAsJsonArray("chargeProducts"), "chargeProdId", q.s("chargeProdId"));
        if (prod == null) throw new Fail(404, "商品不存在");
        // The order number is "NO" plus the shared id counter and no payment service is contacted;
        // no route here ever marks an order paid or adds gold for it.
        return obj("orderNo", "NO" + (nextId++), "amount", n(prod, "money") * 100, "chargeProdId", t(prod, "chargeProdId"),
                "channel", q.s("payChannel"));
    }

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    private void routes() {
        // users, follows and friends
        on("user/get", q -> view(user(q.p.containsKey("queryUid") ? q.l("queryUid") : q.l("uid"))));
        on("user/update", this::updateUser);
        on("fans/islike", q -> follows.contains(q.l("uid") + ">" + q.l("isLikedUid")));
        on("fans/like", q -> {
            if (q.l("uid") == q.l("likedUid")) throw new Fail(400, "不能关注自己");
            follows.add(q.l("uid") + ">" + user(q.l("likedUid")).get("uid").getAsLong());
            return null;
        });
        on("fans/cancel", q -> {
            follows.remove(q.l("uid") + ">" + q.l("canceledUid"));
            return null;
        });
        on("fans/following", q -> page(others(q).filter(u -> follows.contains(q.s("uid") + ">" + t(u, "uid"))).map(this::view), q));
        on("fans/fanslist", q -> page(others(q).filter(u -> follows.contains(t(u, "uid") + ">" + q.s("uid"))).map(this::view), q));
        on("fans/friends", q -> page(others(q).filter(u -> friends(q.l("uid"), n(u, "uid"))).map(this::view), q));
        on("user/blacklist", q -> page(others(q).filter(u -> blacks.contains(q.s("uid") + ">" + t(u, "uid"))).map(this::view), q));
        on("user/blacklist/add", q -> {
            blacks.add(q.l("uid") + ">" + user(q.l("targetUid")).get("uid"));
            return null;
        });
        on("user/report/save", q -> {
            reports.add(q.l("uid") + ">" + user(q.l("reportUid")).get("uid") + ":" + q.s("reportType"));
            return null;
        });
        on("user/guards", q -> page(guards(q.l("queryUid")), q));
        on("mh/search", q -> views(all(users).filter(u -> !q.s("key").isEmpty()
                && (t(u, "nick").contains(q.s("key")) || t(u, "erbanNo").equals(q.s("key"))))));
        on("mh/chat/permission", q -> {
            if (blacks.contains(q.l("newUid") + ">" + q.l("uid"))) throw new Fail(1500, "对方已将你拉黑");
            return view(user(q.l("newUid")));
        });
        // sign-in stand-in's server side: SMS codes and passwords
        on("acc/sms", q -> {
            if (!q.s("phone").matches("1[3-9]\\d{9}")) throw new Fail(400, "请输入正确的手机号码");
            // The six-digit code is only kept in smsCodes, where the reset routes and smsCode read
            // it; nothing here sends a text message to the phone.
            smsCodes.put(q.s("phone"), String.format("%06d", random.nextInt(1000000)));
            return null;
        });
        on("acc/pwd/reset", q -> resetPassword(q, q.s("smsCode"), "newPwd"));
        on("acc/sms/check", q -> resetPassword(q, q.s("code"), null));
        on("acc/logout", q -> null);
        // labels, regions, home
        on("mh/label", q -> obj("hobbyList", hobbies, "typeList", seed.get("types")));
        on("mh/gather/list", q -> page(gather(q).map(this::view), q));
        on("makefriend/list", q -> page(gather(q).map(this::view), q));
        on("mh/home/recommend", q -> {
            long identity = q.s("uid").isEmpty() ? 0 : n(user(q.l("uid")), "identity");
            return views(others(q).filter(u -> n(u, "identity") != identity).sorted(Comparator.comparingLong(u -> -n(u, "status"))).limit(10));
        });
        on("makefriend/region/list", q -> obj("all", all(seed.getAsJsonArray("regions")).collect(Collectors.groupingBy(r -> t(r, "letter"), TreeMap::new,
                Collectors.toList())).entrySet().stream().map(e -> obj("letter", e.getKey(), "cityList", e.getValue())).collect(Collectors.toList()),
                "hotList", list(all(seed.getAsJsonArray("regions")).filter(r -> n(r, "hot") == 1))));
        on("makefriend/region/local", q -> q.s("uid").isEmpty() ? seed.getAsJsonArray("regions").get(0)
                : obj("cityCode", n(user(q.l("uid")), "regionCode"), "cityName", t(user(q.l("uid")), "region")));
        on("mh/home/banner", q -> seed.get("banners"));
        on("mh/home/tabs", q -> seed.get("tabs"));
        on("mh/home/giftrecord", q -> obj("recordList", list(all(giftRecords).sorted(Comparator.comparingLong(r -> -n(r, "time"))).limit(10).map(this::giftRecord))));
        on("mh/home/rooms", q -> {
            long tab = q.i("tabId", -1), me = q.i("uid", 0);
            Stream<JsonObject> s = all(rooms);
            if (tab == -2) s = s.filter(r -> follows.contains(me + ">" + n(r, "uid")));
            else if (tab != -1) s = s.filter(r -> n(r, "tagId") == tab);
            return rooms(s.sorted(Comparator.comparingLong(r -> -n(r, "onlineNum") - members(n(r, "uid")).size())), q);
        });
        // rooms, anchors and calls
        on("room/get", q -> {
            JsonObject r = room(q.l("roomUid"));
            if (r == null) throw new Fail(1404, "房间不存在");
            return roomView(r, q.i("uid", 0));
        });
        on("userroom/get", q -> roomOf(q.l("queryUid"), q));
        on("room/mine", q -> roomOf(q.l("uid"), q));
        on("anchor/price", q -> price(user(q.l("anchorUid")), q));
        on("mh/home/chatmember", q -> price(user(q.l("targetUid")), q));
        on("room/1v1/anchor/self", q -> obj("videoPrice", n(user(q.l("uid")), "videoPrice"), "audioPrice", n(user(q.l("uid")), "audioPrice")));
        on("room/1v1/queue/exit", q -> {
            if (q.s("type").equals("0")) anchorQueue.remove(q.l("uid"));
            else anchorQueue.add(q.l("uid"));
            return null;
        });
        on("room/1v1/call/invite", this::invite);
        on("room/1v1/call/result", this::callResult);
        on("room/1v1/calling", q -> {
            busy.add(q.l("uid"));
            return null;
        });
        on("room/1v1/loop", this::loopVideo);
        on("room/statistics", this::minute);
        on("match/userBall", q -> page(others(q).filter(u -> n(u, "identity") == 1 || n(u, "status") == 1).map(this::view), q));
        on("match/cards", q -> page(others(q).filter(u -> n(u, "identity") == 1).sorted(Comparator.comparingInt(u ->
                anchorQueue.contains(n(u, "uid")) ? 0 : 1)).map(u -> {
            JsonObject v = view(u);
            v.addProperty("like", follows.contains(q.s("uid") + ">" + t(u, "uid")));
            return v;
        }), q));
        // WeChat ids
        on("wechat/check", q -> wxCheck(q.l("uid"), q.l("targetUid")));
        on("wechat/get", this::wx);
        // wallet, gifts, payments
        on("purse/query", q -> obj("uid", q.l("uid"), "goldNum", n(user(q.l("uid")), "goldNum")));
        on("purse/transfer", q -> {
            long amount = q.l("goldNum");
            if (amount <= 0) throw new Fail(400, "请输入有效的蓝钻数额");
            if (q.l("uid") == q.l("recvUid")) throw new Fail(400, "不能转给自己");
            JsonObject from = user(q.l("uid"));
            pay(from, user(q.l("recvUid")), amount);
            return obj("uid", q.l("uid"), "goldNum", n(from, "goldNum"));
        });
        on("gift/send", this::sendGift);
        on("gift/wall", q -> {
            long uid = q.p.containsKey("queryUid") ? q.l("queryUid") : q.l("uid");
            Map<Long, Long> counts = new TreeMap<>();
            all(giftRecords).filter(r -> n(r, "targetUid") == uid).forEach(r -> counts.merge(n(r, "giftId"), n(r, "giftNum"), Long::sum));
            return list(counts.entrySet().stream().map(e -> obj("giftId", e.getKey(), "giftName", t(giftOf(e.getKey()), "giftName"),
                    "picUrl", t(giftOf(e.getKey()), "giftPict"), "reciveCount", e.getValue())));
        });
        on("charge/list", q -> list(all(seed.getAsJsonArray("chargeProducts")).filter(p -> q.s("channelType").isEmpty()
                || q.s("channelType").equals(t(p, "channel")))));
        on("charge/pingxx", this::order);
        on("charge/ipaynow", q -> {
            JsonObject o = order(q);
            return "mhtOrderNo=" + t(o, "orderNo") + "&mhtOrderAmt=" + n(o, "amount") + "&payChannelType=12";
        });
        on("charge/joinpay", q -> {
            JsonObject o = order(q);
            return obj("r2_OrderNo", t(o, "orderNo"), "original_id", "gh_pay", "rc_Result", obj("original_id", "gh_pay", "order_amout",
                    String.format("%.2f", n(o, "amount") / 100.0)).toString());
        });
        on("charge/sand/apply", q -> t(seed, "h5") + "wx?orderNo=" + t(order(q), "orderNo") + "&userNo=" + q.s("userNo"));
        on("client/config", q -> seed.get("config"));
        // halls and families
        on("hall/mine", q -> find(seed.getAsJsonArray("halls"), "hallId", t(user(q.l("uid")), "hallId")));
        on("hall/apply", q -> {
            JsonObject u = user(q.l("uid"));
            if (t(u, "wxId").isEmpty()) throw new Fail(NO_WECHAT_ID, "请先填写你的微信号");
            if (find(seed.getAsJsonArray("halls"), "hallId", q.s("hallId")) == null) throw new Fail(404, "厅不存在");
            u.addProperty("hallId", q.l("hallId"));
            return null;
        });
        on("family/mine", q -> {
            JsonObject f = find(seed.getAsJsonArray("families"), "familyId", t(user(q.l("uid")), "familyId"));
            return f == null ? null : family(f);
        });
        // red packets, activities, promotions
        on("redpacket/get", q -> obj("uid", q.l("uid"), "packetNum", n(user(q.l("uid")), "redNum")));
        on("activity/query", q -> seed.get("actions"));
        on("redpacket/list", q -> seed.get("redPackets"));
        on("redpacket/withdraw", this::withdraw);
        on("redpacket/withdraw/v2", this::withdraw);
        on("redpacket/drawlist", q -> draws);
        on("promotion/joined", q -> obj("missionList", seed.get("missions")));
        on("promotion/mine", q -> obj("missionList", list(all(seed.getAsJsonArray("missions")).filter(m -> n(m, "status") != 0))));
    }
}
