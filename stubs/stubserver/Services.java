// Stands in for the app's HTTP JSON backend: every path of controller/Connection under /Test/services/,
// answering {"none":{"reason":""},"response":...} from state kept in memory and seeded from data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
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
import java.util.stream.Collectors;

final class Services {
    /** A failure whose message is the reason shown to the user. */
    static final class Fail extends RuntimeException {
        Fail(String reason) {
            super(reason, null, false, false);
        }
    }

    /** One request: the single value of a one-parameter GET, or the &k=v pairs / JSON body keys. */
    static final class Req {
        String v = "";
        final Map<String, String> p = new HashMap<>();

        String get(String k) {
            String x = p.get(k);
            return x == null ? "" : x;
        }
    }

    static final class Upload {
        final byte[] bytes;
        final String type;

        Upload(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static final long DAY = 86_400_000L;
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList("IMAGE", "IMAGE_SMALL", "IMAGE_BIG", "IMAGE_URL",
            "WEBURL", "TOURISM_URL", "LOGO", "INTRODUCE_IMAGE", "DISCOUNT_IMAGE", "ANALYSIS_PICTURE", "HEAD_PHOTO"));
    private static final String[] TYPE_CODES = {"Consult", "Defect", "Apply", "Feature", "Help", "Praise", "Other"};
    private static final String[] TYPE_NAMES = {"咨询", "投诉", "举报", "建议", "求助", "表扬", "其他"};
    private static final String DONE = "已完结";

    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final JsonObject d;
    private final List<JsonObject> users, depts, topics, know, politics, bureaus, approveInfo, bus, stores, tourism, naires,
            hotspots, themes, analysis;
    private final List<JsonObject> appeals = new ArrayList<>(), assignments = new ArrayList<>(), comments = new ArrayList<>(),
            storeComments = new ArrayList<>(), suggestions = new ArrayList<>(), answers = new ArrayList<>();
    private final Map<String, List<JsonObject>> portal = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final Set<String> votes = new HashSet<>();
    private final Random random = new Random();
    private int seq = 100;

