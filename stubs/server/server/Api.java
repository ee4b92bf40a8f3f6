/*
 * Stand-in for the app's server: a small working replacement of the real server's endpoints (see Server.java for
 * how it is started and where its data comes from). Every endpoint the app calls is a method here, registered
 * under its name; it reads and changes the in-memory data (a Gson tree loaded from data.json) and answers in
 * the shapes the app's beans read: {"code":"0","msg":...} plus the keys the callers read ("data", "map",
 * "list", "roomList", "info", ...). A refused request answers a code other than "0" with a msg.
 *
 * Added for the missing follow-up screen (nothing in the given code names its endpoint):
 *   addFollowUp  POST  customerId (or id), followWay (id or name of dict followWay), content,
 *                      intention (id), customerStatus or sellState (id), followUpTime (next visit, yyyy-MM-dd)
 * Added for the four project-page requests written with no url (names from their screens):
 *   activitiesList / newsList  POST  currentPage, pageSize, projectId → list[] (the project's events / news)
 *   projectList                POST  currentPage, pageSize → map.tdProjectEntities[] (the user's projects)
 *   activitiesInfo             GET   id → sysActivities (one event)
 * Added for the first profile step (PerfectCustomerActivity asks for its option lists with no url):
 *   customerDiction  GET  clientId -> the profile's option lists (data "profileDict", [{code, name}] each)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {

    interface Handler {
        Object run(Server.Req r) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("login", "sendMessage", "checkSmsCode", "forgetPassword", "version"));
    private static final String[] CUSTOMER_FIELDS = {"id", "projectId", "userId", "formerUserId", "state", "type", "name", "callName",
            "phone", "sex", "idNumber", "intention", "customerStatus", "purpose", "houseType", "price", "area", "age", "yxHouseType",
            "workArea", "concerns", "qualifications", "nature", "familyStructure", "profession", "address", "remark", "sourceId",
            "followUpTime", "createTime", "lastContactTime", "imagePath", "isFocus", "arriveScene", "isRegister", "faceId",
            "isMainClient", "callChannel", "callArea", "callRegion", "reason", "recycleDate", "isNew", "receptionUserId"};

    private final Server server;
    private final JsonObject db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Set<String> smsChecked = new HashSet<>();
    private final Random random = new Random();
    private int seq = 1000;

    Api(Server server, JsonObject db) {
        this.server = server;
        this.db = db;
        for (JsonObject u : all("users")) tokens.add(s(u, "token"));
        routes();
    }

    // ---- data file ----

    static JsonObject load() throws IOException {
        String text = null;
        String path = System.getProperty("server.data");
        if (path == null) {
            try (InputStream in = Server.class.getResourceAsStream("/server/data.json")) {
                if (in != null) text = new String(Server.readAll(in), StandardCharsets.UTF_8);
            }
            path = "stubs/server/server/data.json";
        }
        if (text == null) {
            try (InputStream in = new FileInputStream(new File(path))) {
                text = new String(Server.readAll(in), StandardCharsets.UTF_8);
            }
        }
        Matcher m = Pattern.compile("\\$\\{today([+-]\\d+)?}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(sb);
        return JsonParser.parseString(sb.toString()).getAsJsonObject();
    }

    synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    /** Runs one endpoint: checks the token, calls the handler, fills in the base url. */
    synchronized String call(String name, Server.Req r) {
        Handler h = routes.get(name);
        Object res;
        if (h == null) {
            res = err("404", "接口不存在：" + name);
        } else {
            if (!OPEN.contains(name)) {
                r.user = tokens.contains(r.token) ? find("users", "token", r.token) : null;
                if (r.user == null) return GSON.toJson(err("401", "登录已过期，请重新登录"));
            }
            try {
                res = h.run(r);
            } catch (Exception e) {
                e.printStackTrace();
                res = err("500", "服务器错误：" + e.getMessage());
            }
        }
        return GSON.toJson(res).replace("{base}", server.baseUrl());
    }

    private void on(String name, Handler h) {
        routes.put(name, h);
    }

    // ---- helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static void set(JsonObject o, String k, Object v) {
        if (v == null) o.addProperty(k, "");
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive(String.valueOf(x)));
            o.add(k, a);
        } else o.addProperty(k, v.toString());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject ok(String msg) {
        return obj("code", "0", "msg", msg);
    }

    static JsonObject ok() {
        return ok("操作成功");
    }

    static JsonObject err(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** ok() plus one more key. */
    static JsonObject ok(String key, Object value) {
        JsonObject o = ok();
        set(o, key, value);
        return o;
    }

    private JsonArray arr(String k) {
        JsonArray a = db.getAsJsonArray(k);
        if (a == null) db.add(k, a = new JsonArray());
        return a;
    }

    private List<JsonObject> all(String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(k)) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> where(String k, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all(k)) if (p.test(o)) l.add(o);
        return l;
    }

    private JsonObject find(String k, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : all(k)) if (value.equals(s(o, key))) return o;
        return null;
    }

    private void remove(String k, JsonObject o) {
        arr(k).remove(o);
    }

    private static JsonArray list(Collection<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    private static <T> JsonArray map(Collection<T> l, Function<T, JsonObject> f) {
        return list(rows(l, f));
    }

    private static <T> List<JsonObject> rows(Collection<T> l, Function<T, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (T o : l) out.add(f.apply(o));
        return out;
    }

    private String nextId(String prefix) {
        return prefix + (++seq);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** Whole days from the date at the start of text (yyyy-MM-dd...) to today; 0 when there is no date. */
    private static long daysSince(String text) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.parse(text.substring(0, 10)), LocalDate.now());
        } catch (Exception e) {
            return 0;
        }
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim().replace(",", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static List<String> csv(String v) {
        List<String> l = new ArrayList<>();
        for (String x : v.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    /** Names of dictionary entries (matched by id or code) for a comma list, e.g. "1,3" → "价格,学区". */
    private String names(String dictKey, String values) {
        StringBuilder sb = new StringBuilder();
        JsonArray d = db.getAsJsonObject("dict").getAsJsonArray(dictKey);
        for (String v : csv(values)) {
            String name = v;
            for (JsonElement e : d) {
                JsonObject o = e.getAsJsonObject();
                if (v.equals(s(o, "id")) || v.equals(s(o, "code"))) name = s(o, "name");
            }
            if (sb.length() > 0) sb.append(',');
            sb.append(name);
        }
        return sb.toString();
    }

    /** Ids/codes for a comma list that may hold names instead (the app sends a name when it found no match). */
    private String codes(String dictKey, String values) {
        StringBuilder sb = new StringBuilder();
        JsonArray d = db.getAsJsonObject("dict").getAsJsonArray(dictKey);
        for (String v : csv(values)) {
            String code = v;
            for (JsonElement e : d) {
                JsonObject o = e.getAsJsonObject();
                if (v.equals(s(o, "name"))) code = o.has("id") ? s(o, "id") : s(o, "code");
            }
            if (sb.length() > 0) sb.append(',');
            sb.append(code);
        }
        return sb.toString();
    }

    private String userName(String userId) {
        return s(find("users", "userId", userId), "realName");
    }

    private JsonObject post(JsonObject user, String projectId) {
        for (JsonElement e : user.getAsJsonArray("posts")) {
            if (projectId.equals(s(e.getAsJsonObject(), "projectId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String roleName(String isManager) {
        return "1".equals(isManager) ? "销售经理" : "2".equals(isManager) ? "销售总监" : "置业顾问";
    }

    private String role(JsonObject user) {
        return roleName(s(post(user, s(user, "projectId")), "isManager")) + s(user, "realName");
    }

    /** The project of the request: param projectId, else the user's current project. */
    private String pid(Server.Req r) {
        String p = r.p("projectId");
        return p.isEmpty() ? s(r.user, "projectId") : p;
    }

    private static String me(Server.Req r) {
        return s(r.user, "userId");
    }

    private JsonObject page(List<JsonObject> rows, Server.Req r) {
        int cur = (int) Math.max(1, num(r.p("current").isEmpty() ? r.p("currentPage") : r.p("current")));
        int size = (int) num(r.p("size").isEmpty() ? r.p("pageSize") : r.p("size"));
        if (size <= 0) size = 10;
        int from = Math.min(rows.size(), (cur - 1) * size), to = Math.min(rows.size(), from + size);
        return obj("total", rows.size(), "current", cur, "size", size, "pages", (rows.size() + size - 1) / size,
                "records", list(rows.subList(from, to)));
    }

    private static boolean matches(JsonObject c, String key) {
        return key.isEmpty() || s(c, "name").contains(key) || s(c, "callName").contains(key) || s(c, "phone").contains(key);
    }

    private void message(String userId, String type, String title, String content) {
        arr("messages").add(obj("id", nextId("m"), "userId", userId, "type", type, "title", title, "content", content,
                "createDate", now(), "read", "0"));
    }

    private void transfer(JsonObject c, String node, JsonObject operator, String description) {
        arr("transfers").add(obj("id", nextId("t"), "customerId", s(c, "id"), "createTime", now(), "transferNodeName", node,
                "operateIdentityName", role(operator), "customerName", displayName(c), "description", description));
    }

    // ---- users ----

    private JsonObject userInfo(JsonObject u, String projectId) {
        JsonObject post = post(u, projectId);
        if (post == null) post = post(u, projectId = s(u, "projectId"));
        String base = server.baseUrl();
        return obj("userId", s(u, "userId"), "token", s(u, "token"), "mobile", s(u, "mobile"), "realName", s(u, "realName"),
                "headPortrait", s(u, "headPortrait"), "sex", s(u, "sex"), "isManager", s(post, "isManager"),
                "caseState", s(u, "caseState"), "projectId", projectId, "projectName", s(find("projects", "id", projectId), "projectName"),
                "receptionClient", s(post, "receptionClient"), "receptionLd", s(post, "receptionLd"), "isReception", s(post, "isReception"),
                "faceIdentify", s(post, "faceIdentify"), "bindWeChat", s(u, "bindWeChat"), "serviceDeclaration", s(u, "serviceDeclaration"),
                "pageH5", base + "h5/", "baseIp", base, "serviceApi", base, "wechatCode", s(u, "wechatCode"),
                "wechatNickname", s(u, "wechatNickname"), "wechatPortrait", s(u, "wechatPortrait"), "wechatSex", s(u, "wechatSex"));
    }

    // ---- customers ----

    private JsonObject customer(String id) {
        return find("customers", "id", id);
    }

    private static String displayName(JsonObject c) {
        return s(c, "name").isEmpty() ? s(c, "callName") : s(c, "name");
    }

    private JsonObject newCustomer(String projectId, String userId) {
        JsonObject c = new JsonObject();
        for (String f : CUSTOMER_FIELDS) c.addProperty(f, "");
        set(c, "id", nextId("c"));
        set(c, "projectId", projectId);
        set(c, "userId", userId);
        set(c, "state", "1");
        set(c, "type", "1");
        set(c, "isFocus", "0");
        set(c, "arriveScene", "0");
        set(c, "isRegister", "1");
        set(c, "isMainClient", "0");
        set(c, "isNew", "0");
        set(c, "customerStatus", "1");
        set(c, "recycleTimes", 0);
        set(c, "createTime", now());
        set(c, "lastContactTime", now());
        c.add("profile", new JsonObject());
        arr("customers").add(c);
        return c;
    }

    /** Active customers (not public, not in the dustbin) of a project. */
    private List<JsonObject> active(String projectId) {
        return where("customers", c -> "1".equals(s(c, "state")) && projectId.equals(s(c, "projectId")));
    }

    private List<JsonObject> mine(Server.Req r) {
        String me = me(r);
        List<JsonObject> l = active(pid(r));
        l.removeIf(c -> !me.equals(s(c, "userId")));
        return l;
    }

    private JsonObject duplicate(String projectId, String phone, String exceptId) {
        for (JsonObject c : where("customers", c -> !"3".equals(s(c, "state")) && projectId.equals(s(c, "projectId")))) {
            if (!phone.isEmpty() && phone.equals(s(c, "phone")) && !s(c, "id").equals(exceptId)) return c;
        }
        return null;
    }

    private List<JsonObject> followUps(String customerId) {
        List<JsonObject> l = where("followUps", f -> customerId.equals(s(f, "customerId")));
        Collections.reverse(l);
        l.sort(Comparator.comparing((JsonObject f) -> s(f, "followUpTime")).reversed());
        return l;
    }

    private JsonObject lastFollow(JsonObject c) {
        List<JsonObject> l = followUps(s(c, "id"));
        return l.isEmpty() ? new JsonObject() : l.get(0);
    }

    /** Highest deal stage of a customer: "" none, "2" 认筹, "3" 认购, "4" 签约. */
    private String stage(JsonObject c) {
        String st = "";
        for (JsonObject d : where("deals", d -> s(c, "id").equals(s(d, "customerId")))) {
            if (s(d, "stage").compareTo(st) > 0) st = s(d, "stage");
        }
        return st;
    }

    private int recyclePeriod(String projectId) {
        int p = (int) num(s(find("projects", "id", projectId), "recyclePeriod"));
        return p <= 0 ? 15 : p;
    }

    private JsonObject clientRow(JsonObject c) {
        return obj("id", s(c, "id"), "name", s(c, "name"), "phone", s(c, "phone"), "callName", s(c, "callName"),
                "createTime", s(c, "createTime"), "lastContactTime", s(c, "lastContactTime"), "imagePath", s(c, "imagePath"),
                "intention", names("intention", s(c, "intention")), "customerStatus", names("customerStatus", s(c, "customerStatus")),
                "type", s(c, "type"), "arriveScene", s(c, "arriveScene"), "isRegister", s(c, "isRegister"), "faceId", s(c, "faceId"),
                "isFocus", s(c, "isFocus"), "followUpTime", s(c, "followUpTime"));
    }

    private String sexName(String sex) {
        return "0".equals(sex) ? "男" : "1".equals(sex) ? "女" : sex;
    }

    // ---- houses ----

    private JsonObject unit(String unitId) {
        return find("units", "unitId", unitId);
    }

    /** [room, floor, unit] of a room id, or null. */
    private JsonObject[] room(String roomId) {
        for (JsonObject u : all("units")) {
            for (JsonElement f : u.getAsJsonArray("floors")) {
                for (JsonElement rm : f.getAsJsonObject().getAsJsonArray("rooms")) {
                    if (roomId.equals(s(rm.getAsJsonObject(), "roomId"))) {
                        return new JsonObject[]{rm.getAsJsonObject(), f.getAsJsonObject(), u};
                    }
                }
            }
        }
        return null;
    }

    private static double total(JsonObject room) {
        return Math.round(num(s(room, "buidPrice")) * num(s(room, "coveredArea")) * 100) / 100.0;
    }

    private String roomFullName(String roomId) {
        JsonObject[] r = room(roomId);
        if (r == null) return "";
        return s(find("projects", "id", s(r[2], "projectId")), "projectName") + " " + s(r[2], "unit") + " " + s(r[0], "name");
    }

    private static JsonObject roomRow(JsonObject rm) {
        return obj("name", s(rm, "name"), "roomId", s(rm, "roomId"), "sellState", s(rm, "sellState"), "buidPrice", s(rm, "buidPrice"),
                "coveredArea", s(rm, "coveredArea"), "standardTotalPrice", money(total(rm) / 10000));
    }

    private static double ratio(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 10000.0 / whole) / 10000.0;
    }

    /** Equal instalment (type "0") or equal principal (type "1") repayment of a loan. */
    static JsonObject mortgage(double loan, double ratePct, int years, String type) {
        int n = years * 12;
        double r = ratePct / 100 / 12, monthly, interest, decrease = 0;
        if ("1".equals(type)) {
            double principal = loan / n;
            monthly = principal + loan * r;
            decrease = principal * r;
            interest = loan * r * (n + 1) / 2;
        } else {
            monthly = r == 0 ? loan / n : loan * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
            interest = monthly * n - loan;
        }
        return obj("loanTotal", money(loan), "lendingRate", money(ratePct), "monthlyNumber", n, "repaymentMethod", "1".equals(type) ? "1" : "0",
                "monthlyRepayment", money(monthly), "decrease", money(decrease), "interestTotal", money(interest),
                "repaymentTotal", money(loan + interest));
    }

    // ---- deals (urge lists) ----

    private static final String[] STAGE_STATE = {"", "", "已认筹", "已认购", "已签约"};

    private static String stageState(String stage) {
        int i = (int) num(stage);
        return i >= 2 && i <= 4 ? STAGE_STATE[i] : "";
    }

    private static double overdraft(JsonObject d) {
        double price = num(s(d, "contractPrice").isEmpty() ? s(d, "dealPrice") : s(d, "contractPrice"));
        return Math.max(0, price - num(s(d, "received")));
    }

    /** Category "0" not subscribed (认筹), "1" not signed (认购), "2" loan not lent, "3" money not all received. */
    private static boolean inCategory(JsonObject d, String cat) {
        String st = s(d, "stage");
        switch (cat) {
            case "0": return "2".equals(st);
            case "1": return "3".equals(st);
            case "2": return "4".equals(st) && !"0".equals(s(d, "payType")) && !"1".equals(s(d, "lent"));
            default: return "4".equals(st) && overdraft(d) > 0;
        }
    }

    private List<JsonObject> deals(Server.Req r, String cat, boolean mineOnly) {
        String pid = pid(r), me = me(r);
        boolean manager = !"0".equals(s(post(r.user, pid), "isManager"));
        return where("deals", d -> pid.equals(s(d, "projectId")) && inCategory(d, cat)
                && (!mineOnly && manager || me.equals(s(d, "userId"))));
    }

    private JsonObject dealRow(JsonObject d) {
        JsonObject c = customer(s(d, "customerId"));
        return obj("id", s(d, "id"), "customerId", s(d, "customerId"), "customerName", displayName(c), "customerPhone", s(c, "phone"),
                "subscribeDate", s(d, "subscribeDate"), "customerStatus", names("customerStatus", s(c, "customerStatus")),
                "roomName", roomFullName(s(d, "roomId")), "signTime", s(d, "signTime"), "overdraft", money(overdraft(d)),
                "sellState", stageState(s(d, "stage")), "earnest", s(d, "earnest"), "dealPrice", s(d, "dealPrice"),
                "contractPrice", s(d, "contractPrice"), "bank", s(d, "bank"), "progress", s(d, "progress"));
    }

    private JsonObject dealListRow(JsonObject d) {
        JsonObject c = customer(s(d, "customerId"));
        long left = -daysSince(s(d, "deadline"));
        return obj("id", s(d, "id"), "realName", displayName(c), "mobile", s(c, "phone"), "roomInfo", roomFullName(s(d, "roomId")),
                "sellTime", s(d, "signTime").isEmpty() ? s(d, "subscribeDate") : s(d, "signTime"), "sellState", stageState(s(d, "stage")),
                "overdueDays", Math.max(0, left) + "天", "overdraft", money(overdraft(d)));
    }

    /** The four deal-list endpoints: with "id" the detail of one deal, else the project's list of the category. */
    private Object dealInfo(Server.Req r, String cat) {
        if (!r.p("id").isEmpty()) {
            JsonObject d = find("deals", "id", r.p("id"));
            if (d == null) return err("1", "交易不存在");
            return ok("data", dealRow(d));
        }
        JsonArray rows = map(deals(r, cat, false), this::dealListRow);
        JsonObject o = ok("list", rows);
        set(o, "info", obj("list", rows));
        return o;
    }

    // ---- reception (face queue) ----

    /** [state, userName]: "2" I am receiving, "1" it is my turn, "0" someone else's turn or I am off duty. */
    private String[] receptionState(JsonObject user, String projectId) {
        JsonObject p = find("projects", "id", projectId);
        String me = s(user, "userId"), receiving = s(p, "receivingUserId");
        if (!receiving.isEmpty()) return new String[]{receiving.equals(me) ? "2" : "0", userName(receiving)};
        if (p != null) {
            for (JsonElement e : p.getAsJsonArray("receptionQueue")) {
                JsonObject u = find("users", "userId", e.getAsString());
                if (u != null && !"0".equals(s(u, "caseState"))) {
                    return new String[]{me.equals(s(u, "userId")) && !"0".equals(s(user, "caseState")) ? "1" : "0", s(u, "realName")};
                }
            }
        }
        return new String[]{"0", ""};
    }

    // ---- the endpoints ----

    private void routes() {
        // account
        on("login", r -> {
            JsonObject u = find("users", "mobile", r.p("mobile"));
            if (r.p("mobile").isEmpty() || r.p("password").isEmpty()) return err("1", "请输入手机号和密码");
            if (u == null || !r.p("password").equals(s(u, "password"))) return err("1", "手机号或密码错误");
            tokens.add(s(u, "token"));
            JsonObject o = ok("登录成功");
            set(o, "data", userInfo(u, s(u, "projectId")));
            return o;
        });
        on("logout", r -> {
            tokens.remove(r.token);
            return ok("已退出登录");
        });
        on("version", r -> ok("sysAppVersionsEntity", db.get("version")));
        on("password", r -> {
            if (!r.p("password").equals(s(r.user, "password"))) return err("1", "原密码错误");
            if (r.p("newPassword").length() < 6) return err("1", "新密码不能少于6位");
            set(r.user, "password", r.p("newPassword"));
            tokens.remove(r.token);
            return ok("密码修改成功，请重新登录");
        });
        on("sendMessage", r -> {
            String tel = r.p("telephone");
            if (find("users", "mobile", tel) == null) return err("1", "该手机号未注册");
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            sms.put(tel, code);
            smsChecked.remove(tel);
            // The six-digit code is only printed to the server console and kept in memory for
            // checkSmsCode to compare; no text message reaches the phone here, unlike a live
            // verification service, which delivers the code by SMS.
            System.out.println("[server] SMS code for " + tel + ": " + code);
            return ok("验证码已发送");
        });
        on("checkSmsCode", r -> {
            String tel = r.p("telephone");
            if (r.p("code").isEmpty() || !r.p("code").equals(sms.get(tel))) return err("1", "验证码错误");
            sms.remove(tel);
            smsChecked.add(tel);
            return ok("验证成功");
        });
        on("forgetPassword", r -> {
            String tel = r.p("telephone");
            JsonObject u = find("users", "mobile", tel);
            if (u == null || !smsChecked.contains(tel)) return err("1", "请先获取并验证短信验证码");
            if (r.p("newPassword").length() < 6) return err("1", "新密码不能少于6位");
            set(u, "password", r.p("newPassword"));
            smsChecked.remove(tel);
            tokens.remove(s(u, "token"));
            return ok("密码重置成功，请重新登录");
        });
        on("getUserInfo", r -> ok("info", userInfo(r.user, pid(r))));
        on("updateCaseState", r -> {
            if (!"0".equals(r.p("type")) && !"1".equals(r.p("type"))) return err("1", "状态错误");
            set(r.user, "caseState", r.p("type"));
            return ok("0".equals(r.p("type")) ? "已离线" : "已上线");
        });
        on("updateMyInfo", r -> {
            if (r.has("serviceDeclaration")) set(r.user, "serviceDeclaration", r.p("serviceDeclaration"));
            if (!r.p("headPortrait").isEmpty()) set(r.user, "headPortrait", r.p("headPortrait"));
            if (!r.p("sex").isEmpty()) set(r.user, "sex", r.p("sex"));
            return ok("修改成功");
        });
        on("upload", r -> {
            if (r.files.isEmpty()) return err("1", "请选择要上传的文件");
            Server.Upload u = r.files.get(0);
            for (Server.Upload f : r.files) if ("file".equals(f.field)) u = f;
            return ok("data", obj("url", server.store(u)));
        });
        on("uploadBatch", r -> {
            if (r.files.isEmpty()) return err("1", "请选择要上传的文件");
            return ok("data", map(r.files, f -> obj("url", server.store(f))));
        });
        on("bindWeChat", r -> {
            if (r.p("wechatId").isEmpty()) return err("1", "微信授权信息为空");
            for (String k : new String[]{"wechatId", "wechatNickname", "wechatPortrait", "wechatSex"}) set(r.user, k, r.p(k));
            set(r.user, "bindWeChat", "1");
            return ok("绑定成功");
        });
        on("updateWeChat", r -> {
            if (r.p("wechatCode").isEmpty()) return err("1", "请上传微信二维码");
            set(r.user, "wechatCode", r.p("wechatCode"));
            return ok("保存成功");
        });
        on("getPost", r -> ok("data", map(all2(r.user, "posts"), e -> {
            JsonObject p = find("projects", "id", s(e, "projectId"));
            return obj("id", s(p, "id"), "projectName", s(p, "projectName"), "name", s(p, "projectName"));
        })));
        on("changePost", r -> {
            JsonObject post = post(r.user, r.p("projectId"));
            if (post == null) return err("1", "您在该项目没有岗位");
            set(r.user, "projectId", r.p("projectId"));
            JsonObject d = obj("projectId", r.p("projectId"), "projectName", s(find("projects", "id", r.p("projectId")), "projectName"));
            for (String k : new String[]{"isManager", "faceIdentify", "isReception", "receptionClient", "receptionLd"}) set(d, k, s(post, k));
            return ok("data", d);
        });
        on("publicClient", r -> ok("data", map(publicCustomers(r, ""), this::publicRow)));
        on("publicCustomerList", r -> ok("data", map(publicCustomers(r, r.p("name")), this::publicRow)));
        on("claim", r -> {
            JsonObject c = customer(r.p("customerId"));
            if (c == null || !"2".equals(s(c, "state"))) return err("1", "该客户已被认领");
            set(c, "userId", me(r));
            set(c, "state", "1");
            set(c, "lastContactTime", now());
            transfer(c, "客户认领", r.user, "从公客池认领");
            return ok("认领成功");
        });

        // houses
        on("PROJECT_DETAIL", r -> {
            String id = r.p("projectId").isEmpty() ? r.p("id") : r.p("projectId");
            JsonObject p = find("projects", "id", id.isEmpty() ? s(r.user, "projectId") : id);
            if (p == null) return err("1", "项目不存在");
            JsonObject m = p.deepCopy();
            for (String k : new String[]{"receptionQueue", "receivingUserId", "recyclePeriod"}) m.remove(k);
            set(m, "projectId", s(p, "id"));
            JsonObject post = post(r.user, s(p, "id"));
            set(m, "isReception", post == null ? "0" : s(post, "isReception"));
            set(m, "houseTypeList", map(where("houseTypes", h -> s(p, "id").equals(s(h, "projectId"))),
                    h -> obj("id", s(h, "id"), "imgUrl", s(h, "imgUrl"), "name", s(h, "name"), "structure", s(h, "structure"),
                            "floorageArea", s(h, "floorageArea"))));
            return ok("map", m);
        });
        on("HOUSE_INFO", r -> {
            JsonObject h = find("houseTypes", "id", r.p("roomTypeId"));
            if (h == null) return err("1", "户型不存在");
            double price = num(s(find("projects", "id", s(h, "projectId")), "averagePrice"));
            JsonObject m = h.deepCopy();
            set(m, "totalPrice", money(Math.round(price * num(s(h, "floorageArea")))));
            return ok("map", m);
        });
        on("getUnit", r -> ok("unitList", map(where("units", u -> pid(r).equals(s(u, "projectId"))),
                u -> obj("unitId", s(u, "unitId"), "type", s(u, "type"), "unit", s(u, "unit")))));
        on("getRoom", r -> {
            JsonObject u = unit(r.p("unitId"));
            if (u == null) return err("1", "楼栋单元不存在");
            int all = 0, sold = 0;
            JsonArray floors = new JsonArray();
            for (JsonElement f : u.getAsJsonArray("floors")) {
                JsonArray rooms = new JsonArray();
                for (JsonElement rm : f.getAsJsonObject().getAsJsonArray("rooms")) {
                    all++;
                    if (!"2".equals(s(rm.getAsJsonObject(), "sellState"))) sold++;
                    rooms.add(roomRow(rm.getAsJsonObject()));
                }
                floors.add(obj("floorId", s(f.getAsJsonObject(), "floorId"), "floorName", s(f.getAsJsonObject(), "floorName"), "children", rooms));
            }
            return ok("roomList", obj("soldRatio", String.valueOf(ratio(sold, all)), "forSaleRatio", String.valueOf(ratio(all - sold, all)),
                    "total", all, "list", floors));
        });
        on("getRoomListByfloorId", r -> {
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject u : all("units")) {
                for (JsonElement f : u.getAsJsonArray("floors")) {
                    if (r.p("floorId").equals(s(u, "unitId")) || r.p("floorId").equals(s(f.getAsJsonObject(), "floorId"))) {
                        for (JsonElement rm : f.getAsJsonObject().getAsJsonArray("rooms")) rooms.add(rm.getAsJsonObject());
                    }
                }
            }
            if (rooms.isEmpty()) return err("1", "楼层不存在");
            int sold = 0;
            for (JsonObject rm : rooms) if (!"2".equals(s(rm, "sellState"))) sold++;
            return ok("roomList", obj("soldRatio", ratio(sold, rooms.size()), "forSaleRatio", ratio(rooms.size() - sold, rooms.size()),
                    "total", rooms.size(), "list", map(rooms, Api::roomRow)));
        });
        on("getRoomInfoById", r -> {
            JsonObject[] x = room(r.p("roomId"));
            if (x == null) return err("1", "房源不存在");
            JsonObject rm = x[0], h = find("houseTypes", "id", s(rm, "roomTypeId"));
            double total = total(rm);
            return ok("roomInfo", obj("id", s(rm, "roomId"), "fullName", roomFullName(s(rm, "roomId")), "roomTypeName", s(h, "name"),
                    "structure", s(h, "structure"), "floorName", s(x[1], "floorName"), "towardsName", s(rm, "towardsName"),
                    "coveredArea", s(rm, "coveredArea"), "roomArea", s(rm, "roomArea"), "buidPrice", s(rm, "buidPrice"),
                    "roomPrice", money(total / Math.max(0.01, num(s(rm, "roomArea")))), "standardTotalPrice", money(total),
                    "sellState", s(rm, "sellState"), "projectId", s(x[2], "projectId")));
        });
        on("getDiscountPlanByRoomId", r -> {
            JsonObject[] x = room(r.p("roomId"));
            if (x == null) return err("1", "房源不存在");
            return ok("list", map(where("discounts", d -> s(x[2], "projectId").equals(s(d, "projectId"))),
                    d -> obj("id", s(d, "id"), "name", s(d, "name"))));
        });
        on("fullPayment", r -> {
            JsonObject[] x = room(r.p("roomId"));
            if (x == null) return err("1", "房源不存在");
            if (customer(r.p("clientId")) == null) return err("1", "请选择客户");
            double total = total(x[0]), actual = total;
            for (String id : csv(r.p("discountIds"))) {
                JsonObject d = find("discounts", "id", id);
                if (d == null) return err("1", "优惠方案不存在");
                if (d.has("rate")) actual *= num(s(d, "rate"));
                if (d.has("amount")) actual -= num(s(d, "amount"));
            }
            actual = Math.max(0, Math.round(actual * 100) / 100.0);
            return ok("data", obj("totalPrice", money(total), "discountAmount", money(total - actual), "actualAmount", money(actual)));
        });
        on("businessPage", r -> {
            double total = num(r.p("totalAmountOfDiscount")), rate = num(r.p("downRate"));
            if (total <= 0) return err("1", "房屋总价不能为空");
            if (rate <= 0 || rate > 100) return err("1", "请选择首付比例");
            double down = Math.round(total * rate) / 100.0;
            JsonObject rates = db.getAsJsonObject("rates");
            return ok("data", obj("totalAmountOfDiscount", money(total), "downRate", r.p("downRate"), "downPayment", money(down),
                    "loanAmount", money(total - down), "fundRateDown", s(rates, "fundRateDown"), "fundRateUp", s(rates, "fundRateUp"),
                    "businessRate", s(rates, "businessRate")));
        });
        on("beginCount", this::beginCount);
        on("activitiesList", r -> ok("list", page(where("activities", a -> pid(r).equals(s(a, "projectId"))), r).get("records")));
        on("activitiesInfo", r -> {
            JsonObject a = find("activities", "id", r.p("id"));
            if (a == null) return err("1", "活动不存在");
            JsonObject d = a.deepCopy();
            set(d, "typeStr", s(a, "typeName"));
            return ok("sysActivities", d);
        });
        on("newsList", r -> ok("list", page(where("news", n -> pid(r).equals(s(n, "projectId"))), r).get("records")));
        on("projectList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : r.user.getAsJsonArray("posts")) {
                JsonObject p = find("projects", "id", s(e.getAsJsonObject(), "projectId"));
                l.add(obj("name", s(p, "projectName"), "projectImg", p.getAsJsonArray("bannerList").get(0).getAsString(),
                        "advantage", s(p, "advantage"), "averagePrice", s(p, "averagePrice"),
                        "surplusBrokerage", s(p, "surplusBrokerage"), "salesAddress", s(p, "projectAddress")));
            }
            return ok("map", obj("tdProjectEntities", page(l, r).get("records")));
        });

        // customers
        on("getClientList", r -> {
            String type = r.p("type");
            List<JsonObject> l = mine(r);
            l.removeIf(c -> !matches(c, r.p("name")) || !r.p("intention").isEmpty() && !r.p("intention").equals(s(c, "intention"))
                    || !r.p("sellState").isEmpty() && !r.p("sellState").equals(s(c, "customerStatus"))
                    || ("1".equals(type) || "2".equals(type)) && !type.equals(s(c, "type")));
            l.sort(Comparator.comparing((JsonObject c) -> s(c, "arriveScene")).thenComparing(c -> s(c, "lastContactTime")).reversed());
            return ok("data", page(rows(l, this::clientRow), r));
        });
        on("dictInfo", r -> {
            JsonObject o = ok();
            JsonObject d = db.getAsJsonObject("dict");
            for (Map.Entry<String, JsonElement> e : d.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
            set(o, "customerState", map(all2(d, "customerStatus"), x -> obj("code", s(x, "id"), "name", s(x, "name"))));
            set(o, "purposeLevel", map(all2(d, "intention"), x -> obj("code", s(x, "id"), "name", s(x, "name"))));
            return o;
        });
        on("dictInfoCall", r -> {
            JsonObject o = ok(), d = db.getAsJsonObject("dict");
            for (String k : new String[]{"callRegion", "customerChannel", "customerArea"}) o.add(k, d.get(k).deepCopy());
            return o;
        });
        on("getSourceTree", r -> ok("getSourceTree", db.get("sourceTree")));
        on("getRegisterClientById", r -> {
            JsonObject c = customer(r.p("customerId"));
            if (c == null) return err("1", "客户不存在");
            return ok("data", obj("id", s(c, "id"), "name", displayName(c), "callName", s(c, "callName"), "idNumber", s(c, "idNumber"),
                    "phone", s(c, "phone"), "remark", s(c, "remark"), "sex", s(c, "sex"), "intention", names("intention", s(c, "intention")),
                    "houseType", names("houseType", s(c, "houseType")), "purpose", names("purpose", s(c, "purpose")),
                    "familyStructure", s(c, "familyStructure"), "profession", s(c, "profession"), "address", s(c, "address"),
                    "sourceId", s(c, "sourceId"), "sourceName", sourceName(s(c, "sourceId")), "price", names("intentionPrice", s(c, "price")),
                    "area", names("intentionArea", s(c, "area")), "workArea", names("customAddress", s(c, "workArea")),
                    "concerns", names("customerConcerns", s(c, "concerns")), "qualifications", names("customerQualifications", s(c, "qualifications")),
                    "nature", names("customerNature", s(c, "nature")), "age", names("customerAge", s(c, "age")),
                    "yxHouseType", names("yxHouseType", s(c, "yxHouseType")), "followUpTime", s(c, "followUpTime")));
        });
        on("getCustomerInfoCall", r -> {
            JsonObject c = customer(r.p("customerId"));
            if (c == null) return err("1", "客户不存在");
            return ok("data", obj("id", s(c, "id"), "callName", displayName(c), "name", displayName(c), "phone", s(c, "phone"),
                    "sex", sexName(s(c, "sex")), "callChannel", names("customerChannel", s(c, "callChannel")),
                    "callArea", names("customerArea", s(c, "callArea")), "callRegion", names("callRegion", s(c, "callRegion"))));
        });
        on("registerClient", this::registerClient);
        on("registerClientCall", r -> {
            String pid = pid(r), id = r.p("id");
            if (r.p("callName").isEmpty()) return err("1", "请输入客户称呼");
            if (r.p("phone").isEmpty()) return err("1", "请输入客户电话");
            JsonObject c = id.isEmpty() ? null : customer(id);
            if (!id.isEmpty() && c == null) return err("1", "客户不存在");
            JsonObject dup = duplicate(pid, r.p("phone"), id);
            if (dup != null) return err("1", "该客户已被" + userName(s(dup, "userId")) + "登记");
            boolean isNew = c == null;
            if (isNew) c = newCustomer(pid, me(r));
            set(c, "type", "2");
            set(c, "callName", r.p("callName"));
            set(c, "name", r.p("callName"));
            for (String k : new String[]{"sex", "phone", "callArea", "callRegion", "callChannel"}) if (r.has(k)) set(c, k, r.p(k));
            set(c, "customerStatus", "");
            if (isNew) transfer(c, "来电登记", r.user, "来电客户登记");
            return ok("id", s(c, "id"));
        });
        on("getInfoById", r -> {
            JsonObject c = customer(r.p("customerId"));
            if (c == null) return err("1", "客户不存在");
            return ok("data", obj("id", s(c, "id"), "name", displayName(c), "intention", names("intention", s(c, "intention")),
                    "customerStatus", names("customerStatus", s(c, "customerStatus")), "phone", s(c, "phone"), "imagePath", s(c, "imagePath"),
                    "idNumber", s(c, "idNumber"), "sex", sexName(s(c, "sex")), "purpose", names("purpose", s(c, "purpose")),
                    "houseType", names("houseType", s(c, "houseType")), "remark", s(c, "remark"), "address", s(c, "address"),
                    "profession", s(c, "profession"), "area", names("intentionArea", s(c, "area")), "price", names("intentionPrice", s(c, "price")),
                    "sourceName", sourceName(s(c, "sourceId")), "createUserName", userName(s(c, "userId"))));
        });
        on("getMyFollowUp", r -> {
            List<JsonObject> l = followUps(r.p("customerId"));
            JsonArray follow = new JsonArray();
            for (JsonObject w : all2(db.getAsJsonObject("dict"), "followWay")) {
                int n = 0;
                for (JsonObject f : l) if (s(w, "id").equals(s(f, "followWay"))) n++;
                follow.add(obj("name", s(w, "name"), "count", n));
            }
            JsonObject o = ok("count", l.size());
            set(o, "data", map(l, f -> obj("id", s(f, "id"), "createUserName", userName(s(f, "userId")),
                    "followWay", names("followWay", s(f, "followWay")), "followUpTime", s(f, "followUpTime"), "content", s(f, "content"),
                    "sellState", names("customerStatus", s(f, "customerStatus")), "intention", names("intention", s(f, "intention")))));
            set(o, "follow", follow);
            return o;
        });
        on("addFollowUp", r -> {
            JsonObject c = customer(r.p("customerId").isEmpty() ? r.p("id") : r.p("customerId"));
            if (c == null) return err("1", "客户不存在");
            String way = codes("followWay", r.p("followWay"));
            if (way.isEmpty()) return err("1", "请选择跟进方式");
            if (r.p("content").isEmpty()) return err("1", "请输入跟进内容");
            String status = r.p("customerStatus").isEmpty() ? r.p("sellState") : r.p("customerStatus");
            if (!r.p("intention").isEmpty()) set(c, "intention", codes("intention", r.p("intention")));
            if (!status.isEmpty()) set(c, "customerStatus", codes("customerStatus", status));
            if (!r.p("followUpTime").isEmpty()) set(c, "followUpTime", r.p("followUpTime"));
            set(c, "lastContactTime", now());
            set(c, "isNew", "0");
            JsonObject f = obj("id", nextId("fu"), "customerId", s(c, "id"), "userId", me(r), "followWay", way, "content", r.p("content"),
                    "followUpTime", now(), "intention", s(c, "intention"), "customerStatus", s(c, "customerStatus"));
            arr("followUps").add(f);
            return ok("id", s(f, "id"));
        });
        on("selectByClientId", r -> ok("data", map(where("plans", p -> r.p("id").equals(s(p, "customerId"))), p -> obj(
                "id", s(p, "id"), "customerId", s(p, "customerId"), "roomName", roomFullName(s(p, "roomId")), "createTime", s(p, "createTime"),
                "payType", s(p, "payType"), "houseResourcesId", s(p, "roomId"), "proId", s(p, "projectId"),
                "longitudeLatitude", s(find("projects", "id", s(p, "projectId")), "longitudeLatitude")))));
        on("getTransferList", r -> {
            List<JsonObject> l = where("transfers", t -> r.p("id").equals(s(t, "customerId")));
            Collections.reverse(l);
            l.sort(Comparator.comparing((JsonObject t) -> s(t, "createTime")).reversed());
            JsonObject o = ok("count", l.size());
            set(o, "data", list(l));
            return o;
        });
        on("saveOrUpdate", r -> {
            JsonObject c = customer(r.p("clientId"));
            if (c == null) return err("1", "客户不存在");
            JsonObject profile = c.has("profile") && c.get("profile").isJsonObject() ? c.getAsJsonObject("profile") : new JsonObject();
            c.add("profile", profile);
            if (s(profile, "id").isEmpty()) set(profile, "id", nextId("pf"));
            for (String k : r.params.keySet()) if (!"clientId".equals(k) && !"id".equals(k)) set(profile, k, r.p(k));
            JsonObject o = ok("保存成功");
            set(o, "id", s(profile, "id"));
            return o;
        });
        on("customerDiction", r -> {
            if (customer(r.p("clientId")) == null) return err("1", "客户不存在");
            JsonObject o = ok();
            for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("profileDict").entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
            return o;
        });
        on("focusOnClient", r -> {
            JsonObject c = customer(r.p("id"));
            if (c == null) return err("1", "客户不存在");
            set(c, "isFocus", "1".equals(r.p("state")) ? "1" : "0");
            return ok("1".equals(r.p("state")) ? "关注成功" : "已取消关注");
        });
        on("clientPageReception", r -> receive(r, r.p("id")));
        on("nofacereception", r -> receive(r, r.p("clientId")));
        on("endReception2", r -> {
            List<String> ids = csv(r.p("clientIds"));
            if (ids.isEmpty()) return err("1", "没有接待中的客户");
            for (String id : ids) {
                JsonObject c = customer(id);
                if (c == null) continue;
                set(c, "arriveScene", "0");
                set(c, "receptionUserId", "");
                set(c, "lastContactTime", now());
            }
            return ok("已结束接待");
        });
        on("clientBack", r -> {
            if (r.p("faceId").isEmpty()) return err("1", "该访客没有人脸，无法退回");
            for (JsonObject c : mine(r)) {
                if (!r.p("faceId").equals(s(c, "faceId")) || !"0".equals(s(c, "isRegister"))) continue;
                remove("customers", c);
                arr("faces").add(obj("id", s(c, "faceId"), "projectId", s(c, "projectId"), "image", s(c, "imagePath"), "createTime", now()));
                return ok("已退回");
            }
            return err("1", "未找到该访客");
        });
        on("selectClient", r -> {
            String key = r.p("content");
            List<JsonObject> l = active(pid(r));
            l.removeIf(c -> key.isEmpty() || !(s(c, "phone").contains(key) || displayName(c).contains(key)));
            if (l.isEmpty()) return err("-1", "未查询到该客户");
            return ok("data", map(l, c -> {
                JsonObject u = find("users", "userId", s(c, "userId"));
                boolean receiving = false;
                for (JsonObject x : active(s(c, "projectId"))) {
                    receiving |= "2".equals(s(x, "arriveScene")) && s(u, "userId").equals(s(x, "userId"));
                }
                int caseState = "0".equals(s(u, "caseState")) ? 0 : receiving ? 2 : 1;
                return obj("id", s(c, "id"), "name", displayName(c), "phone", s(c, "phone"), "createUserName", s(u, "realName"),
                        "createUserPhone", s(u, "mobile"), "caseState", caseState);
            }));
        });
        on("inform", r -> {
            JsonObject c = customer(r.p("clientId"));
            if (c == null) return err("1", "客户不存在");
            if ("0".equals(s(c, "arriveScene"))) set(c, "arriveScene", "1");
            message(s(c, "userId"), "1", "客户到访提醒", "您的客户" + displayName(c) + "已到达案场，请及时接待");
            return ok("已通知置业顾问" + userName(s(c, "userId")));
        });
        on("selectUser", r -> ok("data", map(team(pid(r), r.p("content")), u -> obj("id", s(u, "userId"), "name", s(u, "realName"),
                "phone", s(u, "mobile")))));
        on("temporary", r -> {
            JsonObject c = customer(r.p("clientId")), u = find("users", "userId", r.p("userId"));
            if (c == null) return err("1", "客户不存在");
            if (u == null) return err("1", "请选择置业顾问");
            set(c, "receptionUserId", s(u, "userId"));
            set(c, "arriveScene", "1");
            message(s(u, "userId"), "3", "临时接待通知", "请临时接待客户" + displayName(c) + "（原置业顾问" + userName(s(c, "userId")) + "）");
            transfer(c, "临时接待", r.user, "由置业顾问" + s(u, "realName") + "临时接待");
            return ok("已通知置业顾问" + s(u, "realName"));
        });
        on("newuser", r -> {
            String pid = pid(r);
            JsonObject u = find("users", "userId", r.p("userId"));
            if (u == null) return err("1", "请选择置业顾问");
            if (r.p("name").isEmpty() || r.p("phone").isEmpty()) return err("1", "请输入客户姓名和电话");
            if (duplicate(pid, r.p("phone"), "") != null) return err("1", "该客户已存在，请使用客户查询");
            JsonObject c = newCustomer(pid, s(u, "userId"));
            set(c, "name", r.p("name"));
            set(c, "phone", r.p("phone"));
            set(c, "arriveScene", "1");
            set(c, "isRegister", "0");
            set(c, "isNew", "1");
            message(s(u, "userId"), "2", "客户分配通知", "案场为您分配了新到访客户" + r.p("name"));
            transfer(c, "案场分配", r.user, "分配给置业顾问" + s(u, "realName"));
            return ok("id", s(c, "id"));
        });
        on("receptionList", r -> {
            String me = me(r);
            return ok("data", map(where("customers", c -> "1".equals(s(c, "state")) && pid(r).equals(s(c, "projectId"))
                    && (me.equals(s(c, "userId")) || me.equals(s(c, "receptionUserId")))
                    && ("1".equals(s(c, "arriveScene")) || "2".equals(s(c, "arriveScene")))), c -> obj("id", s(c, "id"),
                    "name", displayName(c), "phone", s(c, "phone"), "createTime", s(c, "createTime"),
                    "arriveScene", (int) num(s(c, "arriveScene")), "isRegister", (int) num(s(c, "isRegister")))));
        });

        // manager customer lists (grouped by the owning consultant)
        on("unSubscriptionCustomer", r -> ok("list", grouped(r, c -> "1".equals(s(c, "type")) && !"0".equals(s(c, "isRegister"))
                && stage(c).compareTo("3") < 0, this::overdueRow)));
        on("unSignContractCustomer", r -> ok("list", grouped(r, c -> "3".equals(stage(c)), this::overdueRow)));
        on("managerNormalFollowUpClient", r -> ok("data", grouped(r, c -> "1".equals(s(c, "type")) && stage(c).compareTo("3") < 0
                && daysSince(s(c, "lastContactTime")) < recyclePeriod(s(c, "projectId")), this::followRow)));
        on("clinchClient", r -> ok("data", grouped(r, c -> stage(c).compareTo("3") >= 0, this::followRow)));
        on("nodealCustomerList", r -> ok("data", grouped(r, c -> "1".equals(s(c, "type")) && !"0".equals(s(c, "isRegister"))
                && stage(c).compareTo("3") < 0, c -> {
            JsonObject f = lastFollow(c);
            return obj("id", s(c, "id"), "name", displayName(c), "phone", s(c, "phone"), "content", s(f, "content"),
                    "lastContactTime", s(c, "lastContactTime"), "followWay", names("followWay", s(f, "followWay")));
        })));
        on("managerGetTeam", r -> ok("data", map(team(pid(r), r.p("name")), u -> obj("userId", s(u, "userId"), "realName", s(u, "realName"),
                "mobile", s(u, "mobile"), "num", count(active(pid(r)), c -> s(u, "userId").equals(s(c, "userId")))))));
        on("managerDustbin", r -> {
            List<String> ids = csv(r.p("ids"));
            if (ids.isEmpty()) return err("1", "请选择客户");
            for (String id : ids) {
                JsonObject c = customer(id);
                if (c != null) set(c, "state", "3");
            }
            return ok("已移入垃圾箱");
        });
        on("managerRecycle", r -> {
            List<String> ids = csv(r.p("ids"));
            if (ids.isEmpty()) return err("1", "请选择客户");
            if (r.p("content").isEmpty()) return err("1", "请输入回收原因");
            for (String id : ids) {
                JsonObject c = customer(id);
                if (c == null) continue;
                if (!s(c, "userId").isEmpty()) set(c, "formerUserId", s(c, "userId"));
                set(c, "userId", "");
                set(c, "state", "2");
                set(c, "arriveScene", "0");
                set(c, "reason", r.p("content"));
                set(c, "recycleTimes", (int) num(s(c, "recycleTimes")) + 1);
                set(c, "recycleDate", now());
                transfer(c, "客户回收", r.user, r.p("content"));
            }
            return ok("回收成功");
        });
        on("managerAllot", r -> {
            List<String> ids = csv(r.p("ids"));
            JsonObject u = find("users", "userId", r.p("userId"));
            if (ids.isEmpty()) return err("1", "请选择客户");
            if (u == null) return err("1", "请选择置业顾问");
            for (String id : ids) {
                JsonObject c = customer(id);
                if (c == null) continue;
                if (!s(c, "userId").isEmpty()) set(c, "formerUserId", s(c, "userId"));
                set(c, "userId", s(u, "userId"));
                set(c, "state", "1");
                set(c, "isNew", "1");
                set(c, "lastContactTime", now());
                transfer(c, "客户分配", r.user, "分配给置业顾问" + s(u, "realName"));
            }
            message(s(u, "userId"), "2", "客户分配通知", role(r.user) + "为您分配了" + ids.size() + "位新客户");
            return ok("分配成功");
        });

        // to-dos: reception queue
        on("receptionClientList", r -> {
            String[] st = receptionState(r.user, pid(r));
            List<JsonObject> faces = where("faces", f -> pid(r).equals(s(f, "projectId")));
            faces.sort(Comparator.comparing((JsonObject f) -> s(f, "createTime")).reversed());
            return ok("map", obj("userName", st[1], "state", st[0], "page", page(rows(faces, f -> obj("id", s(f, "id"),
                    "image", s(f, "image"), "createTime", s(f, "createTime"))), r)));
        });
        on("reception", r -> {
            String pid = pid(r);
            if (!"1".equals(receptionState(r.user, pid)[0])) return err("1", "当前不是您的接待轮次");
            List<String> ids = csv(r.p("ids"));
            if (ids.isEmpty()) return err("1", "请选择要接待的客户");
            boolean first = true;
            for (String id : ids) {
                JsonObject f = find("faces", "id", id);
                if (f == null) continue;
                JsonObject c = newCustomer(pid, me(r));
                set(c, "isRegister", "0");
                set(c, "arriveScene", "2");
                set(c, "faceId", s(f, "id"));
                set(c, "imagePath", s(f, "image"));
                set(c, "isMainClient", first ? "1" : "0");
                set(c, "customerStatus", "");
                first = false;
                remove("faces", f);
            }
            if (first) return err("1", "客户已被接待");
            set(find("projects", "id", pid), "receivingUserId", me(r));
            return ok("接待成功");
        });
        on("receptionInvalid", r -> {
            List<String> ids = csv(r.p("ids"));
            if (ids.isEmpty()) return err("1", "请选择客户");
            if (r.p("type").isEmpty()) return err("1", "请选择无效原因");
            for (String id : ids) {
                JsonObject f = find("faces", "id", id);
                if (f != null) remove("faces", f);
            }
            return ok("已标记为无效：" + names("receptionInvalidType", r.p("type")));
        });
        on("receptionInvalidType", r -> ok("data", db.getAsJsonObject("dict").get("receptionInvalidType")));
        on("endReception", r -> {
            JsonObject p = find("projects", "id", pid(r));
            if (p == null || !me(r).equals(s(p, "receivingUserId"))) return err("1", "您当前没有接待中的客户");
            set(p, "receivingUserId", "");
            JsonArray q = p.getAsJsonArray("receptionQueue");
            q.remove(new JsonPrimitive(me(r)));
            q.add(me(r));
            return ok("已结束接待");
        });
        on("getMyRegisterClient", r -> {
            List<JsonObject> l = mine(r);
            l.removeIf(c -> !"0".equals(s(c, "isRegister")));
            int main = count(l, c -> "1".equals(s(c, "isMainClient")));
            return ok("data", obj("isMainClient", main > 0 && main < l.size() ? "1" : "0", "list", map(l, c -> obj("id", s(c, "id"),
                    "createTime", s(c, "createTime"), "imagePath", s(c, "imagePath"), "isMainClient", s(c, "isMainClient"), "faceId", s(c, "faceId")))));
        });
        on("schedule", r -> {
            JsonObject p = find("projects", "id", pid(r));
            JsonArray rows = new JsonArray();
            if (p != null) for (JsonElement e : p.getAsJsonArray("receptionQueue")) {
                JsonObject u = find("users", "userId", e.getAsString());
                rows.add(obj("userId", s(u, "userId"), "realName", s(u, "realName"), "caseState", s(u, "caseState")));
            }
            return ok("data", rows);
        });

        // to-dos: follow-ups
        on("followUpPage", r -> {
            JsonArray data = new JsonArray();
            String[] types = {"1", "2", "3"};
            for (String t : types) data.add(obj("type", t, "list", map(visitList(r, t), c -> obj("id", s(c, "id"), "name", displayName(c)))));
            JsonObject o = ok("data", data);
            set(o, "recycleDays", s(find("projects", "id", pid(r)), "recycleDays"));
            return o;
        });
        on("todayVisit", r -> visitReply(r, "1"));
        on("recycle", r -> visitReply(r, "2"));
        on("newClient", r -> visitReply(r, "3"));

        // to-dos: urging
        on("urgePage", r -> {
            JsonObject o = ok();
            String[] keys = {"noSubscribe", "noSigning", "noLend", "noRebate"};
            for (int i = 0; i < 4; i++) set(o, keys[i], map(deals(r, String.valueOf(i), true), this::dealRow));
            return o;
        });
        on("noSubscribe", r -> ok("data", map(deals(r, "0", true), this::dealRow)));
        on("noSigning", r -> ok("data", map(deals(r, "1", true), this::dealRow)));
        on("noLend", r -> ok("data", map(deals(r, "2", true), this::dealRow)));
        on("noRebate", r -> ok("data", map(deals(r, "3", true), this::dealRow)));
        on("customersInfoNORG", r -> dealInfo(r, "0"));
        on("customersInfoNOQY", r -> dealInfo(r, "1"));
        on("noLending", r -> dealInfo(r, "2"));
        on("noReturnMoney", r -> dealInfo(r, "3"));
        on("expireInfo", r -> {
            String uid = r.p("userId").isEmpty() ? me(r) : r.p("userId");
            return ok("list", map(where("deals", d -> uid.equals(s(d, "userId")) && ("2".equals(s(d, "stage")) || "3".equals(s(d, "stage")))),
                    this::dealListRow));
        });

        // messages
        on("messageList", r -> {
            JsonArray rows = new JsonArray();
            for (String t : new String[]{"1", "2", "3", "9"}) {
                List<JsonObject> l = myMessages(r, t);
                if (l.isEmpty()) continue;
                int unread = count(l, m -> !"1".equals(s(m, "read")));
                rows.add(obj("type", t, "time", s(l.get(0), "createDate"), "content", s(l.get(0), "content"), "count", String.valueOf(unread)));
            }
            return ok("data", rows);
        });
        on("selectByType", r -> {
            List<JsonObject> l = myMessages(r, r.p("type"));
            for (JsonObject m : l) set(m, "read", "1");
            return ok("data", page(rows(l, m -> obj("id", s(m, "id"), "createDate", s(m, "createDate"), "title", s(m, "title"),
                    "content", s(m, "content"))), r));
        });

        // chat
        on("ungroupedList", r -> ok("list", map(contacts(r, ""), Api::contactRow)));
        on("groupedList", r -> ok("list", map(groups(r), g -> obj("id", s(g, "id"), "groupName", s(g, "groupName"),
                "children", map(contacts(r, s(g, "id")), Api::contactRow)))));
        on("groupSelect", r -> ok("groups", map(groups(r), g -> obj("id", s(g, "id"), "groupName", s(g, "groupName")))));
        on("createGroup", r -> {
            String name = r.p("groupName");
            if (name.isEmpty()) return err("1", "请输入分组名称");
            for (JsonObject g : groups(r)) if (name.equals(s(g, "groupName"))) return err("1", "分组名称已存在");
            JsonObject g = obj("id", nextId("g"), "projectId", pid(r), "userId", me(r), "groupName", name);
            arr("chatGroups").add(g);
            JsonObject o = ok("创建成功");
            set(o, "id", s(g, "id"));
            return o;
        });
        on("updateGroup", r -> {
            JsonObject g = find("chatGroups", "id", r.p("id"));
            if (g == null || !me(r).equals(s(g, "userId"))) return err("1", "分组不存在");
            if (r.p("groupName").isEmpty()) return err("1", "请输入分组名称");
            set(g, "groupName", r.p("groupName"));
            return ok("修改成功");
        });
        on("deleteGroup", r -> {
            JsonObject g = find("chatGroups", "id", r.p("id"));
            if (g == null || !me(r).equals(s(g, "userId"))) return err("1", "分组不存在");
            remove("chatGroups", g);
            for (JsonObject c : where("chatContacts", c -> s(g, "id").equals(s(c, "groupId")))) set(c, "groupId", "");
            return ok("删除成功");
        });
        on("addGroup", r -> {
            JsonObject g = find("chatGroups", "id", r.p("pId"));
            if (g == null || !me(r).equals(s(g, "userId"))) return err("1", "分组不存在");
            JsonObject c = contact(s(g, "projectId"), me(r), r.p("username"));
            if (c == null) return err("1", "联系人不存在");
            set(c, "groupId", s(g, "id"));
            return ok("移动成功");
        });
        on("getUser", r -> {
            String id = r.p("userId");
            JsonObject u = find("users", "userId", id);
            if (u == null) u = find("users", "mobile", id);
            JsonArray rows = new JsonArray();
            if (u != null) {
                rows.add(obj("userId", s(u, "userId"), "mobile", s(u, "mobile"), "headPortrait", s(u, "headPortrait"), "realName", s(u, "realName")));
            } else {
                JsonObject c = find("chatContacts", "mobile", id);
                if (c != null) rows.add(obj("userId", id, "mobile", id, "headPortrait", s(c, "head"), "realName", s(c, "name")));
            }
            return ok("data", rows);
        });
        on("saveMessages", r -> {
            JsonObject owner = find("users", "mobile", r.p("toUser"));
            if (owner == null) owner = r.user;
            String pid = pid(r);
            arr("chatMessages").add(obj("id", nextId("cm"), "projectId", pid, "fromUser", r.p("fromUser"), "toUser", r.p("toUser"),
                    "msgId", r.p("msgId"), "msg", r.p("msg"), "mtype", r.p("mtype"), "createTime", now()));
            if (!r.p("fromUser").isEmpty() && contact(pid, s(owner, "userId"), r.p("fromUser")) == null) {
                arr("chatContacts").add(obj("mobile", r.p("fromUser"), "name", "", "head", "", "projectId", pid,
                        "userId", s(owner, "userId"), "groupId", ""));
            }
            return ok("保存成功");
        });
    }

    private static List<JsonObject> all2(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    private static <T> int count(Collection<T> l, Predicate<T> p) {
        int n = 0;
        for (T x : l) if (p.test(x)) n++;
        return n;
    }

    private String sourceName(String sourceId) {
        for (JsonElement e : db.getAsJsonArray("sourceTree")) {
            JsonObject s1 = e.getAsJsonObject();
            if (sourceId.equals(s(s1, "id"))) return s(s1, "name");
            for (JsonElement c : s1.getAsJsonArray("children")) {
                if (sourceId.equals(s(c.getAsJsonObject(), "id"))) return s(s1, "name") + "-" + s(c.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private List<JsonObject> publicCustomers(Server.Req r, String key) {
        return where("customers", c -> "2".equals(s(c, "state")) && pid(r).equals(s(c, "projectId")) && matches(c, key));
    }

    private JsonObject publicRow(JsonObject c) {
        JsonObject f = lastFollow(c);
        return obj("id", s(c, "id"), "name", displayName(c), "phone", s(c, "phone"), "recycleTimes", s(c, "recycleTimes"),
                "reason", s(c, "reason"), "followWay", names("followWay", s(f, "followWay")), "createUserName", userName(s(c, "formerUserId")),
                "lastContactTime", s(c, "lastContactTime"), "recycleDate", s(c, "recycleDate"),
                "intention", names("intention", s(c, "intention")), "customerStatus", names("customerStatus", s(c, "customerStatus")));
    }

    /** Consultants of a project (isManager "0" or "2"), filtered by name or mobile. */
    private List<JsonObject> team(String projectId, String key) {
        return where("users", u -> {
            JsonObject p = post(u, projectId);
            return p != null && !"1".equals(s(p, "isManager"))
                    && (key.isEmpty() || s(u, "realName").contains(key) || s(u, "mobile").contains(key));
        });
    }

    private JsonArray grouped(Server.Req r, Predicate<JsonObject> p, Function<JsonObject, JsonObject> row) {
        Map<String, List<JsonObject>> by = new LinkedHashMap<>();
        for (JsonObject c : active(pid(r))) {
            if (!p.test(c) || !matches(c, r.p("name"))) continue;
            List<JsonObject> l = by.get(s(c, "userId"));
            if (l == null) by.put(s(c, "userId"), l = new ArrayList<>());
            l.add(c);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : by.entrySet()) {
            a.add(obj("userId", e.getKey(), "createUserName", userName(e.getKey()), "num", e.getValue().size(),
                    "customerList", map(e.getValue(), row)));
        }
        return a;
    }

    /** A customer of the not-subscribed / not-signed lists, with its furthest deal (empty when none) for the detail screen. */
    private JsonObject overdueRow(JsonObject c) {
        JsonObject d = null;
        for (JsonObject x : where("deals", x -> s(c, "id").equals(s(x, "customerId")))) {
            if (d == null || s(x, "stage").compareTo(s(d, "stage")) > 0) d = x;
        }
        return obj("id", s(c, "id"), "phone", s(c, "phone"), "content", s(lastFollow(c), "content"), "lastContactTime", s(c, "lastContactTime"),
                "name", displayName(c), "customerStatus", names("customerStatus", s(c, "customerStatus")),
                "sellTime", s(d, "signTime").isEmpty() ? s(d, "subscribeDate") : s(d, "signTime"), "roomInfo", roomFullName(s(d, "roomId")),
                "payType", s(d, "payType"), "sellState", stageState(s(d, "stage")), "bank", s(d, "bank"));
    }

    private JsonObject followRow(JsonObject c) {
        JsonObject f = lastFollow(c);
        return obj("id", s(c, "id"), "name", displayName(c), "phone", s(c, "phone"), "reason", s(f, "content"),
                "recycleTimes", s(c, "recycleTimes"), "lastContactTime", s(c, "lastContactTime"), "followWay", names("followWay", s(f, "followWay")));
    }

    /** Follow-up to-do lists: "1" visit planned today, "2" soon recycled, "3" newly allotted. */
    private List<JsonObject> visitList(Server.Req r, String type) {
        List<JsonObject> l = mine(r);
        int period = recyclePeriod(pid(r)), warn = (int) num(s(find("projects", "id", pid(r)), "recycleDays"));
        l.removeIf(c -> {
            if (!"1".equals(s(c, "type"))) return true;
            switch (type) {
                case "1": return !s(c, "followUpTime").startsWith(today());
                case "2": return stage(c).compareTo("3") >= 0 || daysSince(s(c, "lastContactTime")) < period - warn;
                default: return !"1".equals(s(c, "isNew"));
            }
        });
        return l;
    }

    private Object visitReply(Server.Req r, String type) {
        List<JsonObject> l = visitList(r, type);
        int period = recyclePeriod(pid(r));
        JsonObject o = ok("count", l.size());
        set(o, "data", map(l, c -> {
            JsonObject f = lastFollow(c);
            return obj("id", s(c, "id"), "name", displayName(c), "phone", s(c, "phone"), "followUpTime", s(c, "followUpTime"),
                    "followWay", names("followWay", s(f, "followWay")), "overdueDays", String.valueOf(Math.max(0, period - daysSince(s(c, "lastContactTime")))),
                    "createTime", s(c, "createTime"), "sellTime", s(c, "lastContactTime"));
        }));
        return o;
    }

    private Object receive(Server.Req r, String id) {
        JsonObject c = customer(id);
        if (c == null) return err("1", "客户不存在");
        set(c, "arriveScene", "2");
        set(c, "receptionUserId", me(r));
        set(c, "lastContactTime", now());
        return ok("接待成功");
    }

    private Object registerClient(Server.Req r) {
        String pid = pid(r), id = r.p("id");
        if (r.p("name").isEmpty()) return err("1", "请输入客户姓名");
        if (r.p("phone").isEmpty()) return err("1", "请输入客户电话");
        JsonObject c = id.isEmpty() ? null : customer(id);
        if (!id.isEmpty() && c == null) return err("1", "客户不存在");
        JsonObject dup = duplicate(pid, r.p("phone"), id);
        if (dup != null) return err("1", "该客户已被" + userName(s(dup, "userId")) + "登记");
        boolean isNew = c == null, wasRegistered = c != null && "1".equals(s(c, "isRegister"));
        if (isNew) c = newCustomer(pid, me(r));
        String[][] fields = {{"name", ""}, {"idNumber", ""}, {"sex", ""}, {"phone", ""}, {"remark", ""}, {"houseType", "houseType"},
                {"purpose", "purpose"}, {"intention", "intention"}, {"followUpTime", ""}, {"address", ""}, {"profession", ""},
                {"area", "intentionArea"}, {"price", "intentionPrice"}, {"sourceId", ""}, {"familyStructure", ""}, {"age", "customerAge"},
                {"yxHouseType", "yxHouseType"}, {"workArea", "customAddress"}, {"concerns", "customerConcerns"},
                {"qualifications", "customerQualifications"}, {"nature", "customerNature"}};
        for (String[] f : fields) {
            if (r.has(f[0])) set(c, f[0], f[1].isEmpty() ? r.p(f[0]) : codes(f[1], r.p(f[0])));
        }
        set(c, "type", "1");
        set(c, "isRegister", "1");
        if (s(c, "customerStatus").isEmpty()) set(c, "customerStatus", "1");
        set(c, "lastContactTime", now());
        if (!wasRegistered || "2".equals(r.p("isCall"))) transfer(c, "客户登记", r.user, "2".equals(r.p("isCall")) ? "来电客户转为到访客户" : "到访登记");
        return ok("id", s(c, "id"));
    }

    private Object beginCount(Server.Req r) {
        String loanType = r.p("loanType");
        JsonObject d;
        if ("0".equals(loanType)) {
            double total = num(r.p("totalAmountOfDiscount"));
            if (total <= 0) return err("1", "房屋总价不能为空");
            d = obj("payType", "0", "totalAmountOfDiscount", money(total), "downRate", "100", "downPayment", money(total),
                    "loanTotal", "0.00", "lendingRate", "0.00", "monthlyNumber", 0, "repaymentMethod", "", "monthlyRepayment", "0.00",
                    "decrease", "0.00", "interestTotal", "0.00", "repaymentTotal", money(total));
        } else if ("1".equals(loanType) || "2".equals(loanType)) {
            double total = num(r.p("totalAmountOfDiscount")), downRate = num(r.p("downRate"));
            double down = num(r.p("downPayment")), loan = num(r.p("loanAmount"));
            if (loan <= 0 && total > 0 && downRate > 0) {
                down = Math.round(total * downRate) / 100.0;
                loan = total - down;
            }
            if (loan <= 0) return err("1", "请先选择首付比例");
            double rate = num(r.p("rate"));
            int year = (int) num(r.p("year"));
            if (rate <= 0) return err("1", "请输入贷款利率");
            if (year <= 0 || year > 50) return err("1", "请选择贷款年限");
            d = mortgage(loan, rate, year, r.p("type"));
            set(d, "payType", loanType);
            set(d, "downRate", r.p("downRate"));
            set(d, "downPayment", money(down));
            set(d, "totalAmountOfDiscount", money(total > 0 ? total : down + loan));
        } else {
            return err("1", "请选择付款方式");
        }
        set(d, "id", "");
        set(d, "customerId", r.p("clientId"));
        set(d, "roomId", r.p("id"));
        set(d, "discountsIds", r.p("discountsIds"));
        if (!r.p("clientId").isEmpty() || !r.p("id").isEmpty()) {
            JsonObject c = customer(r.p("clientId"));
            JsonObject[] rm = room(r.p("id"));
            if (c == null) return err("1", "请选择客户");
            if (rm == null) return err("1", "房源不存在");
            JsonObject plan = d.deepCopy();
            set(plan, "id", nextId("pl"));
            set(plan, "projectId", s(rm[2], "projectId"));
            set(plan, "createTime", now());
            arr("plans").add(plan);
            set(d, "id", s(plan, "id"));
        }
        return ok("data", d);
    }

    private List<JsonObject> myMessages(Server.Req r, String type) {
        List<JsonObject> l = where("messages", m -> me(r).equals(s(m, "userId")) && type.equals(s(m, "type")));
        Collections.reverse(l);
        l.sort(Comparator.comparing((JsonObject m) -> s(m, "createDate")).reversed());
        return l;
    }

    private List<JsonObject> groups(Server.Req r) {
        return where("chatGroups", g -> me(r).equals(s(g, "userId")) && pid(r).equals(s(g, "projectId")));
    }

    private List<JsonObject> contacts(Server.Req r, String groupId) {
        return where("chatContacts", c -> me(r).equals(s(c, "userId")) && pid(r).equals(s(c, "projectId")) && groupId.equals(s(c, "groupId")));
    }

    private JsonObject contact(String projectId, String userId, String mobile) {
        for (JsonObject c : all("chatContacts")) {
            if (projectId.equals(s(c, "projectId")) && userId.equals(s(c, "userId")) && mobile.equals(s(c, "mobile"))) return c;
        }
        return null;
    }

    private static JsonObject contactRow(JsonObject c) {
        return obj("mobile", s(c, "mobile"), "name", s(c, "name"), "head", s(c, "head"));
    }

    // ---- H5 pages for the WebViews ----

    synchronized String h5(String page, Server.Req r) {
        JsonObject u = tokens.contains(r.p("token")) ? find("users", "token", r.p("token")) : null;
        String pid = !r.p("projectId").isEmpty() ? r.p("projectId") : u != null ? s(u, "projectId") : "p1";
        JsonObject p = find("projects", "id", pid);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>");
        List<JsonObject> cs = active(pid);
        JsonObject plan = find("plans", "id", r.p("id")), news = find("news", "id", r.p("id"));
        if (page.startsWith("plan")) {
            b.append("置业计划</title></head><body>");
            if (plan == null || !r.p("customerId").isEmpty() && !r.p("customerId").equals(s(plan, "customerId"))) {
                return b.append("<h3>置业计划不存在</h3></body></html>").toString();
            }
            String pay = s(plan, "payType");
            b.append("<h3>").append(esc(roomFullName(s(plan, "roomId")))).append(" 置业计划</h3><ul><li>客户：")
                    .append(esc(displayName(customer(s(plan, "customerId"))))).append("</li><li>付款方式：")
                    .append("0".equals(pay) ? "全款" : "1".equals(pay) ? "商业贷款" : "公积金贷款").append("</li><li>房屋总价：")
                    .append(s(plan, "totalAmountOfDiscount")).append("元</li><li>首付：").append(s(plan, "downPayment")).append("元（")
                    .append(s(plan, "downRate")).append("%）</li>");
            if (!"0".equals(pay)) {
                b.append("<li>贷款总额：").append(s(plan, "loanTotal")).append("元</li><li>贷款利率：").append(s(plan, "lendingRate"))
                        .append("%</li><li>贷款期数：").append(s(plan, "monthlyNumber")).append("月</li><li>还款方式：")
                        .append("1".equals(s(plan, "repaymentMethod")) ? "等额本金" : "等额本息").append("</li><li>")
                        .append("1".equals(s(plan, "repaymentMethod")) ? "首月还款：" : "每月还款：").append(s(plan, "monthlyRepayment"))
                        .append("元</li>").append("1".equals(s(plan, "repaymentMethod")) ? "<li>每月递减：" + s(plan, "decrease") + "元</li>" : "")
                        .append("<li>支付利息：").append(s(plan, "interestTotal")).append("元</li>");
            }
            b.append("<li>还款总额：").append(s(plan, "repaymentTotal")).append("元</li><li>创建时间：").append(s(plan, "createTime")).append("</li></ul>");
        } else if (page.startsWith("news") && news != null) {
            b.append(esc(s(news, "title"))).append("</title></head><body><h3>").append(esc(s(news, "title"))).append("</h3><p>")
                    .append(s(news, "pubDateStr")).append("</p>").append(s(news, "content"));
        } else if (page.startsWith("rankNew")) {
            b.append("业绩排行</title></head><body><h3>").append(esc(s(p, "projectName"))).append(" 业绩排行</h3>")
                    .append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr><th>名次</th><th>置业顾问</th><th>成交</th><th>客户</th></tr>");
            List<JsonObject> team = team(pid, "");
            Map<String, int[]> score = new HashMap<>();
            for (JsonObject t : team) {
                String id = s(t, "userId");
                score.put(id, new int[]{where("deals", d -> id.equals(s(d, "userId")) && pid.equals(s(d, "projectId"))
                        && s(d, "stage").compareTo("3") >= 0).size(), count(cs, c -> id.equals(s(c, "userId")))});
            }
            team.sort((a, c) -> {
                int[] x = score.get(s(a, "userId")), y = score.get(s(c, "userId"));
                return x[0] != y[0] ? y[0] - x[0] : y[1] - x[1];
            });
            int i = 0;
            for (JsonObject t : team) {
                int[] sc = score.get(s(t, "userId"));
                b.append("<tr><td>").append(++i).append("</td><td>").append(esc(s(t, "realName"))).append("</td><td>")
                        .append(sc[0]).append("</td><td>").append(sc[1]).append("</td></tr>");
            }
            b.append("</table>");
        } else {
            int rooms = 0, forSale = 0;
            for (JsonObject un : where("units", x -> pid.equals(s(x, "projectId")))) {
                for (JsonElement f : un.getAsJsonArray("floors")) {
                    for (JsonElement rm : f.getAsJsonObject().getAsJsonArray("rooms")) {
                        rooms++;
                        if ("2".equals(s(rm.getAsJsonObject(), "sellState"))) forSale++;
                    }
                }
            }
            b.append("案场统计</title></head><body><h3>").append(esc(s(p, "projectName"))).append(" 案场统计</h3><ul>")
                    .append("<li>客户总数：").append(cs.size()).append("</li>")
                    .append("<li>今日新增：").append(count(cs, c -> s(c, "createTime").startsWith(today()))).append("</li>")
                    .append("<li>已到场：").append(count(cs, c -> "1".equals(s(c, "arriveScene")))).append("</li>")
                    .append("<li>接待中：").append(count(cs, c -> "2".equals(s(c, "arriveScene")))).append("</li>")
                    .append("<li>待接待访客：").append(count(all("faces"), f -> pid.equals(s(f, "projectId")))).append("</li>")
                    .append("<li>认筹/认购/签约：");
            for (String st : new String[]{"2", "3", "4"}) {
                b.append(count(all("deals"), d -> pid.equals(s(d, "projectId")) && st.equals(s(d, "stage")))).append("4".equals(st) ? "" : "/");
            }
            b.append("</li><li>可售房源：").append(forSale).append("/").append(rooms).append("</li></ul>");
        }
        return b.append("</body></html>").toString();
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
