package stubserver;

import cn.vallarix.piecework.android.util.ThreeDES;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the vendor's backend behind HttpHelper.BASE_URL (system property piecework.baseUrl) and for
 * the bank-card BIN service of BankCardAct.getCardMsg (piecework.binUrl): one HTTP server on 127.0.0.1.
 * Request: form POST stmb, source, version, token, data = 3DES(JSON of the fields), sign = upper-case
 * MD5("data=" + json + "&stmb=" + stmb). Answer: {"rspCode":"0000","data":3DES(JSON)} (bad sign: rspCode 9001).
 * GET /img/NAME.png gives a generated solid-colour PNG, /files/NAME an uploaded file, /bin?cardNo=N {"bank":code}.
 * Run alone: java -Dstub.port=8089 -Dstub.seed=stubs/seed.json stubserver.StubServer
 */
public class StubServer implements HttpHandler {
    private static final Type MAP = new TypeToken<Map<String, String>>() {}.getType();
    private static final Type LIST = new TypeToken<List<String>>() {}.getType();
    private static final Object NOT_FOUND = new Object();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer http;
    /** the whole in-memory state */
    public Store store;
    private final Map<String, String> tokens = new HashMap<>();   // token -> userId
    private final Map<String, String> codes = new HashMap<>();    // "login"/"bank" + phone -> sms code
    private final Map<String, Long> sentAt = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>(), images = new HashMap<>();
    private int seq = 100;
    private String seedPath;
    /** the paths of the signed calls received, oldest first */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public static StubServer start(int port, String seedPath) {
        try {
            StubServer s = new StubServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.seedPath = seedPath;
            s.store = Store.load(seedPath, s.baseUrl());
            s.http.createContext("/", s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.parseInt(System.getProperty("stub.port", "8089")),
                System.getProperty("stub.seed", "stubs/seed.json"));
        System.out.println("Stub server at " + s.baseUrl() + " (-Dpiecework.baseUrl=" + s.baseUrl()
                + " -Dpiecework.binUrl=" + s.binUrl() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String binUrl() {
        return baseUrl() + "bin?cardNo=";
    }

    public void stop() {
        http.stop(0);
    }

    /** back to the seed: the state, sessions, codes and uploads of earlier runs are dropped */
    public synchronized void reset() throws IOException {
        store = Store.load(seedPath, baseUrl());
        tokens.clear();
        codes.clear();
        sentAt.clear();
        files.clear();
        calls.clear();
    }

    /** a session for the user with this phone, as a login gives it */
    public synchronized String tokenFor(String phone) {
        String token = "T" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, store.userByPhone(phone).userId);
        return token;
    }

    /** the last login code sent to this phone (null if none) */
    public synchronized String lastSmsCode(String phone) {
        return codes.get("login" + phone);
    }

    /** the last bank-card code sent to this phone (null if none) */
    public synchronized String lastBankSmsCode(String phone) {
        return codes.get("bank" + phone);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) get(ex, path);
            else post(ex, path.substring(1));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(path.substring(5)));
        } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            String name = path.substring(7);
            send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                    : "application/octet-stream", files.get(name));
        } else if ("/bin".equals(path)) {
            String card = form(ex.getRequestURI().getRawQuery()).get("cardNo");
            send(ex, 200, "application/json", gson.toJson(kv("bank", bin(card))).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void post(HttpExchange ex, String path) throws Exception {
        Map<String, String> form = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String json = form.containsKey("data") ? des(Cipher.DECRYPT_MODE, form.get("data")) : "{}";
        Map<String, Object> rsp = new LinkedHashMap<>();
        if (json == null || !md5("data=" + json + "&stmb=" + form.getOrDefault("stmb", "")).equals(form.get("sign"))) {
            rsp.put("rspCode", "9001");
            rsp.put("rspMsg", "签名错误");
            rsp.put("data", "");
        } else {
            Map<String, String> f = gson.fromJson(json, MAP);
            calls.add(path);
            Object res = call(path, f == null ? new HashMap<>() : f, store.user(tokens.get(form.get("token"))));
            if (res == NOT_FOUND) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            rsp.put("rspCode", "0000");
            rsp.put("data", res == null ? "" : des(Cipher.ENCRYPT_MODE, gson.toJson(res)));
        }
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(rsp).getBytes(StandardCharsets.UTF_8));
    }

    /** one endpoint: the bean to encrypt into data (null = empty data) */
    private Object call(String path, Map<String, String> f, Store.User u) {
        switch (path) {
            case "app/appAuth":
                return r("00", "成功", "loadingSecond", store.app.loadingSecond, "loadingImgUrl", store.app.loadingImgUrl,
                        "backgroud", store.app.backgroud);
            case "user/sendMsg":
                return sendCode("login", f.get("phone"));
            case "user/userLogin":
                return login(f.get("phone"), f.get("smsCode"));
            case "app/queryBannerList":
                return r("00", "成功", "bannerList", store.banners);
            case "app/queryAppModelList":
                return r("00", "成功", "modelList", store.models);
            case "common/queryModelTagList":
                Store.Model m = store.model(f.get("pieceworkModelCode"));
                return m == null ? r("01", "模块不存在") : r("00", "成功", "modelTagList", m.tags);
            case "common/uploadFile":
                return upload(f.get("base64Img"));
            case "piecework/queryShopPieceworkDetail":
                Store.Task t = store.task(f.get("storePieceworkId"));
                if (t == null) return r("01", "任务不存在");
                Map<String, Object> d = r("00", "成功");
                d.putAll(receipt(t));
                return d;
            case "userAuth/queryBankInfo":
                return u == null ? null : u.bank;
        }
        if (u == null) return r("01", "请先登录");
        switch (path) {
            case "user/queryUserInfo":
                return userInfo(u);
            case "user/userDeviceSave":
                u.device = f.get("device");
                u.regId = f.get("regId");
                return r("00", "成功");
            case "user/userLogout":
                tokens.values().removeIf(u.userId::equals);
                return r("00", "已退出");
            case "piecework/queryUserAllowReceiptList":
                List<Map<String, Object>> list = new ArrayList<>();
                String code = f.getOrDefault("modelCode", "");
                store.tasks.stream().filter(x -> store.workOfTask(x.storePieceworkId) == null
                        && (code.isEmpty() || code.equals(x.modelCode))
                        && ("01".equals(x.status) || "02".equals(x.status) && u.userId.equals(x.assignUser)))
                        .sorted(Comparator.comparingLong(x -> Long.parseLong(x.date))).forEach(x -> list.add(receipt(x)));
                return r("00", "成功", "pieceworkList", page(list, f));
            case "piecework/pieceworkGrab":
                return take(u, f, "01");
            case "piecework/pieceworkReceipt":
                return take(u, f, "02");
            case "piecework/queryUserPieceworkList":
                String st = kv("03", "00", "01", "01", "04", "02", "02", "03").getOrDefault(f.get("workState"), "00").toString();
                List<Map<String, Object>> works = new ArrayList<>();
                store.works.stream().filter(x -> x.userId.equals(u.userId) && x.status.equals(st))
                        .sorted(Comparator.comparingLong(x -> (st.compareTo("02") < 0 ? 1 : -1) * Long.parseLong(store.task(x.storePieceworkId).date)))
                        .forEach(x -> works.add(piece(x)));
                return r("00", "成功", "userPieceworkList", page(works, f));
            case "comment/queryManagerComment":
                for (Store.Work x : store.works)
                    for (Store.Comment c : x.comments)
                        if (x.userId.equals(u.userId) && c.commentId.equals(f.get("commentId"))) {
                            Store.Review v = c.review;
                            return v == null ? r("01", "管理员暂未评价") : r("00", "查询成功", "managerName", v.managerName,
                                    "description", v.description, "star", v.star, "replayDate", v.replayDate,
                                    "commentImgList", v.commentImgList, "commentTagList", names(v.commentTagList));
                        }
                return r("01", "评价不存在");
            case "message/queryUserMessageList":
                List<Store.Msg> msgs = new ArrayList<>();
                store.messages.stream().filter(x -> x.userId.equals(u.userId))
                        .sorted(Comparator.comparingLong(x -> -Long.parseLong(x.createDate))).forEach(msgs::add);
                return r("00", "成功", "messageList", page(msgs, f));
            case "message/countUnreadMessage":
                long n = store.messages.stream().filter(x -> x.userId.equals(u.userId) && "01".equals(x.messageStatus)).count();
                return r("00", "成功", "messageCount", String.valueOf(n));
            case "message/messageRead":
                String id = f.getOrDefault("messageId", "");
                boolean found = false;
                for (Store.Msg x : store.messages)
                    if (x.userId.equals(u.userId) && (id.isEmpty() || id.equals(x.messageId))) {
                        x.messageStatus = "02";
                        found = true;
                    }
                return found || id.isEmpty() ? r("00", "成功") : r("01", "消息不存在");
            case "user/queryUserIncomeList":
                return income(u, f.getOrDefault("incomeMonth", ""));
            case "userAuth/saveUserPersonal":
                if (blank(f.get("cardName")) || blank(f.get("cardNo"))) return r("01", "请填写完整的身份信息");
                u.personal = new LinkedHashMap<>(f);
                u.userName = f.get("cardName");
                u.general = f.getOrDefault("general", "");
                return step(u, "0102");
            case "userAuth/saveUserHealth":
                if (blank(f.get("workNo"))) return r("01", "请填写健康证编号");
                u.health = new LinkedHashMap<>(f);
                return step(u, "0103");
            case "userAuth/saveUserContractInfo":
                List<String> imgs = list(f.get("contractList"));
                if (imgs.isEmpty()) return r("01", "请上传合同");
                u.contract = kv("contractDate", f.getOrDefault("contractDate", ""), "contractList", imgs);
                return step(u, "0103");
            case "user/queryUserPersonal":
                return saved(u.personal);
            case "user/queryUserHealth":
                return saved(u.health);
            case "user/queryUserContract":
                return saved(u.contract);
            case "userAuth/bankMsg":
                return sendCode("bank", f.get("phone"));
            case "userAuth/saveBankInfo":
                return saveBank(u, f);
        }
        // the calls on one of the user's tasks
        Store.Work w = store.work(f.get("userPieceworkId"));
        if (w == null || !w.userId.equals(u.userId)) return path.startsWith("piecework/") || path.startsWith("comment/") ? r("01", "任务不存在") : NOT_FOUND;
        String now = String.valueOf(System.currentTimeMillis());
        switch (path) {
            case "piecework/queryUserPieceworkDetail":
                Map<String, Object> d = r("00", "成功", "userName", u.userName, "startTime", w.startTime, "endTime", w.endTime);
                d.putAll(piece(w));
                return d;
            case "piecework/pieceworkBegin":
                if (!"00".equals(w.status)) return r("01", "任务不是待完成状态");
                w.status = "01";
                w.startTime = now;
                w.startLocation = f.getOrDefault("location", "");
                return r("00", "任务已开始");
            case "piecework/pieceworkFinish":
                if (!"01".equals(w.status)) return r("01", "任务不是执行中状态");
                w.status = "02";
                w.endTime = now;
                w.endLocation = f.getOrDefault("location", "");
                Store.Comment c = new Store.Comment();
                c.commentId = "C" + (++seq);
                c.description = f.getOrDefault("description", "");
                c.commentImgList = list(f.get("commentImgList"));
                c.commentTagList = list(f.get("commentTagList"));
                w.comments.add(c);
                return r("00", "提交成功");
            case "piecework/pieceworkLeave":
                if (!"00".equals(w.status)) return r("01", "任务已开始，不能离岗");
                store.works.remove(w);
                Store.Task t = store.task(w.storePieceworkId);
                t.status = "01";
                t.assignUser = "";
                return r("00", "已离岗，任务已退回");
            case "comment/queryUserComment":
                // 01: the first comment, 02: the latest after rework
                int size = w.comments.size(), i = "02".equals(f.get("commentType")) ? size - 1 : 0;
                if (size == 0 || i == 0 && "02".equals(f.get("commentType"))) return r("01", "暂无评价");
                Store.Comment cm = w.comments.get(i);
                return r("00", "查询成功", "commentId", cm.commentId, "userName", u.userName, "description", cm.description,
                        "commentImgList", cm.commentImgList, "commentTagList", names(cm.commentTagList));
        }
        return NOT_FOUND;
    }

    private Map<String, Object> sendCode(String kind, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return r("01", "手机号有误");
        long now = System.currentTimeMillis();
        Long last = sentAt.get(kind + phone);
        if (last != null && now - last < 60000) return r("02", "验证码发送频繁");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(kind + phone, code);
        sentAt.put(kind + phone, now);
        System.out.println("[stub] " + kind + " sms code for " + phone + ": " + code);
        return "bank".equals(kind) ? r("00", "发送成功", "smsCode", code) : r("00", "发送成功");
    }

    private Map<String, Object> login(String phone, String smsCode) {
        String code = codes.get("login" + phone);
        if (code == null || !code.equals(smsCode)) return r("01", "验证码错误");
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            u = new Store.User();
            u.userId = "U" + (++seq);
            u.phone = phone;
            u.userName = phone;
            store.users.add(u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return r("00", "登录成功", "token", token);
    }

    private Map<String, Object> userInfo(Store.User u) {
        Map<String, Integer> count = new LinkedHashMap<>();
        double day = 0, total = 0;
        String today = fmt(String.valueOf(System.currentTimeMillis()), "yyyyMMdd");
        for (Store.Work w : store.works) {
            if (!w.userId.equals(u.userId)) continue;
            for (Store.Comment c : w.comments)
                if (c.review != null) for (String tag : c.review.commentTagList) count.merge(tag, 1, Integer::sum);
            if (done(w)) {
                double p = Double.parseDouble(store.task(w.storePieceworkId).price);
                total += p;
                if (fmt(w.endTime, "yyyyMMdd").equals(today)) day += p;
            }
        }
        List<Map<String, Object>> tags = new ArrayList<>();
        count.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(3)
                .forEach(e -> tags.add(kv("tagName", store.tagName(e.getKey()), "tagCount", String.valueOf(e.getValue()))));
        return r("00", "成功", "userName", u.userName, "phone", u.phone, "general", u.general, "userState", u.userState,
                "userInfoSts", u.userInfoSts, "dayIncome", money(day), "totalIncome", money(total), "userTagList", tags);
    }

    private Map<String, Object> take(Store.User u, Map<String, String> f, String status) {
        Store.Task t = store.task(f.get("storePieceworkId"));
        if (t == null) return r("01", "任务不存在");
        if (store.workOfTask(t.storePieceworkId) != null) return r("01", "该任务已被领取");
        if (!status.equals(t.status)) return r("01", "该任务不能" + ("01".equals(status) ? "抢单" : "接单"));
        if ("02".equals(status) && !u.userId.equals(t.assignUser)) return r("01", "该任务未指派给您");
        Store.Work w = new Store.Work();
        w.userPieceworkId = "W" + (++seq);
        w.userId = u.userId;
        w.storePieceworkId = t.storePieceworkId;
        w.status = "00";
        w.location = f.getOrDefault("location", "");
        store.works.add(w);
        return r("00", "01".equals(status) ? "抢单成功" : "接单成功");
    }

    /** a store task as AllowReceiptBean.ReceiptBean / ReceiptDetailsBean: taken tasks show 03-06 from the user's task */
    private Map<String, Object> receipt(Store.Task t) {
        Store.Work w = store.workOfTask(t.storePieceworkId);
        Store.User a = store.user(w != null ? w.userId : t.assignUser);
        Store.Model m = store.model(t.modelCode);
        return kv("storePieceworkId", t.storePieceworkId, "pieceworkStoreName", t.storeName,
                "pieceworkStoreAddress", t.storeAddress, "pieceworkModelName", m.modelName,
                "pieceworkStatus", w == null ? t.status : "0" + (3 + Integer.parseInt(w.status)),
                "pieceworkDate", t.date, "pieceworkPrice", t.price, "pieceworkAssignUser", a == null ? "" : a.userName,
                "remark", t.remark, "backImg", m.modelImgUrl);
    }

    /** a user's task as PieceworkListBean.Piecework */
    private Map<String, Object> piece(Store.Work w) {
        Store.Task t = store.task(w.storePieceworkId);
        Store.Model m = store.model(t.modelCode);
        return kv("userPieceworkId", w.userPieceworkId, "pieceworkStoreName", t.storeName, "pieceworkModelName", m.modelName,
                "pieceworkModelCode", t.modelCode, "pieceworkDate", t.date, "pieceworkPrice", t.price,
                "pieceworkAbnormalStatus", w.abnormal, "pieceworkStatus", w.status, "backImg", m.modelImgUrl,
                "reworkCount", w.reworkCount);
    }

    /** the month's (yyyyMM) finished work grouped by day, newest day first */
    private Map<String, Object> income(Store.User u, String month) {
        TreeMap<String, List<Map<String, Object>>> days = new TreeMap<>(Comparator.reverseOrder());
        Map<String, Double> sums = new HashMap<>();
        double total = 0;
        for (Store.Work w : store.works) {
            if (!w.userId.equals(u.userId) || !done(w) || !fmt(w.endTime, "yyyyMM").equals(month)) continue;
            Store.Task t = store.task(w.storePieceworkId);
            double p = Double.parseDouble(t.price);
            String day = fmt(w.endTime, "yyyy-MM-dd");
            days.computeIfAbsent(day, k -> new ArrayList<>()).add(kv("incomeTime", fmt(w.endTime, "HH:mm"),
                    "pieceworkName", t.storeName + " " + store.model(t.modelCode).modelName, "income", money(p)));
            sums.merge(day, p, Double::sum);
            total += p;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        days.forEach((day, items) -> list.add(kv("incomeDay", day, "incomeDaily", money(sums.get(day)), "dailyIncomeList", items)));
        return r("00", "成功", "incomeMonth", month.length() == 6 ? month.substring(0, 4) + "-" + month.substring(4) : month,
                "incomeMonthly", money(total), "dailySummaryList", list);
    }

    private Map<String, Object> saveBank(Store.User u, Map<String, String> f) {
        String code = codes.get("bank" + f.get("phone"));
        if (code == null || !code.equals(f.get("smsCode"))) return r("01", "验证码错误");
        String card = f.getOrDefault("cardNum", "").replace(" ", "");
        if (card.isEmpty() || blank(f.get("name"))) return r("01", "请完善银行卡信息");
        String bin = bin(card);
        u.bank = kv("bankName", blank(f.get("bankName")) ? bin : f.get("bankName"), "cardNum", card,
                "imgUrl", baseUrl() + "img/card_" + (bin.isEmpty() ? "other" : bin.toLowerCase(Locale.ROOT)) + ".png",
                "createTime", String.valueOf(System.currentTimeMillis()), "name", f.get("name"), "phone", f.get("phone"));
        return r("00", "绑定成功");
    }

    private Map<String, Object> upload(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return r("01", "上传失败");
        String name = "F" + (++seq) + (bytes[0] == (byte) 0x89 ? ".png" : bytes[0] == (byte) 0xFF ? ".jpg" : ".bin");
        files.put(name, bytes);
        return r("00", "上传成功", "imgUrl", baseUrl() + "files/" + name);
    }

    /** verification: 0101 -> 0102 -> 0103, verified (userState 02) once all three are stored */
    private Map<String, Object> step(Store.User u, String sts) {
        if (u.userInfoSts.compareTo(sts) < 0) u.userInfoSts = sts;
        if (u.personal != null && u.health != null && u.contract != null) u.userState = "02";
        return r("00", "保存成功");
    }

    private Map<String, Object> saved(Map<String, Object> m) {
        if (m == null) return r("01", "暂无信息");
        Map<String, Object> d = r("00", "成功");
        d.putAll(m);
        return d;
    }

    private String bin(String card) {
        String best = "";
        for (Map.Entry<String, String> e : store.bins.entrySet())
            if (card != null && card.startsWith(e.getKey()) && e.getKey().length() > best.length()) best = e.getKey();
        return best.isEmpty() ? "" : store.bins.get(best);
    }

    private List<String> names(List<String> codes) {
        List<String> out = new ArrayList<>();
        for (String c : codes) out.add(store.tagName(c));
        return out;
    }

    /** a JSON array string (or a comma list) of strings */
    private List<String> list(String s) {
        if (blank(s)) return new ArrayList<>();
        try {
            List<String> l = gson.fromJson(s, LIST);
            if (l != null) return l;
        } catch (RuntimeException ignored) {
        }
        return new ArrayList<>(Arrays.asList(s.split(",")));
    }

    private static boolean done(Store.Work w) {
        return "02".equals(w.status) || "03".equals(w.status);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> f) {
        int per = num(f.get("perPage"), 20), cur = Math.max(1, num(f.get("currentPage"), 1));
        if (per <= 0) per = 20;
        int from = (int) Math.min(all.size(), (long) (cur - 1) * per);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static String fmt(String ms, String pattern) {
        return blank(ms) ? "" : new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(Long.parseLong(ms)));
    }

    private static Map<String, Object> kv(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> r(String code, String msg, Object... more) {
        Map<String, Object> m = kv("resultCode", code, "resultMesg", msg);
        m.putAll(kv(more));
        return m;
    }

    /** 3DES (DESede/ECB/PKCS5Padding, key ThreeDES.KEY) with Base64; null when the input does not decrypt */
    static String des(int mode, String s) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(ThreeDES.KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
            if (mode == Cipher.ENCRYPT_MODE)
                return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02X", b));
        return sb.toString();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (body == null) return m;
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    /** a solid-colour PNG, its colour from the name */
    private byte[] png(String name) throws IOException {
        byte[] b = images.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(),
                    Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, b = out.toByteArray());
        }
        return b;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