    Services(JsonObject data) {
        d = data;
        users = list("users");
        depts = list("departments");
        topics = list("topics");
        know = list("knowledge");
        politics = list("politics");
        bureaus = list("bureaus");
        approveInfo = list("approveInfo");
        bus = list("busLines");
        stores = list("stores");
        tourism = list("tourism");
        naires = list("questionnaires");
        hotspots = list("hotspots");
        themes = list("votes");
        analysis = list("analysis");
        for (JsonObject u : users) {
            u.addProperty("PASS", md5(s(u, "PASSWORD")));
            u.remove("PASSWORD");
        }
        for (JsonObject t : topics) {
            t.addProperty("DATE_ENTERED", String.valueOf(ms(s(t, "DATE"))));
            for (JsonObject c : each(t.remove("comments"))) {
                comments.add(o("ID", id(), "TOPIC_ID", s(t, "ID"), "PARENT_ID", "", "CREATE_BY", s(c, "CREATE_BY"),
                        "ATTITUDE", "like", "CONTEXT", s(c, "CONTEXT"), "DATE_ENTERED", String.valueOf(ms(s(c, "DATE")))));
            }
        }
        for (JsonObject p : politics) {
            p.addProperty("DATE_PUBLISH", String.valueOf(ms(s(p, "DATE"))));
            for (JsonObject c : each(p.remove("portalComments"))) addPortal(s(p, "ORGINAL_ID"), s(c, "CONTENT"), ms(s(c, "DATE")));
        }
        for (JsonObject st : stores) {
            for (JsonObject c : each(st.remove("comments"))) {
                storeComments.add(o("STORES_ID", s(st, "STORES_ID"), "COMMENTS_NAME", s(c, "NAME"), "COMMENTS_DETAIL", s(c, "DETAIL"),
                        "SUPPORT", s(c, "SUPPORT"), "DATE_ENTERED", String.valueOf(ms(s(c, "DATE")))));
            }
        }
        for (JsonObject n : naires) {
            for (JsonObject part : each(n.get("parts"))) {
                int no = 0;
                for (JsonObject q : each(part.get("questions"))) {
                    q.addProperty("ID", id());
                    q.addProperty("TOPIC_NUMBER", String.valueOf(++no));
                    for (JsonObject a : each(q.get("answer"))) {
                        a.addProperty("ID", id());
                        a.addProperty("TOPIC", s(q, "ID"));
                    }
                }
            }
        }
        for (JsonObject a : list("appeals")) {
            JsonObject ap = newAppeal(user(s(a, "USER")), s(a, "TITLE"), s(a, "DESCRIPTION"), s(a, "TYPE"), s(a, "PUB"),
                    s(a, "SOURCE"), s(a, "SENSITIVE"), ms(s(a, "DATE")));
            for (JsonElement img : a.has("IMAGES") ? a.getAsJsonArray("IMAGES") : new JsonArray()) {
                ap.getAsJsonArray("FILES").add(o("URL", img.getAsString(), "TYPE", "image/png"));
            }
            if (a.has("REPLY_CONTEXT")) ap.addProperty("REPLY_CONTEXT", s(a, "REPLY_CONTEXT"));
            JsonObject replies = a.has("REPLIES") ? a.getAsJsonObject("REPLIES") : new JsonObject();
            for (JsonObject as : assignments) {
                JsonObject r = replies.has(s(as, "DEPT")) ? replies.getAsJsonObject(s(as, "DEPT")) : null;
                if (r != null && s(as, "APPEAL").equals(s(ap, "ID")) && s(as, "KIND").equals("main")) {
                    as.addProperty("REPLY", s(r, "TEXT"));
                    as.addProperty("END", ms(s(r, "DATE")));
                }
            }
        }

        on("subit/sendsms", this::sendSms);
        on("reg/regUser", this::register);
        on("reg/userLogin", this::login);
        on("reg/changepassword", this::changePassword);
        on("reg/changeUserInfo", this::changeUserInfo);
        on("query/queryUserInfo/", r -> userView(userOrFail(r.v)));
        on("subit/xxytj", this::submitAppeal);
        on("query/myappeal/", this::myAppeals);
        on("query/queryQuestAndReply/", this::appealDetail);
        on("query/querydemandImages/", this::appealImages);
        on("query/queryPublicAppreals", this::publicAppeals);
        on("query/queryMyQuestAssignments/", this::questAssignments);
        on("subit/des", this::reply);
        on("query/queryApprealsByType/", this::deptAppeals);
        on("query/tj", this::tj);
        on("query/assall", r -> deptCounts(""));
        on("query/assAllBydapName/", r -> deptCounts(r.v.trim()));
        on("query/queryAnalysis/", this::analysis);
        on("query/queryReplayByMonth/", this::replyByMonth);
        on("query/queryTopics", r -> sorted(topics, "DATE_ENTERED", true).stream().map(t -> pick(t, "ID", "TITLE", "DATE_ENTERED", "IMAGE_SMALL")).collect(Collectors.toList()));
        on("query/queryTopicDetail/", r -> {
            JsonObject t = find(topics, "ID", r.v, "该话题不存在");
            JsonObject x = pick(t, "ID", "TITLE", "DATE_ENTERED", "CREATE_BY", "CONTEXT");
            x.addProperty("IMAGE_BIG", s(t, "IMAGE_SMALL"));
            return x;
        });
        on("query/queryTopicComments/", this::topicComments);
        on("reg/insertComment", this::insertComment);
        on("query/know/", r -> filter(know, k -> s(k, "ROOT").equals(r.v)).stream().map(k -> pick(k, "ID", "TITLE")).collect(Collectors.toList()));
        on("query/knowdetail/", r -> pick(find(know, "ID", r.v, "该文章不存在"), "ID", "TITLE", "CONTENT_HTML"));
        on("query/queryPolitics/", r -> sorted(filter(politics, p -> (r.get("type").isEmpty() || s(p, "TYPE").equals(r.get("type")))
                && s(p, "TITLE").contains(r.get("title"))), "DATE_PUBLISH", true).stream().map(p -> pick(p, "ID", "TITLE", "DATE_PUBLISH")).collect(Collectors.toList()));
        on("query/queryPoliticsDetail/", r -> pick(find(politics, "ID", r.v, "该文章不存在"), "ID", "TITLE", "DATE_PUBLISH", "CONTEXT", "TYPE", "IMAGE", "ORGINAL_ID"));
        on("query/queryPoliticImage/", r -> politicsImages(r.v.startsWith("type=") ? r.v.substring(5) : r.v, 10));
        on("query/queryQinlianImages", r -> politicsImages(null, 5));
        on("query/queryBurealList", r -> bureaus.stream().map(b -> pick(b, "bureauguid", "bureauname", "bureautel")).collect(Collectors.toList()));
        on("query/queryApproveItems/", this::approveItems);
        on("query/queryApproveDeclareAnnexs/", r -> names(approveItem(r.v), "annexes", "Declareannexname"));
        on("query/queryApprovePolicies/", r -> names(approveItem(r.v), "policies", "Approveitempolicyname"));
        on("query/queryApproveAttachments/", r -> names(approveItem(r.v), "attachments", "FileName"));
        on("query/queryApproveInfo/", r -> {
            if (r.v.trim().isEmpty()) throw new Fail("请输入申报号");
            return find(approveInfo, "declaresn", r.v.trim(), "未查到该申报号的办件信息");
        });
        on("query/queryBus/", this::bus);
        on("query/queryBusDetail/", r -> {
            JsonArray a = new JsonArray();
            a.add(find(bus, "ID", r.v, "该线路不存在"));
            return a;
        });
        on("query/querystores/", r -> filter(stores, st -> s(st, "MANAGER_ID").equals(r.v)).stream().map(st -> pick(st, "STORES_ID", "STORE_NAME", "MANAGER_ID", "LEVEL")).collect(Collectors.toList()));
        on("query/querystoresDetail/", this::storeDetail);
        on("reg/regStore", this::registerStore);
        on("query/querystoresComments/", r -> {
            find(stores, "STORES_ID", r.v, "该商铺不存在");
            return sorted(filter(storeComments, c -> s(c, "STORES_ID").equals(r.v)), "DATE_ENTERED", true);
        });
        on("reg/insertStoreComment", this::storeComment);
        on("reg/insertSuggestion", this::suggestion);
        on("query/queryTourisms/", r -> filter(tourism, t -> s(t, "CATEGORY").equals(r.v)).stream().map(t -> pick(t, "TOURISM_NAME", "TOURISM_URL")).collect(Collectors.toList()));
        on("query/questionNaire/", r -> naires.stream().map(n -> pick(n, "ID", "NAME")).collect(Collectors.toList()));
        on("query/questionNaireList/", r -> each(find(naires, "ID", r.v, "该问卷不存在").get("parts")).stream().map(p -> pick(p, "ID", "NAME")).collect(Collectors.toList()));
        on("query/queryquestionNaireDetail/", r -> {
            for (JsonObject n : naires) for (JsonObject p : each(n.get("parts"))) if (s(p, "ID").equals(r.v)) return p.get("questions");
            throw new Fail("该问卷不存在");
        });
        on("subit/mydc", r -> r.p.containsKey("selectNum") || r.p.containsKey("uid") ? answer(r) : changeUserInfo(r));
        on("query/queryhotspot", r -> hotspots);
        on("query/queryShdc", r -> d.get("shdc"));
        on("activity/activitylist", r -> themes.stream().map(t -> pick(t, "THEME")).collect(Collectors.toList()));
        on("activity/activityItems/", r -> each(find(themes, "THEME", r.v, "该投票活动不存在").get("items")).stream().map(i -> {
            JsonObject x = pick(i, "ID", "NAME", "NUMBER", "DESCRIPTION", "PHONE", "IMAGE_SMALL");
            x.addProperty("COUNT", i.get("COUNT").getAsInt());
            return x;
        }).collect(Collectors.toList()));
        on("activity/voteActivity", this::vote);
    }

    // ---- plumbing ----

    private void on(String path, Function<Req, Object> f) {
        routes.put(path, f);
    }

