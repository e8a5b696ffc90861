/*
 * Replacement of the app's backend, written for this project: the server's state (loaded fresh
 * from data/seed.json) and one handler per endpoint of the app's http.HttpService. Every reply is
 * computed from the state and the request: {"code":200,"msg":...,"data":...}, or another code and
 * a readable msg when refused; "token不能为空" when a token is needed and missing or ended.
 */
package dance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Api {
    /** A refused request: its code and readable message go into the reply. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An uploaded file kept in memory and served back at its /files/up/... path. */
    static final class Upload {
        final String name, type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final String NO_TOKEN = "token不能为空";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    // collect, praise: type 1 music, 2 video, 3 course, 4 wall post (comments use the same types)
    private static final int MUSIC = 1, VIDEO = 2, COURSE = 3, WALL = 4;

    private final String host;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<DanceServer.Req, JsonElement>> routes = new HashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final Map<Object, Integer> seq = new IdentityHashMap<>();

    // seeded entities (mutated in place)
    private final List<JsonObject> categories, levels, users, courses, banners, videos, musicCats, music, folders,
            acts, matches, notices, bankTypes, banks, orders, ledger, ratings, comments, wall;
    private final JsonArray homeCourses, musicBanners;
    private final JsonObject contact;
    private final String introduce;
    // relations, each row {user, ...}
    private final List<int[]> follows = new ArrayList<>(), collects = new ArrayList<>(), praises = new ArrayList<>(),
            musicPlays = new ArrayList<>(), videoPlays = new ArrayList<>(), actJoins = new ArrayList<>(), matchJoins = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    /** The texts sent, oldest first, each {phone, code}: no SMS service here, so they are printed and kept. */
    final List<String[]> outbox = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Integer> openids = new HashMap<>();
    private final Map<Integer, Map<String, Integer>> study = new HashMap<>();

    Api(Path seedFile, String host) {
        this.host = host;
        JsonObject seed;
        try {
            seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        categories = list(seed, "categories");
        levels = list(seed, "levels");
        users = list(seed, "users");
        courses = list(seed, "courses");
        banners = list(seed, "banners");
        videos = list(seed, "videos");
        musicCats = list(seed, "music_cats");
        music = list(seed, "music");
        folders = list(seed, "folders");
        acts = list(seed, "acts");
        matches = list(seed, "matches");
        notices = list(seed, "notices");
        bankTypes = list(seed, "bank_types");
        banks = list(seed, "banks");
        orders = list(seed, "orders");
        ledger = list(seed, "ledger");
        ratings = list(seed, "ratings");
        comments = list(seed, "comments");
        wall = list(seed, "wall");
        homeCourses = seed.getAsJsonArray("home_courses");
        musicBanners = seed.getAsJsonArray("music_banners");
        contact = seed.getAsJsonObject("contact");
        introduce = S(seed, "introduce");
        for (JsonElement e : seed.getAsJsonArray("follows")) follows.add(ints(e));
        for (JsonElement e : seed.getAsJsonArray("collects")) collects.add(ints(e));
        for (JsonObject s : list(seed, "study")) {
            study.computeIfAbsent(I(s, "u_id"), k -> new HashMap<>())
                    .merge(LocalDate.now().minusDays(I(s, "days_ago")).toString(), I(s, "minutes"), Integer::sum);
        }
        // ids, order numbers and times of seeded rows
        for (List<JsonObject> rows : List.of(notices, orders, ledger, comments, wall)) {
            for (JsonObject o : rows) {
                if (!o.has("id")) o.addProperty("id", next(rows));
                o.addProperty("create_time", LocalDateTime.now().minusDays(I(o, "days_ago")).withHour(10).withMinute(0).format(TIME));
                o.remove("days_ago");
            }
        }
        for (JsonObject o : orders) o.addProperty("order_no", orderNo(I(o, "id")));
        routes();
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JsonObject call(String route, DanceServer.Req req) {
        Function<DanceServer.Req, JsonElement> h = routes.get(route);
        JsonObject reply = new JsonObject();
        try {
            if (h == null) throw new Refused(404, "接口不存在：" + route);
            JsonElement data = h.apply(req);
            reply.addProperty("code", 200);
            reply.addProperty("msg", req.msg != null ? req.msg : "操作成功");
            reply.add("data", data);
        } catch (Refused e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", 500);
            reply.addProperty("msg", "服务器错误：" + e);
        }
        return reply;
    }

    Upload upload(String path) {
        return uploads.get(path);
    }

    private void routes() {
        Map<String, Function<DanceServer.Req, JsonElement>> r = routes;
        r.put("test/test", q -> obj("test", q.s("test"), "time", now()));
        // users and login
        r.put("user/phonecode", this::phoneCode);
        r.put("user/loginCode", q -> login(q, userByPhone(checkCode(q), true)));
        r.put("user/party", this::party);
        r.put("user/binding", this::binding);
        r.put("user/logout", this::logout);
        r.put("user/close", this::close);
        r.put("user/member", q -> vip(me(q), q.s("token")));
        r.put("user/edit", this::edit);
        r.put("user/pass", this::payPass);
        r.put("user/portrait", this::portrait);
        r.put("user/learn", this::learn);
        r.put("user/addtime", this::addTime);
        r.put("user/branch", this::branch);
        r.put("user/conlist", this::conList);
        r.put("user/concern", this::concern);
        r.put("user/contact", q -> contact.deepCopy());
        r.put("user/teacherGrade", this::teacherGrade);
        r.put("user/teacherLevel", this::teacherLevel);
        // home and courses
        r.put("home/index", this::homeIndex);
        r.put("home/getIntroduce", q -> new JsonPrimitive(html(introduce)));
        r.put("course/category", this::category);
        r.put("course/video", q -> courseList(q, c -> kind(c, "video", "live")));
        r.put("course/online", q -> courseList(q, c -> kind(c, "online")));
        r.put("course/free", q -> courseList(q, c -> kind(c, "free")));
        r.put("course/detail", this::courseDetail);
        r.put("course/search", this::courseSearch);
        r.put("course/pularity", this::pularity);
        r.put("course/checkCourseCulumStatus", this::gradeStatus);
        r.put("course/gradecourse", this::gradeCourse);
        // collect, praise, comments
        r.put("collect/click", q -> toggle(q, collects, "collect", "收藏"));
        r.put("praise/click", q -> toggle(q, praises, "praise", "点赞"));
        r.put("collect/list", this::collectList);
        r.put("comment/add", this::commentAdd);
        r.put("comment/del", this::commentDel);
        r.put("comment/list", this::commentList);
        // orders and money
        r.put("order/create", this::orderCreate);
        r.put("order/pay", this::orderPay);
        r.put("order/list", q -> page(sel(orders, o -> I(o, "u_id") == id(me(q)), true, this::orderView), q, 10));
        r.put("bank/list", q -> obj("data", arr(bankTypes, this::bankType)));
        r.put("bank/user", q -> obj("data", arr(sel(banks, b -> I(b, "u_id") == id(me(q)), false, this::bankView))));
        r.put("bank/modify", this::bankModify);
        r.put("bank/del", this::bankDel);
        r.put("bank/withdrawal", this::withdrawal);
        r.put("bank/income", q -> ledgerList(q, "income"));
        r.put("bank/expend", q -> ledgerList(q, "expend"));
        r.put("noty/list", this::notices);
        // photo wall
        r.put("wall/add", this::wallAdd);
        // 我的视频: the user's video posts only
        r.put("wall/my", q -> page(sel(wall, w -> I(w, "u_id") == id(me(q)) && w.has("video"), true, this::wallView), q, 10));
        r.put("wall/list", q -> page(sel(wall, w -> I(w, "c_id") == q.i("id", 0), true, this::wallView), q, 100));
        // videos
        // without a limit (Home's getYkjm) 5 a page, so the seeded videos take two pages and load-more has one to fetch
        r.put("video/list", q -> page(sel(videos, v -> catMatch(I(v, "c_id"), q.i("id", 0)), false, v -> videoView(v, meOrNull(q))), q, 5));
        r.put("video/detail", this::videoDetail);
        r.put("video/play", this::videoPlay);
        r.put("video/playlist", q -> page(history(videoPlays, id(me(q)), videos, v -> videoView(v, null)), q, 10));
        // teachers
        r.put("teacher/list", this::teacherList);
        r.put("teacher/detail", this::teacherInfo);
        r.put("teacher/course", q -> page(sel(courses, c -> I(c, "teacher") == q.i("id", 0), false, c -> courseView(c, null)), q, 10));
        r.put("teacher/teacherHome", this::teacherHome);
        // events and matches
        r.put("act/list", q -> page(sel(acts, a -> true, false, a -> eventView(a, "act", actJoins, meOrNull(q))), q, 10));
        r.put("act/add", q -> join(q, acts, actJoins, "活动"));
        r.put("match/list", q -> page(sel(matches, a -> true, false, a -> eventView(a, "match", matchJoins, meOrNull(q))), q, 10));
        r.put("match/add", q -> join(q, matches, matchJoins, "赛事"));
        // music
        r.put("music/index", this::musicIndex);
        r.put("music/list", q -> obj("music", page(sel(music, m -> true, false, m -> musicView(m, null)), q, 10)));
        r.put("music/recom", q -> musicList(q, q.i("c_id", 0), m -> I(m, "recom") == 1, null));
        r.put("music/newlist", q -> musicList(q, q.i("c_id", 0), m -> true, Comparator.comparingInt((JsonObject m) -> -I(m, "id"))));
        r.put("music/hot", q -> musicList(q, q.i("c_id", 0), m -> true, Comparator.comparingInt((JsonObject m) -> -I(m, "play_num"))));
        r.put("music/catelist", q -> musicList(q, q.i("id", 0), m -> true, null));
        r.put("music/search", q -> musicList(q, 0, m -> has(q.s("key"), S(m, "title"), S(m, "synopsis"), musicCatName(I(m, "c_id"))), null));
        r.put("music/detail", q -> musicView(find(music, q.i("id", 0), "歌曲不存在"), meOrNull(q)));
        r.put("music/play", this::musicPlay);
        r.put("music/playlist", q -> page(history(musicPlays, id(me(q)), music, m -> musicView(m, null)), q, 10));
        r.put("music/playclear", this::playClear);
        r.put("music/download", this::musicDownload);
        // music folders
        r.put("folder/list", q -> page(sel(folders, f -> I(f, "u_id") == id(me(q)), false, this::folderView), q, 10));
        r.put("folder/music", this::folderMusic);
        r.put("folder/add", this::folderAdd);
        r.put("folder/edit", this::folderEdit);
        r.put("folder/del", this::folderDel);
        r.put("folder/collect", this::folderCollect);
    }

    // ---------------------------------------------------------------- users and login

    private JsonElement phoneCode(DanceServer.Req q) {
        String phone = phone(q);
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        outbox.add(new String[]{phone, code});
        System.out.println("SMS to " + phone + ": " + code);
        q.msg = "验证码已发送";
        return obj("phone", phone);
    }

    private String phone(DanceServer.Req q) {
        String phone = q.s("phone");
        if (phone == null || phone.isEmpty()) throw new Refused(400, "手机号不能为空");
        if (!phone.matches("\\d{5,15}")) throw new Refused(400, "手机号格式不正确");
        return phone;
    }

    /** The phone whose SMS code the request carries; the code is used up. */
    private String checkCode(DanceServer.Req q) {
        String phone = phone(q);
        checkCode(phone, q.s("code"));
        return phone;
    }

    private void checkCode(String phone, String code) {
        String sent = codes.get(phone);
        if (code == null || code.isEmpty()) throw new Refused(400, "验证码不能为空");
        if (sent == null) throw new Refused(400, "请先获取验证码");
        if (!sent.equals(code)) throw new Refused(400, "验证码错误");
        codes.remove(phone);
    }

    private JsonObject userByPhone(String phone, boolean create) {
        for (JsonObject u : users) if (phone.equals(S(u, "phone"))) return u;
        if (!create) return null;
        JsonObject u = obj("id", next(users), "phone", phone, "type", "2", "nickname", "舞友" + phone.substring(Math.max(0, phone.length() - 4)),
                "portrait", "/files/img/avatar5.png", "signature", "", "sex", 0, "balance", "0.00", "recharge", "0.00", "pay_pass", "", "inviter", 0);
        users.add(u);
        return u;
    }

    /** A new token for the user: TokenBean. */
    private JsonElement login(DanceServer.Req q, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, id(u));
        if (q.msg == null) q.msg = "登录成功";
        return obj("token", token, "type", S(u, "type"), "music", u.has("music") ? S(u, "music") : "1", "u_id", id(u));
    }

    private JsonElement party(DanceServer.Req q) {
        if (q.s("openid") == null || q.s("openid").isEmpty()) throw new Refused(400, "openid不能为空");
        Integer uid = openids.get(q.s("type") + "/" + q.s("openid"));
        if (uid == null || user(uid) == null) throw new Refused(400, "该账号未绑定手机号，请先绑定");
        return login(q, user(uid));
    }

    private JsonElement binding(DanceServer.Req q) {
        if (q.s("openid") == null || q.s("openid").isEmpty()) throw new Refused(400, "openid不能为空");
        JsonObject u = userByPhone(checkCode(q), true);
        openids.put(q.s("type") + "/" + q.s("openid"), id(u));
        q.msg = "绑定成功";
        return login(q, u);
    }

    private JsonElement logout(DanceServer.Req q) {
        me(q);
        sessions.remove(q.s("token"));
        q.msg = "退出成功";
        return new JsonObject();
    }

    private JsonElement close(DanceServer.Req q) {
        JsonObject u = me(q);
        sessions.values().removeIf(uid -> uid == id(u));
        openids.values().removeIf(uid -> uid == id(u));
        users.remove(u);
        q.msg = "账号已注销";
        return new JsonObject();
    }

    private JsonObject vip(JsonObject u, String token) {
        BigDecimal spent = BigDecimal.ZERO;
        for (JsonObject o : orders) if (I(o, "u_id") == id(u) && I(o, "status") == 2) spent = spent.add(money(S(o, "amount")));
        return obj("id", id(u), "u_id", id(u), "nickname", S(u, "nickname"), "portrait", url(S(u, "portrait")), "phone", S(u, "phone"),
                "token", token, "type", S(u, "type"), "sex", I(u, "sex"), "signature", S(u, "signature"),
                "balance", S(u, "balance"), "recharge", S(u, "recharge"),
                "identify_url", spent.compareTo(new BigDecimal(300)) >= 0 ? host + "/share/invite/" + id(u) : "",
                "follow", count(follows, f -> f[1] == id(u)), "to_follow", count(follows, f -> f[0] == id(u)),
                "level_id", I(u, "level_id"));
    }

    private JsonElement edit(DanceServer.Req q) {
        JsonObject u = me(q);
        String nickname = q.s("nickname"), signature = q.s("signature");
        if (nickname == null && signature == null && q.s("sex") == null) throw new Refused(400, "没有要修改的内容");
        if (nickname != null && nickname.isEmpty()) throw new Refused(400, "昵称不能为空");
        int sex = q.i("sex", I(u, "sex"));
        if (sex < 0 || sex > 2) throw new Refused(400, "性别不正确");
        if (nickname != null) u.addProperty("nickname", nickname);
        if (signature != null) u.addProperty("signature", signature);
        u.addProperty("sex", sex);
        q.msg = "修改成功";
        return new JsonObject();
    }

    private JsonElement payPass(DanceServer.Req q) {
        JsonObject u = me(q);
        String pass = q.s("pay_pass");
        if (pass == null || !pass.matches("\\d{6}")) throw new Refused(400, "支付密码须为6位数字");
        checkCode(S(u, "phone"), q.s("code"));
        u.addProperty("pay_pass", pass);
        q.msg = "支付密码设置成功";
        return new JsonObject();
    }

    private JsonElement portrait(DanceServer.Req q) {
        JsonObject u = me(q);
        if (q.files.isEmpty()) throw new Refused(400, "请选择头像图片");
        u.addProperty("portrait", store(q.files.values().iterator().next()));
        q.msg = "头像已更新";
        return obj("portrait", url(S(u, "portrait")));
    }

    private JsonElement learn(DanceServer.Req q) {
        Map<String, Integer> days = study.getOrDefault(id(me(q)), Map.of());
        int total = days.values().stream().mapToInt(Integer::intValue).sum();
        JsonArray week = new JsonArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate d = LocalDate.now().minusDays(i);
            week.add(obj("date", d.format(DateTimeFormatter.ofPattern("MM-dd")), "time", days.getOrDefault(d.toString(), 0)));
        }
        return obj("today", days.getOrDefault(LocalDate.now().toString(), 0), "all", obj("h", total / 60, "i", total % 60), "data", week);
    }

    private JsonElement addTime(DanceServer.Req q) {
        JsonObject u = me(q);
        int minute = q.i("minute", 0);
        if (minute <= 0 || minute > 24 * 60) throw new Refused(400, "学习时长不正确");
        String date = q.s("date");
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) date = LocalDate.now().toString();
        study.computeIfAbsent(id(u), k -> new HashMap<>()).merge(date, minute, Integer::sum);
        q.msg = "学习时长已记录";
        return new JsonObject();
    }

    /** My team: grade 1 the users I invited, grade 2 those they invited, 0 both. */
    private JsonElement branch(DanceServer.Req q) {
        int me = id(me(q)), grade = q.i("grade", 0);
        Set<Integer> first = users.stream().filter(u -> I(u, "inviter") == me).map(Api::id).collect(Collectors.toSet());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users) {
            int g = first.contains(id(u)) ? 1 : first.contains(I(u, "inviter")) ? 2 : 0;
            if (g > 0 && (grade == 0 || grade == g)) {
                rows.add(obj("id", id(u), "nickname", S(u, "nickname"), "portrait", url(S(u, "portrait")), "phone", mask(S(u, "phone")), "grade", g));
            }
        }
        JsonObject page = page(rows, q, 10);
        page.addProperty("first", first.size());
        page.addProperty("second", (int) users.stream().filter(u -> first.contains(I(u, "inviter"))).count());
        return page;
    }

    private JsonElement conList(DanceServer.Req q) {
        int me = id(me(q));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject t = follows.get(i)[0] == me ? user(follows.get(i)[1]) : null;
            if (t != null) rows.add(obj("id", id(t), "nickname", S(t, "nickname"), "portrait", url(S(t, "portrait")), "signature", S(t, "signature"), "concern", true));
        }
        return page(rows, q, 10);
    }

    private JsonElement concern(DanceServer.Req q) {
        int me = id(me(q)), tid = q.i("u_id", 0);
        if (user(tid) == null) throw new Refused(400, "用户不存在");
        if (tid == me) throw new Refused(400, "不能关注自己");
        boolean on = flip(follows, me, tid);
        q.msg = on ? "关注成功" : "已取消关注";
        return obj("concern", on ? 1 : 0);
    }

    private JsonObject teacher(DanceServer.Req q) {
        JsonObject u = me(q);
        if (!"1".equals(S(u, "type"))) throw new Refused(403, "仅老师可以查看");
        return u;
    }

    private JsonElement teacherGrade(DanceServer.Req q) {
        int me = id(teacher(q));
        JsonArray out = new JsonArray();
        for (JsonObject c : courses) {
            if (I(c, "teacher") != me) continue;
            List<JsonObject> rs = ratings.stream().filter(r -> I(r, "c_id") == id(c)).collect(Collectors.toList());
            out.add(obj("id", id(c), "name", S(c, "name"), "count", rs.size(),
                    "total_t_score", avg(rs, "t_score"), "total_t_score_1", avg(rs, "t_score_1")));
        }
        return out;
    }

    private JsonElement teacherLevel(DanceServer.Req q) {
        JsonObject u = teacher(q);
        return obj("rtn", arr(levels, l -> obj("id", id(l), "name", S(l, "name"))), "teacher_level_id", I(u, "level_id"));
    }

    // ---------------------------------------------------------------- home and courses

    private JsonElement homeIndex(DanceServer.Req q) {
        JsonArray course = new JsonArray();
        for (JsonElement e : homeCourses) {
            JsonObject c = byId(courses, e.getAsInt());
            if (c != null) course.add(courseView(c, null));
        }
        return obj("image", arr(banners, b -> obj("image", url(S(b, "image")), "c_id", I(b, "c_id"), "url", url(S(b, "url")))), "course", course);
    }

    private JsonElement category(DanceServer.Req q) {
        int type = q.i("type", 0);
        return arr(sel(categories, c -> I(c, "type") == type, false, c -> obj("id", id(c), "name", S(c, "name"), "type", type,
                "subitem", c.getAsJsonArray("subitem").deepCopy())));
    }

    private static boolean kind(JsonObject c, String... kinds) {
        for (String k : kinds) if (k.equals(S(c, "kind"))) return true;
        return false;
    }

    private JsonElement courseList(DanceServer.Req q, Predicate<JsonObject> kind) {
        int cid = q.i("c_id", 0);
        return page(sel(courses, c -> kind.test(c) && catMatch(I(c, "c_id"), cid), false, c -> courseView(c, null)), q, 10);
    }

    private JsonObject courseView(JsonObject c, JsonObject me) {
        JsonObject t = user(I(c, "teacher"));
        JsonObject o = obj("id", id(c), "name", S(c, "name"), "title", S(c, "name"), "image", url(S(c, "image")),
                "synopsis", S(c, "synopsis"), "cost", S(c, "cost"), "time", S(c, "time"), "quota", I(c, "quota"),
                "enroll", I(c, "enroll"), "pularity", I(c, "pularity"), "type", I(c, "type"), "is", I(c, "is"),
                "c_id", I(c, "c_id"), "c_name", catName(I(c, "c_id")), "t_id", I(c, "teacher"),
                "nickname", t == null ? "" : S(t, "nickname"), "label", c.get("label").deepCopy(),
                "collect", count(collects, x -> x[1] == COURSE && x[2] == id(c)), "comment", comments(COURSE, id(c)));
        if (me != null) o.addProperty("is_collect", has(collects, id(me), COURSE, id(c)) ? 1 : 0);
        return o;
    }

    private JsonElement courseDetail(DanceServer.Req q) {
        JsonObject c = find(courses, q.i("id", 0), "课程不存在");
        JsonObject me = meOrNull(q);
        JsonObject o = courseView(c, me);
        boolean paid = me != null && (bought(id(me), id(c)) || I(c, "teacher") == id(me));
        o.addProperty("is_collect", me != null && has(collects, id(me), COURSE, id(c)) ? 1 : 0);
        o.addProperty("is_pay", paid ? 2 : 1);
        o.addProperty("share", host + "/share/course/" + id(c));
        o.addProperty("detail", html(S(c, "detail")));
        o.addProperty("room_num", S(c, "room_num"));
        o.addProperty("room_psw", S(c, "room_psw"));
        if (I(c, "type") == 2 && I(c, "is") == 1) o.add("underway", obj("room_num", S(c, "room_num"), "room_psw", S(c, "room_psw")));
        o.add("cc_list", arr(c.getAsJsonArray("lessons"), l -> obj("id", id(l), "title", S(l, "title"), "url", url(S(l, "url")), "istest", I(l, "istest"))));
        return o;
    }

    private JsonElement courseSearch(DanceServer.Req q) {
        String key = q.s("key");
        return page(sel(courses, c -> has(key, S(c, "name"), S(c, "synopsis"), catName(I(c, "c_id")), nick(I(c, "teacher"))), false, c -> courseView(c, null)), q, 10);
    }

    private JsonElement pularity(DanceServer.Req q) {
        int type = q.i("type", 0);
        List<JsonObject> rows = courses.stream().filter(c -> type == 0 || I(c, "type") == type)
                .sorted(Comparator.comparingInt((JsonObject c) -> -I(c, "pularity"))).map(c -> courseView(c, null)).collect(Collectors.toList());
        return page(rows, q, 10);
    }

    private JsonElement gradeStatus(DanceServer.Req q) {
        JsonObject me = meOrNull(q);
        int cid = q.i("id", 0);
        boolean ask = me != null && bought(id(me), cid) && ratings.stream().noneMatch(r -> I(r, "u_id") == id(me) && I(r, "c_id") == cid);
        return obj("gradeCourse", ask ? 1 : 0);
    }

    private JsonElement gradeCourse(DanceServer.Req q) {
        JsonObject me = me(q);
        JsonObject c = find(courses, q.i("c_id", 0), "课程不存在");
        if (!bought(id(me), id(c))) throw new Refused(400, "购买课程后才能评分");
        if (ratings.stream().anyMatch(r -> I(r, "u_id") == id(me) && I(r, "c_id") == id(c))) throw new Refused(400, "您已评价过该课程");
        double s = score(q.s("t_score")), s1 = score(q.s("t_score_1"));
        ratings.add(obj("u_id", id(me), "c_id", id(c), "t_score", s, "t_score_1", s1));
        q.msg = "评分成功";
        return new JsonObject();
    }

    private static double score(String s) {
        try {
            double d = Double.parseDouble(s);
            if (d >= 0 && d <= 10) return d;
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Refused(400, "评分须在0到10之间");
    }

    private boolean bought(int uid, int cid) {
        return orders.stream().anyMatch(o -> I(o, "u_id") == uid && I(o, "c_id") == cid && I(o, "status") == 2);
    }

    // ---------------------------------------------------------------- collect, praise, comments

    /** The object a collect, praise or comment is about, or a refusal. */
    private JsonObject target(int type, int id) {
        List<JsonObject> rows = type == MUSIC ? music : type == VIDEO ? videos : type == COURSE ? courses : type == WALL ? wall : null;
        if (rows == null) throw new Refused(400, "类型不正确");
        return find(rows, id, "对象不存在");
    }

    private JsonElement toggle(DanceServer.Req q, List<int[]> rel, String field, String word) {
        int me = id(me(q)), type = q.i("type", 0), id = q.i("id", 0);
        target(type, id);
        boolean on = flip(rel, me, type, id);
        q.msg = on ? word + "成功" : "已取消" + word;
        return obj("is_" + field, on ? 1 : 0, field, count(rel, x -> x[1] == type && x[2] == id));
    }

    /** My collects of one type, newest first; music comes grouped by category: [{c_name, child_list}]. */
    private JsonElement collectList(DanceServer.Req q) {
        JsonObject me = me(q);
        int type = q.i("type", 0);
        if (type < MUSIC || type > COURSE) throw new Refused(400, "类型不正确");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = collects.size() - 1; i >= 0; i--) {
            int[] c = collects.get(i);
            JsonObject o = c[0] != id(me) || c[1] != type ? null : byId(type == MUSIC ? music : type == VIDEO ? videos : courses, c[2]);
            if (o != null) rows.add(type == MUSIC ? musicView(o, me) : type == VIDEO ? videoView(o, me) : courseView(o, me));
        }
        JsonObject page = page(rows, q, 10);
        if (type == MUSIC) {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonElement e : page.getAsJsonArray("data")) groups.computeIfAbsent(S(e.getAsJsonObject(), "c_name"), k -> new JsonArray()).add(e);
            JsonArray data = new JsonArray();
            groups.forEach((name, songs) -> data.add(obj("c_name", name, "child_list", songs)));
            page.add("data", data);
        }
        return page;
    }

    private JsonElement commentAdd(DanceServer.Req q) {
        int me = id(me(q)), type = q.i("type", 0), id = q.i("id", 0);
        String content = q.s("content");
        if (content == null || content.isEmpty()) throw new Refused(400, "评论内容不能为空");
        target(type, id);
        JsonObject c = obj("id", next(comments), "type", type, "target", id, "u_id", me, "content", content, "create_time", now());
        comments.add(c);
        q.msg = "评论成功";
        return obj("id", id(c));
    }

    private JsonElement commentDel(DanceServer.Req q) {
        int me = id(me(q));
        JsonObject c = find(comments, q.i("id", 0), "评论不存在");
        if (I(c, "u_id") != me) throw new Refused(403, "只能删除自己的评论");
        comments.remove(c);
        q.msg = "删除成功";
        return new JsonObject();
    }

    private JsonElement commentList(DanceServer.Req q) {
        int type = q.i("type", 0), id = q.i("id", 0);
        return page(sel(comments, c -> I(c, "type") == type && I(c, "target") == id, true, c -> {
            JsonObject u = user(I(c, "u_id"));
            return obj("id", id(c), "u_id", I(c, "u_id"), "nickname", u == null ? "已注销用户" : S(u, "nickname"),
                    "portrait", u == null ? "" : url(S(u, "portrait")), "content", S(c, "content"), "create_time", S(c, "create_time"));
        }), q, 10);
    }

    private int comments(int type, int id) {
        return (int) comments.stream().filter(c -> I(c, "type") == type && I(c, "target") == id).count();
    }

    // ---------------------------------------------------------------- orders and money

    private JsonElement orderCreate(DanceServer.Req q) {
        JsonObject me = me(q);
        if (q.i("type", 1) != 1) throw new Refused(400, "暂不支持该订单类型");
        JsonObject c = find(courses, q.i("id", 0), "课程不存在");
        int payType = q.i("pay_type", 1);
        if (payType < 1 || payType > 3) throw new Refused(400, "支付方式不正确");
        if (bought(id(me), id(c))) throw new Refused(400, "您已购买该课程");
        checkQuota(c);
        JsonObject o = orders.stream().filter(x -> I(x, "u_id") == id(me) && I(x, "c_id") == id(c) && I(x, "status") == 1).findFirst().orElse(null);
        if (o == null) {
            int id = next(orders);
            o = obj("id", id, "order_no", orderNo(id), "u_id", id(me), "type", 1, "c_id", id(c), "amount", S(c, "cost"), "status", 1, "create_time", now());
            orders.add(o);
        }
        o.addProperty("pay_type", payType);
        o.addProperty("amount", S(c, "cost"));
        JsonObject view = orderView(o);
        if (payType == 2) {
            String biz = obj("out_trade_no", S(o, "order_no"), "total_amount", S(o, "amount"), "subject", S(c, "name")).toString();
            String info = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(now(), StandardCharsets.UTF_8) + "&version=1.0";
            // The sign is a hex SHA-256 digest of the parameter string, made with no key. Alipay's
            // RSA2 sign is instead a base64 RSA signature over the parameters, made with the
            // merchant's private key.
            view.addProperty("orderInfo", info + "&sign=" + digest("SHA-256", info));
        } else if (payType == 3) {
            String nonce = Long.toHexString(random.nextLong());
            long ts = System.currentTimeMillis() / 1000;
            String prepay = "wx" + S(o, "order_no");
            // The prepayid is built here from the order number, and the sign is an uppercase MD5
            // of the prepayid, nonce and timestamp strung together. In WeChat Pay the prepayid
            // comes back from its unified order call, and the app sign is made over the sorted
            // key=value pairs of all these fields plus the merchant's API key.
            view.add("orderInfo", obj("pay_info", obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay,
                    "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay",
                    "sign", digest("MD5", prepay + nonce + ts).toUpperCase())));
        } else {
            view.addProperty("orderInfo", "");
        }
        q.msg = "订单已创建";
        return view;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject c = byId(courses, I(o, "c_id"));
        JsonObject t = c == null ? null : user(I(c, "teacher"));
        return obj("id", String.valueOf(id(o)), "order_no", S(o, "order_no"), "ordre_no", S(o, "order_no"), "c_id", I(o, "c_id"),
                "out_title", c == null ? "" : S(c, "name"), "image", c == null ? "" : url(S(c, "image")),
                "name", "授课老师", "nickname", t == null ? "" : S(t, "nickname"),
                "type", I(o, "type"), "pay_type", I(o, "pay_type"), "amount", S(o, "amount"), "status", I(o, "status"),
                "create_time", S(o, "create_time"));
    }

    private JsonElement orderPay(DanceServer.Req q) {
        JsonObject me = me(q);
        JsonObject o = find(orders, q.i("id", 0), "订单不存在");
        if (I(o, "u_id") != id(me)) throw new Refused(400, "订单不存在");
        if (I(o, "status") == 2) throw new Refused(400, "订单已支付");
        checkPayPass(me, q.s("pay_pass"));
        JsonObject c = byId(courses, I(o, "c_id"));
        checkQuota(c);
        BigDecimal amount = money(S(o, "amount")), recharge = money(S(me, "recharge")), balance = money(S(me, "balance"));
        if (recharge.add(balance).compareTo(amount) < 0) throw new Refused(400, "余额不足");
        BigDecimal fromRecharge = recharge.min(amount);
        me.addProperty("recharge", fmt(recharge.subtract(fromRecharge)));
        me.addProperty("balance", fmt(balance.subtract(amount.subtract(fromRecharge))));
        o.addProperty("status", 2);
        o.addProperty("pay_type", 1);
        o.addProperty("pay_time", now());
        c.addProperty("enroll", I(c, "enroll") + 1);
        addLedger(id(me), "expend", "购买课程", S(c, "name"), amount, S(c, "image"));
        addNotice(id(me), "订单支付成功", "您已成功购买《" + S(c, "name") + "》，订单号 " + S(o, "order_no"), S(c, "image"));
        JsonObject t = user(I(c, "teacher"));
        if (t != null && amount.signum() > 0) {
            t.addProperty("balance", fmt(money(S(t, "balance")).add(amount)));
            addLedger(id(t), "income", "课程收入", S(me, "nickname") + " 购买《" + S(c, "name") + "》", amount, S(c, "image"));
            addNotice(id(t), "新学员报名", S(me, "nickname") + " 报名了《" + S(c, "name") + "》", S(c, "image"));
        }
        q.msg = "支付成功";
        return obj("id", id(o), "status", 2, "amount", S(o, "amount"));
    }

    private static void checkQuota(JsonObject c) {
        if (I(c, "enroll") >= I(c, "quota")) throw new Refused(400, "该课程名额已满");
    }

    private static void checkPayPass(JsonObject u, String pass) {
        if (S(u, "pay_pass").isEmpty()) throw new Refused(400, "请先设置支付密码");
        if (!S(u, "pay_pass").equals(pass)) throw new Refused(400, "支付密码错误");
    }

    private JsonObject bankType(JsonObject t) {
        return obj("b_id", I(t, "b_id"), "b_name", S(t, "b_name"), "image", url(S(t, "image")));
    }

    private JsonObject bankView(JsonObject b) {
        JsonObject t = bankTypes.stream().filter(x -> I(x, "b_id") == I(b, "b_id")).findFirst().orElse(null);
        return obj("id", id(b), "b_id", I(b, "b_id"), "b_name", t == null ? "" : S(t, "b_name"), "image", t == null ? "" : url(S(t, "image")),
                "name", S(b, "name"), "number", S(b, "number"));
    }

    private JsonElement bankModify(DanceServer.Req q) {
        int me = id(me(q)), bid = q.i("b_id", 0), id = q.i("id", 0);
        String name = q.s("name"), number = q.s("number");
        if (bankTypes.stream().noneMatch(t -> I(t, "b_id") == bid)) throw new Refused(400, "请选择银行");
        if (name == null || name.isEmpty()) throw new Refused(400, "请输入姓名");
        if (number == null || number.isEmpty()) throw new Refused(400, "请输入账号");
        JsonObject b;
        if (id > 0) {
            b = find(banks, id, "账户不存在");
            if (I(b, "u_id") != me) throw new Refused(400, "账户不存在");
            q.msg = "修改成功";
        } else {
            b = obj("id", next(banks), "u_id", me);
            banks.add(b);
            q.msg = "添加成功";
        }
        b.addProperty("b_id", bid);
        b.addProperty("name", name);
        b.addProperty("number", number);
        return bankView(b);
    }

    private JsonElement bankDel(DanceServer.Req q) {
        int me = id(me(q));
        JsonObject b = find(banks, q.i("id", 0), "账户不存在");
        if (I(b, "u_id") != me) throw new Refused(400, "账户不存在");
        banks.remove(b);
        q.msg = "删除成功";
        return new JsonObject();
    }

    private JsonElement withdrawal(DanceServer.Req q) {
        JsonObject me = me(q);
        BigDecimal amount = money(q.s("amount"));
        String name = q.s("name"), number = q.s("number");
        if (name == null || name.isEmpty() || number == null || number.isEmpty()) throw new Refused(400, "请选择提现账户");
        if (amount.signum() <= 0) throw new Refused(400, "请输入提现金额");
        BigDecimal balance = money(S(me, "balance"));
        if (balance.compareTo(amount) < 0) throw new Refused(400, "提现金额不能大于可提现余额");
        checkPayPass(me, q.s("pay_pass"));
        me.addProperty("balance", fmt(balance.subtract(amount)));
        String tail = number.substring(Math.max(0, number.length() - 4));
        addLedger(id(me), "expend", "提现", name + " 尾号" + tail, amount, "/files/img/bank1.png");
        addNotice(id(me), "提现申请已提交", "提现 ￥" + fmt(amount) + " 至尾号" + tail + " 的账户，预计1-3个工作日到账", "/files/img/bank1.png");
        q.msg = "提现申请已提交";
        return obj("balance", S(me, "balance"));
    }

    private void addLedger(int uid, String kind, String title, String remark, BigDecimal money, String image) {
        ledger.add(obj("id", next(ledger), "u_id", uid, "kind", kind, "title", title, "remark", remark, "money", fmt(money), "image", image, "create_time", now()));
    }

    private void addNotice(int uid, String title, String content, String image) {
        notices.add(obj("id", next(notices), "u_id", uid, "title", title, "content", content, "image", image, "create_time", now()));
    }

    private JsonElement ledgerList(DanceServer.Req q, String kind) {
        int me = id(me(q));
        return page(sel(ledger, l -> I(l, "u_id") == me && kind.equals(S(l, "kind")), true, l -> obj("id", id(l), "title", S(l, "title"),
                "remark", S(l, "remark"), "money", S(l, "money"), "image", url(S(l, "image")), "create_time", S(l, "create_time"))), q, 10);
    }

    private JsonElement notices(DanceServer.Req q) {
        int me = id(me(q));
        return page(sel(notices, n -> I(n, "u_id") == 0 || I(n, "u_id") == me, true, n -> obj("id", id(n), "title", S(n, "title"),
                "content", S(n, "content"), "image", url(S(n, "image")), "create_time", S(n, "create_time"))), q, 10);
    }

    // ---------------------------------------------------------------- photo wall

    private JsonElement wallAdd(DanceServer.Req q) {
        JsonObject me = me(q);
        JsonObject c = find(courses, q.i("id", 0), "课程不存在");
        Upload file = q.files.get("file"), cover = q.files.get("image");
        if (file == null && !q.files.isEmpty()) file = q.files.values().iterator().next();
        if (file == null) throw new Refused(400, "请选择要上传的图片或视频");
        String title = q.s("title") == null ? "" : q.s("title");
        String fileUrl = store(file);
        boolean video = file.type.startsWith("video") || file.name.toLowerCase().endsWith(".mp4");
        String image = cover != null ? store(cover) : video ? S(c, "image") : fileUrl;
        JsonObject post = obj("id", next(wall), "c_id", id(c), "u_id", id(me), "title", title, "image", image, "url", fileUrl, "create_time", now());
        if (video) post.addProperty("video", true);
        wall.add(post);
        q.msg = "发布成功";
        return new JsonObject();
    }

    private JsonObject wallView(JsonObject w) {
        JsonObject u = user(I(w, "u_id"));
        return obj("id", id(w), "c_id", I(w, "c_id"), "title", S(w, "title"), "image", url(S(w, "image")), "url", url(S(w, "url")),
                "comment", comments(WALL, id(w)), "praise", count(praises, x -> x[1] == WALL && x[2] == id(w)),
                "nickname", u == null ? "" : S(u, "nickname"), "create_time", S(w, "create_time"));
    }

    /** Keeps an upload in memory and returns its /files/up/... path. */
    private String store(Upload up) {
        String name = up.name == null ? "file" : up.name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/files/up/" + next("upload") + "/" + (name.isEmpty() ? "file" : name);
        uploads.put(path, up);
        return path;
    }

    // ---------------------------------------------------------------- videos

    private JsonObject videoView(JsonObject v, JsonObject me) {
        JsonObject t = user(I(v, "teacher"));
        JsonObject o = obj("id", id(v), "title", S(v, "title"), "name", S(v, "title"), "image", url(S(v, "image")), "synopsis", S(v, "synopsis"),
                "url", url(S(v, "url")), "play_num", I(v, "play_num"), "pularity", I(v, "play_num"), "c_id", I(v, "c_id"), "c_name", catName(I(v, "c_id")),
                "nickname", t == null ? "" : S(t, "nickname"), "comment", comments(VIDEO, id(v)),
                "collect", count(collects, x -> x[1] == VIDEO && x[2] == id(v)), "praise", count(praises, x -> x[1] == VIDEO && x[2] == id(v)),
                "share", host + "/share/video/" + id(v));
        if (me != null) {
            o.addProperty("is_collect", has(collects, id(me), VIDEO, id(v)) ? 1 : 0);
            o.addProperty("is_praise", has(praises, id(me), VIDEO, id(v)) ? 1 : 0);
        }
        return o;
    }

    /** A video with, in list, the others of its category first: [{id, img, title}]. */
    private JsonElement videoDetail(DanceServer.Req q) {
        JsonObject v = find(videos, q.i("id", 0), "视频不存在");
        List<JsonObject> others = new ArrayList<>(videos);
        others.remove(v);
        others.sort(Comparator.comparingInt((JsonObject o) -> I(o, "c_id") == I(v, "c_id") ? 0 : 1));
        JsonObject o = videoView(v, meOrNull(q));
        o.add("list", arr(others, x -> obj("id", id(x), "img", url(S(x, "image")), "title", S(x, "title"), "url", url(S(x, "url")))));
        return o;
    }

    private JsonElement videoPlay(DanceServer.Req q) {
        JsonObject v = find(videos, q.i("id", 0), "视频不存在");
        v.addProperty("play_num", I(v, "play_num") + 1);
        JsonObject me = meOrNull(q);
        if (me != null) played(videoPlays, id(me), id(v));
        return obj("id", id(v), "play_num", I(v, "play_num"));
    }

    // ---------------------------------------------------------------- teachers

    private JsonElement teacherList(DanceServer.Req q) {
        int cid = q.i("c_id", 0);
        return page(sel(users, u -> "1".equals(S(u, "type")) && (cid == 0 || ints(u.get("tcat")).length == 0 || contains(ints(u.get("tcat")), cid)), false,
                u -> obj("id", id(u), "nickname", S(u, "nickname"), "signature", S(u, "signature"), "portrait", url(S(u, "portrait")),
                        "level", levelName(I(u, "level_id")))), q, 10);
    }

    private JsonElement teacherInfo(DanceServer.Req q) {
        JsonObject t = find(users, q.i("id", 0), "老师不存在");
        JsonObject me = meOrNull(q);
        return obj("id", id(t), "nickname", S(t, "nickname"), "signature", S(t, "signature"), "portrait", url(S(t, "portrait")),
                "level", levelName(I(t, "level_id")), "concern", me != null && has(follows, id(me), id(t)) ? 1 : 0,
                "follow", count(follows, f -> f[1] == id(t)), "to_follow", count(follows, f -> f[0] == id(t)));
    }

    private JsonElement teacherHome(DanceServer.Req q) {
        JsonObject t = teacher(q);
        JsonArray signature = new JsonArray();
        if (!S(t, "signature").isEmpty()) signature.add(S(t, "signature"));
        return obj("data", page(sel(courses, c -> I(c, "teacher") == id(t), false, c -> courseView(c, null)), q, 10),
                "user_info", obj("id", id(t), "nickname", S(t, "nickname"), "portrait", url(S(t, "portrait")), "signature", signature,
                        "follow", count(follows, f -> f[1] == id(t)), "to_follow", count(follows, f -> f[0] == id(t))));
    }

    private String levelName(int id) {
        JsonObject l = byId(levels, id);
        return l == null ? "" : S(l, "name");
    }

    // ---------------------------------------------------------------- events and matches

    private JsonObject eventView(JsonObject a, String kind, List<int[]> joins, JsonObject me) {
        JsonObject o = obj("id", id(a), "title", S(a, "title"), "image", url(S(a, "image")), "synopsis", S(a, "synopsis"),
                "enroll", I(a, "enroll"), "url", host + "/share/" + kind + "/" + id(a));
        if (a.has("watch")) { // match/list rows are also read as bean.GameBean: imgurl, content, watch (strings)
            o.addProperty("imgurl", url(S(a, "image")));
            o.addProperty("content", S(a, "synopsis"));
            o.addProperty("watch", S(a, "watch"));
        }
        if (me != null) o.addProperty("is_enroll", has(joins, id(me), id(a)) ? 1 : 0);
        return o;
    }

    private JsonElement join(DanceServer.Req q, List<JsonObject> rows, List<int[]> joins, String what) {
        int me = id(me(q));
        JsonObject a = find(rows, q.i("id", 0), what + "不存在");
        if (has(joins, me, id(a))) throw new Refused(400, "您已报名该" + what);
        joins.add(new int[]{me, id(a)});
        a.addProperty("enroll", I(a, "enroll") + 1);
        q.msg = "报名成功";
        return obj("enroll", I(a, "enroll"));
    }

    // ---------------------------------------------------------------- music

    private JsonElement musicIndex(DanceServer.Req q) {
        JsonArray image = new JsonArray();
        for (JsonElement e : musicBanners) image.add(obj("image", url(e.getAsString())));
        return obj("image", image, "music", arr(musicCats, c -> obj("id", id(c), "title", S(c, "title"), "image", url(S(c, "image")),
                "play_num", music.stream().filter(m -> I(m, "c_id") == id(c)).mapToInt(m -> I(m, "play_num")).sum())));
    }

    private JsonElement musicList(DanceServer.Req q, int cid, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> rows = music.stream().filter(m -> (cid == 0 || I(m, "c_id") == cid) && filter.test(m)).collect(Collectors.toList());
        if (order != null) rows.sort(order);
        return page(rows.stream().map(m -> musicView(m, null)).collect(Collectors.toList()), q, 10);
    }

    private JsonObject musicView(JsonObject m, JsonObject me) {
        return obj("id", id(m), "title", S(m, "title"), "synopsis", S(m, "synopsis"), "image", url(S(m, "image")), "url", url(S(m, "url")),
                "c_id", I(m, "c_id"), "c_name", musicCatName(I(m, "c_id")), "duration_str", I(m, "duration"), "play_num", I(m, "play_num"),
                "download", I(m, "download"), "comment", comments(MUSIC, id(m)), "collect", count(collects, x -> x[1] == MUSIC && x[2] == id(m)),
                "is_collect", me != null && has(collects, id(me), MUSIC, id(m)) ? 1 : 0, "share", host + "/share/music/" + id(m));
    }

    private String musicCatName(int id) {
        JsonObject c = byId(musicCats, id);
        return c == null ? "" : S(c, "title");
    }

    private JsonElement musicPlay(DanceServer.Req q) {
        JsonObject m = find(music, q.i("id", 0), "歌曲不存在");
        m.addProperty("play_num", I(m, "play_num") + 1);
        JsonObject me = meOrNull(q);
        if (me != null) played(musicPlays, id(me), id(m));
        return obj("id", id(m), "play_num", I(m, "play_num"));
    }

    private JsonElement playClear(DanceServer.Req q) {
        int me = id(me(q));
        musicPlays.removeIf(p -> p[0] == me);
        q.msg = "播放记录已清空";
        return new JsonObject();
    }

    private JsonElement musicDownload(DanceServer.Req q) {
        JsonObject m = find(music, q.i("id", 0), "歌曲不存在");
        m.addProperty("download", I(m, "download") + 1);
        return obj("id", id(m), "download", I(m, "download"));
    }

    // ---------------------------------------------------------------- music folders

    private JsonObject folderView(JsonObject f) {
        JsonArray ids = f.getAsJsonArray("music");
        JsonObject first = ids.size() == 0 ? null : byId(music, ids.get(0).getAsInt());
        return obj("id", id(f), "title", S(f, "title"), "count", ids.size(), "image", first == null ? "" : url(S(first, "image")));
    }

    /** A folder of mine; the seeded folders of user 0 can be read by everybody. */
    private JsonObject folder(DanceServer.Req q, int me, boolean write) {
        JsonObject f = byId(folders, q.i(q.s("f_id") != null ? "f_id" : "id", 0));
        if (f == null || (I(f, "u_id") != me && (write || I(f, "u_id") != 0))) throw new Refused(400, "歌单不存在");
        return f;
    }

    private JsonElement folderMusic(DanceServer.Req q) {
        JsonObject f = folder(q, id(me(q)), false);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : f.getAsJsonArray("music")) {
            JsonObject m = byId(music, e.getAsInt());
            if (m != null) rows.add(musicView(m, null));
        }
        return page(rows, q, 10);
    }

    private String folderTitle(DanceServer.Req q, int me, int except) {
        String title = q.s("title");
        if (title == null || title.isEmpty()) throw new Refused(400, "歌单名称不能为空");
        if (folders.stream().anyMatch(f -> I(f, "u_id") == me && id(f) != except && title.equals(S(f, "title")))) throw new Refused(400, "歌单已存在");
        return title;
    }

    private JsonElement folderAdd(DanceServer.Req q) {
        int me = id(me(q));
        JsonObject f = obj("id", next(folders), "u_id", me, "title", folderTitle(q, me, 0), "music", new JsonArray());
        folders.add(f);
        q.msg = "创建成功";
        return obj("id", String.valueOf(id(f)), "title", S(f, "title"));
    }

    private JsonElement folderEdit(DanceServer.Req q) {
        int me = id(me(q));
        JsonObject f = folder(q, me, true);
        f.addProperty("title", folderTitle(q, me, id(f)));
        q.msg = "修改成功";
        return folderView(f);
    }

    private JsonElement folderDel(DanceServer.Req q) {
        folders.remove(folder(q, id(me(q)), true));
        q.msg = "删除成功";
        return new JsonObject();
    }

    private JsonElement folderCollect(DanceServer.Req q) {
        JsonObject f = folder(q, id(me(q)), true);
        JsonArray ids = f.getAsJsonArray("music");
        if (q.all("m_ids").isEmpty()) throw new Refused(400, "请选择歌曲");
        for (String s : q.all("m_ids")) {
            for (String one : s.split(",")) {
                int mid = id(find(music, one.trim().matches("\\d+") ? Integer.parseInt(one.trim()) : 0, "歌曲不存在"));
                if (!ids.contains(new JsonPrimitive(mid))) ids.add(mid);
            }
        }
        q.msg = "已添加到歌单";
        return folderView(f);
    }

    // ---------------------------------------------------------------- share pages

    String sharePage(String rest) {
        String[] p = rest.split("/");
        if (p[0].equals("introduce")) return html(introduce);
        String title = "舞蹈课堂", text = "";
        synchronized (this) {
            int id = p.length > 1 && p[1].matches("\\d+") ? Integer.parseInt(p[1]) : 0;
            JsonObject o = p[0].equals("course") ? byId(courses, id) : p[0].equals("music") ? byId(music, id) : p[0].equals("video") ? byId(videos, id)
                    : p[0].equals("act") ? byId(acts, id) : p[0].equals("match") ? byId(matches, id) : p[0].equals("invite") ? byId(users, id) : null;
            if (o != null && p[0].equals("invite")) {
                title = S(o, "nickname") + " 邀请你加入舞蹈课堂";
                text = "邀请码：" + (100000 + id);
            } else if (o != null) {
                title = o.has("name") ? S(o, "name") : S(o, "title");
                text = S(o, "synopsis");
            }
        }
        title = title.replace("&", "&amp;").replace("<", "&lt;");
        text = text.replace("&", "&amp;").replace("<", "&lt;");
        return "<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject me(DanceServer.Req q) {
        JsonObject u = meOrNull(q);
        if (u == null) throw new Refused(401, NO_TOKEN);
        return u;
    }

    private JsonObject meOrNull(DanceServer.Req q) {
        Integer uid = q.s("token") == null ? null : sessions.get(q.s("token"));
        return uid == null ? null : user(uid);
    }

    private JsonObject user(int id) {
        return byId(users, id);
    }

    private String nick(int uid) {
        JsonObject u = user(uid);
        return u == null ? "" : S(u, "nickname");
    }

    private static JsonObject byId(List<JsonObject> rows, int id) {
        for (JsonObject o : rows) if (id(o) == id) return o;
        return null;
    }

    private static JsonObject find(List<JsonObject> rows, int id, String missing) {
        JsonObject o = byId(rows, id);
        if (o == null) throw new Refused(404, missing);
        return o;
    }

    /** Rows that match, optionally newest first, each turned into its reply view. */
    private static List<JsonObject> sel(List<JsonObject> rows, Predicate<JsonObject> p, boolean newestFirst, Function<JsonObject, JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (p.test(o)) out.add(view.apply(o));
        if (newestFirst) java.util.Collections.reverse(out);
        return out;
    }

    /** A page of rows: data plus total, per_page, current_page and last_page, from page and limit. */
    private static JsonObject page(List<JsonObject> rows, DanceServer.Req q, int defLimit) {
        int limit = q.i("limit", defLimit), page = Math.max(1, q.i("page", 1));
        if (limit <= 0) limit = defLimit;
        JsonArray data = new JsonArray();
        for (long i = (long) (page - 1) * limit; i < Math.min(rows.size(), (long) page * limit); i++) data.add(rows.get((int) i));
        return obj("total", rows.size(), "per_page", limit, "current_page", page, "last_page", Math.max(1, (rows.size() + limit - 1) / limit), "data", data);
    }

    private static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static JsonArray arr(Iterable<? extends JsonElement> rows, Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) a.add(view.apply(e.getAsJsonObject()));
        return a;
    }

    /** Rows of a play history, most recent first. */
    private static List<JsonObject> history(List<int[]> plays, int uid, List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = plays.size() - 1; i >= 0; i--) {
            JsonObject o = plays.get(i)[0] == uid ? byId(rows, plays.get(i)[1]) : null;
            if (o != null) out.add(view.apply(o));
        }
        return out;
    }

    private static void played(List<int[]> plays, int uid, int id) {
        plays.removeIf(p -> p[0] == uid && p[1] == id);
        plays.add(new int[]{uid, id});
    }

    private static boolean has(List<int[]> rel, int... key) {
        return rel.stream().anyMatch(r -> java.util.Arrays.equals(r, key));
    }

    /** Adds the relation row, or removes it if present; true when it is on afterwards. */
    private static boolean flip(List<int[]> rel, int... key) {
        if (rel.removeIf(r -> java.util.Arrays.equals(r, key))) return false;
        rel.add(key);
        return true;
    }

    private static int count(List<int[]> rel, Predicate<int[]> p) {
        return (int) rel.stream().filter(p).count();
    }

    private static boolean contains(int[] a, int v) {
        for (int x : a) if (x == v) return true;
        return false;
    }

    private static int avg(List<JsonObject> rows, String k) {
        return rows.isEmpty() ? 0 : (int) Math.round(rows.stream().mapToDouble(r -> r.get(k).getAsDouble()).average().orElse(0));
    }

    /** True when key is empty or one of the texts contains it (ignoring case). */
    private static boolean has(String key, String... texts) {
        if (key == null || key.isEmpty()) return true;
        for (String t : texts) if (t != null && t.toLowerCase().contains(key.toLowerCase())) return true;
        return false;
    }

    /** Category name of a top-level or sub category id. */
    private String catName(int id) {
        for (JsonObject c : categories) {
            if (id(c) == id) return S(c, "name");
            for (JsonElement s : c.getAsJsonArray("subitem")) if (id(s.getAsJsonObject()) == id) return S(s.getAsJsonObject(), "name");
        }
        return "";
    }

    /** True when filter is 0, the item's category, or the parent of the item's category. */
    private boolean catMatch(int itemCat, int filter) {
        if (filter == 0 || itemCat == filter) return true;
        JsonObject parent = byId(categories, filter);
        if (parent == null) return false;
        for (JsonElement s : parent.getAsJsonArray("subitem")) if (id(s.getAsJsonObject()) == itemCat) return true;
        return false;
    }

    private String url(String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? host + path : path;
    }

    private String html(String s) {
        return s.replace("\"/files/", "\"" + host + "/files/");
    }

    /** A new id for rows (or for a named sequence), never one given before. */
    private int next(Object rows) {
        int floor = rows instanceof List ? ((List<?>) rows).stream().mapToInt(o -> id((JsonObject) o)).max().orElse(0) : 0;
        int n = Math.max(seq.getOrDefault(rows, 0), floor) + 1;
        seq.put(rows, n);
        return n;
    }

    private static String orderNo(int id) {
        return "JC" + LocalDate.now().toString().replace("-", "") + String.format("%06d", id);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String mask(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static BigDecimal money(String s) {
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String fmt(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String digest(String alg, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static int[] ints(JsonElement e) {
        if (e == null || !e.isJsonArray()) return new int[0];
        JsonArray a = e.getAsJsonArray();
        int[] out = new int[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = a.get(i).getAsInt();
        return out;
    }

    static int id(JsonObject o) {
        return I(o, "id");
    }

    static int I(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String S(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** An object from name, value pairs (String, Number, Boolean or JsonElement values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }
}