    synchronized JsonObject call(String rest, byte[] body, String base) {
        String key = null;
        for (String k : routes.keySet()) if (rest.startsWith(k) && (key == null || k.length() > key.length())) key = k;
        JsonObject env = new JsonObject(), none = new JsonObject();
        env.add("none", none);
        try {
            if (key == null) throw new Fail("不支持的请求");
            Object res = routes.get(key).apply(parse(rest.substring(key.length()), body));
            JsonElement json = res instanceof JsonElement ? ((JsonElement) res).deepCopy() : res instanceof String ? new JsonPrimitive((String) res) : toArray(res);
            none.addProperty("reason", "");
            env.add("response", absolute(json, base));
        } catch (Fail f) {
            none.addProperty("reason", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            none.addProperty("reason", "服务器繁忙，请稍后再试");
        }
        return env;
    }

    private static JsonArray toArray(Object res) {
        JsonArray a = new JsonArray();
        for (Object x : (Collection<?>) res) a.add(((JsonElement) x).deepCopy());
        return a;
    }

    private static Req parse(String rest, byte[] body) {
        Req r = new Req();
        if (rest.startsWith("&")) {
            for (String part : rest.substring(1).split("&", -1)) {
                int i = part.indexOf('=');
                r.p.put(dec(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : dec(part.substring(i + 1)));
            }
        } else {
            r.v = dec(rest);
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            JsonElement e;
            try {
                e = JsonParser.parseString(text);
            } catch (RuntimeException x) {
                throw new Fail("请求格式不正确");
            }
            if (!e.isJsonObject()) throw new Fail("请求格式不正确");
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                r.p.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
            }
        }
        return r;
    }

    /** Percent-decoding of a path: UTF-8, '+' stays '+'. */
    private static String dec(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Turns the server paths ("/Test/images/...") in URL fields into absolute URLs on this server. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) absolute(x, base);
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (URL_KEYS.contains(en.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                    en.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    absolute(v, base);
                }
            }
        }
        return e;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long l(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Long.parseLong(v);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(src, k));
        return o;
    }

    private List<JsonObject> list(String key) {
        return each(d.get(key));
    }

    private static List<JsonObject> each(JsonElement a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String key, boolean newestFirst) {
        List<JsonObject> r = new ArrayList<>(l);
        Comparator<JsonObject> c = Comparator.comparingLong(x -> l(x, key));
        r.sort(newestFirst ? c.reversed() : c);
        return r;
    }

    private static JsonObject find(List<JsonObject> l, String key, String value, String reason) {
        for (JsonObject x : l) if (s(x, key).equals(value)) return x;
        if (reason == null) return null;
        throw new Fail(reason);
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static long now() {
        return Instant.now().toEpochMilli();
    }

    /** Seed dates: "yyyy-MM-dd HH:mm", or "-Nd HH:mm" for N days before today. */
    private static long ms(String v) {
        if (v.isEmpty()) return now();
        LocalDateTime t;
        if (v.startsWith("-")) {
            String[] p = v.substring(1).split("d\\s*");
            String[] hm = (p.length > 1 ? p[1] : "09:00").split(":");
            t = LocalDate.now(ZONE).minusDays(Long.parseLong(p[0])).atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        } else {
            t = LocalDateTime.parse(v, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        }
        return t.atZone(ZONE).toInstant().toEpochMilli();
    }

    private static LocalDateTime time(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZONE);
    }

    static String md5(String plain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) sb.append(String.format(Locale.ROOT, "%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String saveFile(String base64, String type, String ext) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new Fail("附件格式不正确");
        }
        String name = "up" + id() + "." + ext;
        files.put(name, new Upload(bytes, type));
        return "/Test/images/" + name;
    }

    synchronized Upload file(String name) {
        return files.get(name);
    }

    synchronized JsonObject page(String name) {
        JsonObject pages = d.getAsJsonObject("pages");
        return pages != null && pages.has(name) ? pages.getAsJsonObject(name) : null;
    }

    synchronized JsonObject weather(String city) {
        JsonObject w = d.getAsJsonObject("weather");
        return w != null && w.has(city) ? w.getAsJsonObject(city) : null;
    }

    // ---- users ----

    private JsonObject user(String id) {
        return find(users, "ID", id, null);
    }

    private JsonObject userOrFail(String id) {
        JsonObject u = user(id);
        if (u == null) throw new Fail("用户不存在，请重新登录");
        return u;
    }

    private static JsonObject userView(JsonObject u) {
        return pick(u, "ID", "NAME", "NICKNAME", "EMAIL", "SEX", "PHONE", "ADDRESS", "AUTHORITY", "LEVEL", "REMAINING_SCORES",
                "TOTAL_SCORES", "MODULES", "HEAD_PHOTO");
    }

    private Object sendSms(Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.setProperty("stubserver.sms." + phone, code);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return "验证码已发送";
    }

    private void checkCode(String phone, String pin) {
        String code = codes.get(phone);
        if (code == null) throw new Fail("请先获取验证码");
        if (!code.equals(pin.trim())) throw new Fail("验证码错误");
        codes.remove(phone);
    }

    private Object register(Req r) {
        String phone = r.get("phone"), nick = r.get("nickname").trim();
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        if (nick.isEmpty()) throw new Fail("请输入昵称");
        if (r.get("pass").isEmpty()) throw new Fail("请输入密码");
        if (find(users, "PHONE", phone, null) != null) throw new Fail("该手机号已注册");
        if (find(users, "NICKNAME", nick, null) != null) throw new Fail("该昵称已被使用");
        checkCode(phone, r.get("pin"));
        JsonObject u = o("ID", id(), "NICKNAME", nick, "NAME", r.get("name"), "EMAIL", r.get("email"), "SEX", r.get("sex"), "PHONE", phone,
                "ADDRESS", "", "AUTHORITY", "0", "LEVEL", "0", "REMAINING_SCORES", "0", "TOTAL_SCORES", "0", "MODULES", "", "HEAD_PHOTO", "",
                "PASS", r.get("pass").toUpperCase());
        users.add(u);
        return userView(u);
    }

    private Object login(Req r) {
        String name = r.get("name").trim();
        if (name.isEmpty()) throw new Fail("请输入用户名或手机号");
        JsonObject u = users.stream().filter(x -> name.equals(s(x, "PHONE")) || name.equals(s(x, "NICKNAME")) || name.equals(s(x, "NAME")))
                .findFirst().orElseThrow(() -> new Fail("该用户不存在"));
        if (!s(u, "PASS").equalsIgnoreCase(r.get("pass"))) throw new Fail("密码错误");
        return userView(u);
    }

    private Object changePassword(Req r) {
        String phone = r.get("phone");
        JsonObject u = find(users, "PHONE", phone, "该手机号尚未注册");
        if (r.get("pass").isEmpty()) throw new Fail("请输入新密码");
        checkCode(phone, r.get("pin"));
        u.addProperty("PASS", r.get("pass").toUpperCase());
        return "密码已修改";
    }

    private Object changeUserInfo(Req r) {
        JsonObject u = userOrFail(r.get("id"));
        String nick = r.get("nickname").trim();
        JsonObject other = find(users, "NICKNAME", nick, null);
        if (!nick.isEmpty() && other != null && other != u) throw new Fail("该昵称已被使用");
        String[][] fields = {{"nickname", "NICKNAME"}, {"email", "EMAIL"}, {"address", "ADDRESS"}, {"headphoto", "HEAD_PHOTO"}};
        for (String[] f : fields) if (!r.get(f[0]).trim().isEmpty()) u.addProperty(f[1], r.get(f[0]).trim());
        return userView(u);
    }

    // ---- appeals ----

    private static String typeName(String code) {
        int i = Arrays.asList(TYPE_CODES).indexOf(code);
        return i < 0 ? "其他" : TYPE_NAMES[i];
    }

    private static String sourceName(String source) {
        return source.equals("mobile") ? "手机客户端" : source;
    }

    private JsonObject newAppeal(JsonObject user, String title, String text, String type, String pub, String source, String sensitive, long date) {
        if (user == null) throw new Fail("请先登录");
        String id = id();
        JsonObject a = o("ID", id, "USER", s(user, "ID"), "TITLE", title, "DESCRIPTION", text, "TYPE", type, "PUB", pub,
                "SOURCE", source.isEmpty() ? "mobile" : source, "SENSITIVE", sensitive, "DATE", date,
                "DEMAND_NUMBER", "SQ" + time(date).format(DateTimeFormatter.BASIC_ISO_DATE) + String.format(Locale.ROOT, "%04d", Integer.parseInt(id)),
                "FILES", new JsonArray());
        appeals.add(a);
        JsonObject routing = d.getAsJsonObject("routing");
        JsonArray to = routing != null && routing.has(type) ? routing.getAsJsonArray(type) : new JsonArray();
        if (to.size() == 0) to.add(s(depts.get(0), "NAME"));
        long due = date + DAY * (d.has("dueDays") ? d.get("dueDays").getAsInt() : 15);
        for (int i = 0; i < to.size(); i++) {
            String aid = id();
            assignments.add(o("ID", aid, "FLOW_ID", "FL" + aid, "APPEAL", id, "DEPT", to.get(i).getAsString(), "KIND", i == 0 ? "main" : "copy",
                    "START", date, "DUE", due, "END", 0, "REPLY", ""));
        }
        return a;
    }

    private List<JsonObject> assignmentsOf(JsonObject appeal, String kind) {
        return filter(assignments, a -> s(a, "APPEAL").equals(s(appeal, "ID")) && (kind == null || s(a, "KIND").equals(kind)));
    }

    private String nodeName(JsonObject appeal) {
        for (JsonObject a : assignmentsOf(appeal, "main")) if (l(a, "END") == 0) return "办理中";
        return DONE;
    }

    private JsonObject appealOf(JsonObject assignment) {
        return find(appeals, "ID", s(assignment, "APPEAL"), null);
    }

    private JsonObject dept(String name) {
        for (JsonObject x : depts) if (s(x, "NAME").equals(name) || s(x, "FULL_NAME").equals(name)) return x;
        return null;
    }

    private Object submitAppeal(Req r) {
        JsonObject user = userOrFail(r.get("userid"));
        if (r.get("sq").trim().isEmpty()) throw new Fail("请输入诉求标题");
        if (r.get("nr").trim().isEmpty()) throw new Fail("请输入诉求内容");
        int n = r.get("filemun").isEmpty() ? 0 : (int) Double.parseDouble(r.get("filemun"));
        List<JsonObject> saved = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            String type = r.get("file" + i + "type"), data = r.get("file" + i);
            if (data.isEmpty()) throw new Fail("第" + i + "个附件为空，请重新选择");
            saved.add(o("URL", saveFile(data, type.isEmpty() ? "application/octet-stream" : type, type.startsWith("image") ? "jpg" : "m4a"),
                    "TYPE", type, "NAME", r.get("suf" + i)));
        }
        String sens = r.get("sensitived").isEmpty() ? "0" : String.valueOf((int) Double.parseDouble(r.get("sensitived")));
        JsonObject a = newAppeal(user, r.get("sq").trim(), r.get("nr").trim(), r.get("type"), r.get("pub"), r.get("source"), sens, now());
        for (JsonObject f : saved) a.getAsJsonArray("FILES").add(f);
        return o("ID", s(a, "ID"), "DEMAND_NUMBER", s(a, "DEMAND_NUMBER"));
    }

    private Object myAppeals(Req r) {
        return sorted(filter(appeals, a -> s(a, "USER").equals(r.v)), "DATE", true).stream()
                .map(a -> o("ID", s(a, "ID"), "NODE_NAME", nodeName(a), "TITLE", s(a, "TITLE"), "DEMAND_NUMBER", s(a, "DEMAND_NUMBER"),
                        "DATE_ENTERED", s(a, "DATE"), "COUNT", a.getAsJsonArray("FILES").size()))
                .collect(Collectors.toList());
    }

    private Object appealDetail(Req r) {
        JsonObject a = find(appeals, "ID", r.v, "该诉求不存在");
        JsonArray as = new JsonArray();
        for (JsonObject x : assignmentsOf(a, "main")) {
            JsonObject dp = dept(s(x, "DEPT"));
            as.add(o("ID", s(x, "ID"), "FLOW_ID", s(x, "FLOW_ID"), "DEPARTMENT_FULL_NAME", dp == null ? s(x, "DEPT") : s(dp, "FULL_NAME"),
                    "DESCRIPTION", l(x, "END") == 0 ? "正在办理中" : s(x, "REPLY"), "DATE_END", l(x, "END") == 0 ? "" : s(x, "END")));
        }
        JsonObject res = o("detail", o("ID", s(a, "ID"), "NODE_NAME", nodeName(a), "TITLE", s(a, "TITLE"), "DEMAND_NUMBER", s(a, "DEMAND_NUMBER"),
                "DATE_ENTERED", s(a, "DATE"), "DESCRIPTION", s(a, "DESCRIPTION"), "TYPE", typeName(s(a, "TYPE"))), "assignments", as);
        if (!s(a, "REPLY_CONTEXT").isEmpty()) res.addProperty("REPLY_CONTEXT", s(a, "REPLY_CONTEXT"));
        return res;
    }

    private Object appealImages(Req r) {
        JsonObject a = find(appeals, "ID", r.v, "该诉求不存在");
        return filter(each(a.get("FILES")), f -> s(f, "TYPE").startsWith("image")).stream()
                .map(f -> o("DEMAND_ID", s(a, "ID"), "IMAGE_URL", s(f, "URL"))).collect(Collectors.toList());
    }

    private Object publicAppeals(Req r) {
        return sorted(filter(appeals, a -> s(a, "PUB").equals("public")), "DATE", true).stream()
                .map(a -> o("ID", s(a, "ID"), "DEMAND_NUMBER", s(a, "DEMAND_NUMBER"), "SOURCE", sourceName(s(a, "SOURCE")), "TITLE", s(a, "TITLE"),
                        "TYPE", typeName(s(a, "TYPE")), "TIME", s(a, "DATE"), "NODE_NAME", nodeName(a)))
                .collect(Collectors.toList());
    }

    /** The assignments of one appeal, or of all appeals of one user. */
    private Object questAssignments(Req r) {
        JsonObject a = find(appeals, "ID", r.v, null);
        List<JsonObject> of = a != null ? assignmentsOf(a, null) : user(r.v) != null
                ? filter(assignments, x -> s(appealOf(x), "USER").equals(r.v)) : null;
        if (of == null) throw new Fail("该诉求不存在");
        return of.stream().map(x -> o("ID", s(x, "ID"), "FLOW_ID", s(x, "FLOW_ID"), "DEMAND_ID", s(x, "APPEAL"), "DEPARTMENT_NAME", s(x, "DEPT"),
                "KIND", s(x, "KIND"), "DATE_START", s(x, "START"), "DATE_END", l(x, "END") == 0 ? "" : s(x, "END"), "DESCRIPTION", s(x, "REPLY")))
                .collect(Collectors.toList());
    }

    private Object reply(Req r) {
        String text = r.get("des").trim();
        JsonObject x = find(assignments, "FLOW_ID", r.get("flow_id"), null);
        if (x == null && !r.get("assid").isEmpty()) x = find(assignments, "ID", r.get("assid"), null);
        if (x == null || !s(x, "KIND").equals("main")) throw new Fail("未找到该办理事项");
        if (text.isEmpty()) throw new Fail("请输入回复内容");
        if (l(x, "END") != 0) throw new Fail("该事项已经回复过了");
        x.addProperty("REPLY", text);
        x.addProperty("END", now());
        return o("ID", s(x, "ID"), "FLOW_ID", s(x, "FLOW_ID"), "NODE_NAME", nodeName(appealOf(x)));
    }

    private String demandText(JsonObject a) {
        String t = s(a, "TITLE") + "：" + s(a, "DESCRIPTION");
        JsonObject u = user(s(a, "USER"));
        return s(a, "SENSITIVE").equals("1") && u != null ? t + "（诉求人：" + s(u, "NAME") + "，电话：" + s(u, "PHONE") + "）" : t;
    }

    private Object deptAppeals(Req r) {
        JsonObject dp = dept(r.v);
        if (dp == null) throw new Fail("该部门不存在");
        List<JsonObject> mine = filter(assignments, x -> s(x, "DEPT").equals(s(dp, "NAME")));
        JsonArray run = new JsonArray(), end = new JsonArray(), copy = new JsonArray();
        for (JsonObject x : sorted(mine, "START", true)) {
            JsonObject a = appealOf(x);
            JsonObject row = o("ID", s(x, "ID"), "DATE_START", s(x, "START"), "DEMAND_DESCRIPTION", demandText(a), "SOURCE", sourceName(s(a, "SOURCE")));
            if (s(x, "KIND").equals("copy")) {
                copy.add(row);
            } else if (l(x, "END") == 0) {
                row.addProperty("FLOW_ID", s(x, "FLOW_ID"));
                row.addProperty("DATE_DUE", s(x, "DUE"));
                run.add(row);
            } else {
                row.addProperty("DATE_END", s(x, "END"));
                row.addProperty("DESCRIPTION", s(x, "REPLY"));
                end.add(row);
            }
        }
        return o("run", run, "end", end, "copy", copy);
    }

    private Object tj(Req r) {
        JsonObject dp = dept(r.get("depname"));
        if (dp == null) throw new Fail("该部门不存在");
        long from, to;
        try {
            from = LocalDate.parse(r.get("kssj")).atStartOfDay(ZONE).toInstant().toEpochMilli();
            to = LocalDate.parse(r.get("jssj")).plusDays(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw new Fail("请选择正确的起止日期");
        }
        if (from >= to) throw new Fail("开始日期不能晚于结束日期");
        int end = 0, run = 0;
        for (JsonObject x : assignments) {
            if (!s(x, "DEPT").equals(s(dp, "NAME")) || !s(x, "KIND").equals("main") || l(x, "START") < from || l(x, "START") >= to) continue;
            if (l(x, "END") == 0) run++;
            else end++;
        }
        return o("end", String.valueOf(end), "run", String.valueOf(run));
    }

    private Object deptCounts(String text) {
        LocalDate month = LocalDate.now(ZONE).withDayOfMonth(1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject dp : depts) {
            if (!s(dp, "NAME").contains(text) && !s(dp, "FULL_NAME").contains(text)) continue;
            int run = 0, mon = 0, all = 0;
            for (JsonObject x : assignments) {
                if (!s(x, "DEPT").equals(s(dp, "NAME")) || !s(x, "KIND").equals("main")) continue;
                if (l(x, "END") == 0) {
                    run++;
                } else {
                    all++;
                    if (!time(l(x, "END")).toLocalDate().isBefore(month)) mon++;
                }
            }
            out.add(o("NAME", s(dp, "NAME"), "FULL_NAME", s(dp, "FULL_NAME"), "RunCnt", run, "monEndCnt", mon, "allEndCnt", all));
        }
        return out;
    }

    // ---- statistics for the leader's dashboard: "YYYY,M,title" ----

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String[] monthArg(String v) {
        String[] p = v.split(",", 3);
        if (p.length < 3 || !p[0].trim().matches("\\d{4}") || !p[1].trim().matches("\\d{1,2}")) throw new Fail("请选择统计的年月");
        return new String[]{p[0].trim(), p[1].trim(), p[2].trim()};
    }

    private List<JsonObject> appealsIn(String year, String month) {
        LocalDate first = LocalDate.of(Integer.parseInt(year), Integer.parseInt(month), 1);
        return sorted(filter(appeals, a -> {
            LocalDate day = time(l(a, "DATE")).toLocalDate();
            return !day.isBefore(first) && day.isBefore(first.plusMonths(1));
        }), "DATE", false);
    }

    private Object analysis(Req r) {
        String[] m = monthArg(r.v);
        String head = m[0] + "年" + m[1] + "月";
        List<JsonObject> in = appealsIn(m[0], m[1]);
        StringBuilder html = new StringBuilder();
        if (m[2].equals("热点聚焦") || m[2].equals("受理热点月统计")) {
            Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
            for (JsonObject a : in) byType.computeIfAbsent(typeName(s(a, "TYPE")), k -> new ArrayList<>()).add(a);
            List<Map.Entry<String, List<JsonObject>>> rank = new ArrayList<>(byType.entrySet());
            rank.sort((x, y) -> y.getValue().size() - x.getValue().size());
            if (!in.isEmpty()) {
                html.append("<p>").append(head).append("共受理诉求").append(in.size()).append("件。</p>");
                if (m[2].equals("受理热点月统计")) html.append("<table border=\"1\"><tr><th>类别</th><th>件数</th><th>占比</th></tr>");
                for (Map.Entry<String, List<JsonObject>> e : rank) {
                    int pct = e.getValue().size() * 100 / in.size();
                    if (m[2].equals("受理热点月统计")) {
                        html.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue().size()).append("</td><td>").append(pct).append("%</td></tr>");
                    } else {
                        html.append("<p><b>").append(e.getKey()).append("类 ").append(e.getValue().size()).append("件（").append(pct).append("%）</b></p>");
                        for (JsonObject a : e.getValue()) html.append("<p>· ").append(esc(s(a, "TITLE"))).append("</p>");
                    }
                }
                if (m[2].equals("受理热点月统计")) html.append("</table>");
            }
        } else if (m[2].equals("典型案例")) {
            for (JsonObject a : in) {
                if (!s(a, "PUB").equals("public") || !nodeName(a).equals(DONE)) continue;
                html.append("<p><b>").append(esc(s(a, "TITLE"))).append("</b></p><p>").append(esc(s(a, "DESCRIPTION"))).append("</p>");
                for (JsonObject x : assignmentsOf(a, "main")) html.append("<p>").append(s(x, "DEPT")).append("回复：").append(esc(s(x, "REPLY"))).append("</p>");
            }
        } else if (m[2].equals("亟待解决")) {
            for (JsonObject a : in) {
                for (JsonObject x : assignmentsOf(a, "main")) {
                    if (l(x, "END") != 0) continue;
                    long days = (now() - l(x, "START")) / DAY;
                    html.append("<p><b>").append(esc(s(a, "TITLE"))).append("</b>（").append(s(x, "DEPT")).append("承办，已受理").append(days).append("天")
                            .append(now() > l(x, "DUE") ? "，已超期" : "").append("）</p>");
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        if (html.length() > 0) {
            out.add(o("ANALYSIS_CONTENT", html.toString(), "ANALYSIS_PICTURE", ""));
        } else {
            for (JsonObject e : analysis) {
                if (s(e, "TITLE").equals(m[2]) && (s(e, "MONTH").isEmpty() || s(e, "MONTH").equals(m[0] + "," + m[1]))) {
                    out.add(o("ANALYSIS_CONTENT", s(e, "CONTENT"), "ANALYSIS_PICTURE", s(e, "PICTURE")));
                }
            }
        }
        return out;
    }

    private Object replyByMonth(Req r) {
        String[] m = monthArg(r.v);
        List<JsonObject> in = appealsIn(m[0], m[1]);
        Set<String> ids = in.stream().map(a -> s(a, "ID")).collect(Collectors.toSet());
        List<JsonObject> out = new ArrayList<>();
        if (m[2].equals("受理热点日统计")) {
            Map<String, int[]> days = new LinkedHashMap<>();
            for (JsonObject a : in) days.computeIfAbsent(time(l(a, "DATE")).toLocalDate().toString(), k -> new int[24])[time(l(a, "DATE")).getHour()]++;
            for (Map.Entry<String, int[]> e : days.entrySet()) {
                JsonObject row = o("date_entered", e.getKey());
                for (int h = 0; h < 24; h++) row.addProperty("num" + h, e.getValue()[h]);
                out.add(row);
            }
            return out;
        }
        boolean load = m[2].equals("各单位办理事项受理承办");
        if (!load && !m[2].equals("部门办件回复效率")) throw new Fail("暂不支持该统计");
        long[] limits = {1, 2, 3, 7, 14, 21};
        String[] keys = {"foneday", "ftwodays", "fthreedays", "foneweek", "ftwoweeks", "fthreeweeks", "ffourweeks"};
        for (JsonObject dp : depts) {
            int[] c = new int[keys.length];
            int run = 0, done = 0, copyDone = 0, copyOpen = 0;
            for (JsonObject x : assignments) {
                if (!ids.contains(s(x, "APPEAL")) || !s(x, "DEPT").equals(s(dp, "NAME"))) continue;
                boolean finished = s(x, "KIND").equals("main") ? l(x, "END") != 0 : nodeName(appealOf(x)).equals(DONE);
                if (s(x, "KIND").equals("copy")) {
                    if (finished) copyDone++;
                    else copyOpen++;
                } else if (!finished) {
                    run++;
                } else {
                    done++;
                    long took = l(x, "END") - l(x, "START");
                    int b = 0;
                    while (b < limits.length && took > limits[b] * DAY) b++;
                    c[b]++;
                }
            }
            if (load) {
                out.add(o("name", s(dp, "NAME"), "fProceduring", run, "fCompleted", done, "fOverlapComplete", copyDone, "fOverlapUnstart", copyOpen,
                        "fTotal", run + done + copyDone + copyOpen, "banjie", run + done == 0 ? 0.0 : (double) done / (run + done)));
            } else {
                JsonObject row = o("NAME", s(dp, "NAME"));
                for (int i = 0; i < keys.length; i++) row.addProperty(keys[i], c[i]);
                out.add(row);
            }
        }
        return out;
    }

    // ---- topics ----

    private Object topicComments(Req r) {
        find(topics, "ID", r.get("topicid"), "该话题不存在");
        return sorted(filter(comments, c -> s(c, "TOPIC_ID").equals(r.get("topicid")) && s(c, "PARENT_ID").equals(r.get("parentid"))), "DATE_ENTERED", false);
    }

    private Object insertComment(Req r) {
        find(topics, "ID", r.get("topicid"), "该话题不存在");
        if (r.get("context").trim().isEmpty()) throw new Fail("请输入评论内容");
        JsonObject c = o("ID", id(), "TOPIC_ID", r.get("topicid"), "PARENT_ID", r.get("parentid"), "CREATE_BY", r.get("createby"),
                "ATTITUDE", r.get("attitude"), "CONTEXT", r.get("context").trim(), "DATE_ENTERED", String.valueOf(now()));
        comments.add(c);
        return c;
    }

    // ---- politics (勤廉) and the news portal's comments ----

    private Object politicsImages(String type, int max) {
        return sorted(filter(politics, p -> !s(p, "IMAGE").isEmpty() && (type == null || s(p, "TYPE").equals(type))), "DATE_PUBLISH", true)
                .stream().limit(max).map(p -> o("ID", s(p, "ID"), "TITLE", s(p, "TITLE"), "IMAGE_SMALL", s(p, "IMAGE"))).collect(Collectors.toList());
    }

    private void addPortal(String newsId, String text, long date) {
        portal.computeIfAbsent(newsId, k -> new ArrayList<>()).add(0, o("recordContent", text,
                "recordTime", time(date).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
    }

    /** "1" when the comment was added to an article known by its ORGINAL_ID, else "0". */
    synchronized String addPortalComment(String newsId, String text) {
        if (newsId == null || text == null || text.trim().isEmpty() || find(politics, "ORGINAL_ID", newsId, null) == null) return "0";
        addPortal(newsId, text.trim(), now());
        return "1";
    }

    synchronized JsonArray portalComments(String newsId) {
        JsonArray a = new JsonArray();
        for (JsonObject c : portal.getOrDefault(newsId == null ? "" : newsId, new ArrayList<>())) a.add(c.deepCopy());
        return a;
    }

    // ---- administrative approval ----

    private static String guid(String g) {
        return g.replace("{", "").replace("}", "").trim().toUpperCase();
    }

    private Object approveItems(Req r) {
        for (JsonObject b : bureaus) {
            if (!guid(s(b, "bureauguid")).equals(guid(r.v))) continue;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject it : each(b.get("items"))) {
                JsonObject x = new JsonObject();
                for (Map.Entry<String, JsonElement> e : it.entrySet()) if (e.getValue().isJsonPrimitive()) x.add(e.getKey(), e.getValue());
                x.addProperty("bureauTel", s(b, "bureautel"));
                out.add(x);
            }
            return out;
        }
        throw new Fail("该部门不存在");
    }

    private JsonObject approveItem(String g) {
        for (JsonObject b : bureaus) for (JsonObject it : each(b.get("items"))) if (guid(s(it, "Approveitemguid")).equals(guid(g))) return it;
        throw new Fail("该审批事项不存在");
    }

    private static List<JsonObject> names(JsonObject item, String list, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (item.has(list)) for (JsonElement e : item.getAsJsonArray(list)) out.add(o(key, e.getAsString()));
        return out;
    }

    // ---- buses ----

    private Object bus(Req r) {
        String type = r.get("type"), name = r.get("name").trim(), station = r.get("station").trim();
        return filter(bus, b -> (type.isEmpty() || s(b, "BUS_TYPE").equals(type)) && (name.isEmpty() || s(b, "BUS_NAME").contains(name))
                && (station.isEmpty() || Arrays.stream(s(b, "BUS_STATION").split("—")).anyMatch(st -> st.contains(station))))
                .stream().map(b -> pick(b, "ID", "BUS_NAME")).collect(Collectors.toList());
    }

    // ---- stores ----

    private JsonObject storeView(JsonObject st) {
        List<JsonObject> cs = filter(storeComments, c -> s(c, "STORES_ID").equals(s(st, "STORES_ID")));
        int sum = 0, good = 0;
        for (JsonObject c : cs) {
            int v = Integer.parseInt(s(c, "SUPPORT"));
            sum += v;
            if (v >= 2) good++;
        }
        JsonObject x = pick(st, "STORES_ID", "STORE_NUMBER", "STORE_NAME", "OWER_NAME", "ADDRESS", "STORE_TEL", "BUS_TO", "INTRODUCE", "AREA",
                "PARKING_SPACE", "SERVICE_TIME", "TYPE", "MODULE", "DISCOUNT_INTRODUCE", "PER_PRICE", "LOGO", "INTRODUCE_IMAGE", "DISCOUNT_IMAGE",
                "MANAGER_ID", "LEVEL");
        x.addProperty("SCORES", cs.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum * 5.0 / 3 / cs.size()));
        x.addProperty("POSITIVE_SUPPORT", String.valueOf(good));
        x.addProperty("TOTAL_SUPPORT", String.valueOf(cs.size()));
        return x;
    }

    private Object storeDetail(Req r) {
        String id = r.get("id"), type = r.get("type"), module = r.get("module");
        if (!id.isEmpty()) return Arrays.asList(storeView(find(stores, "STORES_ID", id, "该商铺不存在")));
        return filter(stores, st -> (type.isEmpty() || s(st, "TYPE").equals(type)) && (module.isEmpty() || s(st, "MODULE").equals(module)))
                .stream().map(this::storeView).collect(Collectors.toList());
    }

    private Object registerStore(Req r) {
        JsonObject owner = userOrFail(r.get("ower_id"));
        if (r.get("store_name").trim().isEmpty()) throw new Fail("请输入商铺名称");
        if (!Arrays.asList("restaurant", "shopping", "company").contains(r.get("module"))) throw new Fail("请选择商铺类别");
        if (r.get("type").isEmpty()) throw new Fail("请选择商铺类型");
        if (r.get("business_licence").isEmpty()) throw new Fail("请上传营业执照");
        String id = id();
        String licence = saveFile(r.get("business_licence"), "image/jpeg", "jpg");
        String discount = r.get("discount_image").isEmpty() ? "" : saveFile(r.get("discount_image"), "image/jpeg", "jpg");
        String intro = r.get("introduce_image").isEmpty() ? "" : saveFile(r.get("introduce_image"), "image/jpeg", "jpg");
        JsonObject st = o("STORES_ID", id, "STORE_NUMBER", "ST" + String.format(Locale.ROOT, "%06d", Integer.parseInt(id)), "STORE_NAME", r.get("store_name").trim(),
                "OWER_NAME", r.get("ower_name"), "PHONE", r.get("phone"), "ID_CARD", r.get("id_card"), "ADDRESS", r.get("address"),
                "STORE_TEL", r.get("store_tel"), "PER_PRICE", r.get("per_price"), "SERVICE_TIME", r.get("service_time"),
                "DISCOUNT_INTRODUCE", r.get("discount"), "AREA", r.get("area"), "PARKING_SPACE", r.get("parking_space"), "TYPE", r.get("type"),
                "MODULE", r.get("module"), "BUS_TO", r.get("bus"), "INTRODUCE", r.get("introduce"), "LICENCE", licence,
                "INTRODUCE_IMAGE", intro, "DISCOUNT_IMAGE", discount, "LOGO", !intro.isEmpty() ? intro : !discount.isEmpty() ? discount : licence,
                "MANAGER_ID", s(owner, "ID"), "LEVEL", "0");
        stores.add(st);
        owner.addProperty("MODULES", r.get("module"));
        return o("STORES_ID", id, "STORE_NUMBER", s(st, "STORE_NUMBER"));
    }

    private Object storeComment(Req r) {
        JsonObject st = find(stores, "STORES_ID", r.get("storeid"), "该商铺不存在");
        if (r.get("context").trim().isEmpty()) throw new Fail("请输入评论内容");
        int support;
        try {
            support = (int) Double.parseDouble(r.get("support"));
        } catch (NumberFormatException e) {
            support = -1;
        }
        if (support < 0 || support > 3) throw new Fail("请选择评价等级");
        String nick = r.get("nickname").trim();
        if (nick.isEmpty() && user(r.get("userId")) != null) nick = s(user(r.get("userId")), "NICKNAME");
        storeComments.add(o("STORES_ID", s(st, "STORES_ID"), "COMMENTS_NAME", nick.isEmpty() ? "匿名用户" : nick, "COMMENTS_DETAIL", r.get("context").trim(),
                "SUPPORT", String.valueOf(support), "USER_ID", r.get("userId"), "DATE_ENTERED", String.valueOf(now())));
        return storeView(st);
    }

    private Object suggestion(Req r) {
        if (r.get("suggestion").trim().isEmpty()) throw new Fail("请输入意见内容");
        suggestions.add(o("USER_ID", r.get("userid"), "SUGGESTION", r.get("suggestion").trim(), "DATE", now()));
        return "感谢您的反馈";
    }

    // ---- questionnaires and votes ----

    private Object answer(Req r) {
        userOrFail(r.get("uid"));
        Map<String, JsonObject> questions = new HashMap<>(), options = new HashMap<>();
        for (JsonObject n : naires) for (JsonObject p : each(n.get("parts"))) for (JsonObject q : each(p.get("questions"))) {
            questions.put(s(q, "ID"), q);
            for (JsonObject a : each(q.get("answer"))) options.put(s(a, "ID"), a);
        }
        JsonArray chosen = new JsonArray(), texts = new JsonArray();
        for (int i = 1; r.p.containsKey("item" + i); i++) {
            if (!options.containsKey(r.get("item" + i))) throw new Fail("所选答案不存在，请刷新问卷");
            chosen.add(r.get("item" + i));
        }
        for (int i = 1; r.p.containsKey("itemText" + i); i++) {
            if (!questions.containsKey(r.get("itemText" + i))) throw new Fail("问题不存在，请刷新问卷");
            texts.add(o("QUESTION", r.get("itemText" + i), "VALUE", r.get("itemValue" + i)));
        }
        if (chosen.size() == 0 && texts.size() == 0) throw new Fail("请先作答");
        answers.add(o("UID", r.get("uid"), "ITEMS", chosen, "TEXTS", texts, "DATE", now()));
        return "提交成功，感谢参与";
    }

    private Object vote(Req r) {
        String phone = r.get("phone").trim();
        if (phone.isEmpty()) throw new Fail("请先登录");
        for (JsonObject t : themes) {
            for (JsonObject item : each(t.get("items"))) {
                if (!s(item, "ID").equals(r.get("id"))) continue;
                if (!votes.add(phone + "/" + s(item, "ID"))) throw new Fail("您已经投过票了");
                item.addProperty("COUNT", item.get("COUNT").getAsInt() + 1);
                return o("ID", s(item, "ID"), "COUNT", item.get("COUNT").getAsInt());
            }
        }
        throw new Fail("该投票项不存在");
    }
}
