/*
 * Stands in for the account side of the app's backend: WeChat sign-in and the binds of a phone
 * or a WeChat account (c=Default&a=...), feedback, VIP products and orders, the device reports
 * sent at start and in the background, and Qiniu, the storage service the app uploads images
 * to. Compiled for the tests and the start only; BackendStub hands it these endpoints.
 *
 * A WeChat authorization code stands for one WeChat account: the same code signs the same user
 * in again. A user made by WeChat sign-in has no phone until BindIDActivity binds one.
 *
 * Qiniu: QiniuToken issues an upload token ("ak:sig:<url-safe base64 of the put policy>"). The
 * upload hosts written in the app (plain http) are reached through the JVM's http.proxyHost, which
 * BackendStub.start() points at this server; a proxied POST is an upload (multipart fields token,
 * file, optional key; the key defaults to the file's hash), answered {"key":..,"hash":..}, and a
 * proxied GET of a kept key gives the file back, as the bucket's download host does.
 *
 * VIP purchase is billing: orders are kept and stay unpaid, VIP is never granted.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import backend.BackendStub.Refused;
import backend.BackendStub.User;

public class AccountBackend {
    /** VIP products: productId, title, price, crossed-out price, months */
    static final String[][] PRODUCTS = {{"vip_month", "月卡", "12", "15", "1"}, {"vip_half_year", "半年卡", "58", "90", "6"},
            {"vip_year", "年卡", "98", "180", "12"}};
    /** Seconds an upload token is good for */
    static final int TOKEN_LIFE = 3600;

    static final Map<String, User> wechats = new HashMap<>();          // WeChat code -> user
    static final Map<String, Long> tokens = new HashMap<>();           // upload token -> deadline
    static final Map<String, byte[]> files = new HashMap<>();          // Qiniu key -> file
    static final List<JsonObject> feedbacks = new ArrayList<>();
    static final List<JsonObject> orders = new ArrayList<>();
    static final Map<String, Map<String, String>> devices = new HashMap<>(); // deviceUid -> last report

    static JsonObject answer(String api, Map<String, String> p) throws Refused {
        switch (api) {
            case "c=Default&a=AppWechatLogin":
                return wechatLogin(p.get("code"));
            case "c=Default&a=GetSmsCheckCode":
                BackendStub.user(p);
                return BackendStub.sms(p.get("tel"));
            case "c=Default&a=AppBindMobile":
                return bindMobile(BackendStub.user(p), p.get("tel"), p.get("code"));
            case "c=Default&a=AppBindWechat":
                return bindWechat(BackendStub.user(p), p.get("code"));
            case "c=Default&a=BindShumeng":
                BackendStub.user(p);
                device(p);
                return new JsonObject();
            case "V1_Account_Device/ClientInfo":
                return clientInfo(p);
            case "V1_Account_Device/PushToken":
                device(p);
                return new JsonObject();
            case "V1_Common_Upload/QiniuToken":
                return BackendStub.object("token", token());
            case "V3_User_Feedback/Add":
                return feedback(p);
            case "V1_Buy_Vip/GetInfo":
                return vipInfo(BackendStub.user(p));
            case "V1_Buy_Vip/CreateOrder":
                return order(BackendStub.user(p), p.get("productId"));
            default:
                throw new Refused(404, "未知接口：" + api);
        }
    }

    // ---- WeChat

    /**
     * Signs in the user of the WeChat account that code stands for, made on its first sign-in.
     * isBindMobile false sends the app on to bind a phone with this session.
     */
    static JsonObject wechatLogin(String code) throws Refused {
        if (code == null || code.isEmpty()) {
            throw new Refused(1, "微信授权失败");
        }
        User u = wechats.get(code);
        if (u == null) {
            u = new User();
            u.id = ++BackendStub.lastId;
            u.mobile = "";
            u.nickname = "微信用户" + u.id;
            u.wechat = code;
            wechats.put(code, u);
        }
        JsonObject data = BackendStub.signIn(u);
        data.addProperty("isBindMobile", !u.mobile.isEmpty());
        return data;
    }

    /**
     * Binds phone (checked by its SMS code) to u. A phone that already has a user of its own
     * takes u's WeChat account instead, unless it has one already.
     */
    static JsonObject bindMobile(User u, String phone, String code) throws Refused {
        if (!BackendStub.codeOk(phone, code)) {
            throw new Refused(1, "验证码错误");
        }
        User owner = BackendStub.users.get(phone);
        if (owner != null && owner != u) {
            if (owner.wechat != null || u.wechat == null) {
                throw new Refused(1, "当前手机已同其他用户绑定");
            }
            owner.wechat = u.wechat;
            wechats.put(u.wechat, owner);
            u.wechat = null;
        } else {
            BackendStub.users.remove(u.mobile);
            u.mobile = phone;
            BackendStub.users.put(phone, u);
        }
        return new JsonObject();
    }

    static JsonObject bindWechat(User u, String code) throws Refused {
        User owner = wechats.get(code);
        if (owner != null && owner != u) {
            throw new Refused(500012, "该微信已被注册过");
        }
        wechats.remove(u.wechat);
        u.wechat = code;
        wechats.put(code, u);
        return new JsonObject();
    }

    // ---- device reports

    static void device(Map<String, String> p) {
        Map<String, String> report = devices.get(p.get("deviceUid"));
        if (report == null) {
            report = new HashMap<>();
            devices.put(p.get("deviceUid"), report);
        }
        report.putAll(p);
    }

    /**
     * Keeps the device's report and answers the app settings BootLoad stores: the share text and
     * link; the share and repeat prompts are off.
     */
    static JsonObject clientInfo(Map<String, String> p) {
        device(p);
        JsonObject data = BackendStub.object("uploadDeviceInfoInterval", 10);
        data.addProperty("guideSharedInterval", 0);
        data.addProperty("repeatAlertInterval", 0);
        data.addProperty("guideSharedStatus", -1);
        data.addProperty("guideText", "");
        data.addProperty("guideSharedText", "");
        data.addProperty("sharedText", "记账就用它，随手一记，月底不慌");
        data.addProperty("sharedURL", "https://m.bookkeeping.example/download");
        data.addProperty("contactList", "");
        data.addProperty("feedBackText", "");
        return data;
    }

    // ---- feedback

    static JsonObject feedback(Map<String, String> p) throws Refused {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refused(1, "请填写反馈内容");
        }
        JsonObject f = new JsonObject();
        for (String field : new String[]{"content", "email", "mobile_phone", "qq", "screenshot", "client_version", "user_system", "deviceUid"}) {
            if (p.containsKey(field)) {
                f.addProperty(field, p.get(field));
            }
        }
        User u = BackendStub.sessions.get(p.get("loginSessionKey"));
        f.addProperty("userId", u == null ? 0 : u.id);
        feedbacks.add(f);
        return new JsonObject();
    }

    /**
     * The feedback stored last, or null; lets a test read what reached the server.
     */
    public static synchronized JsonObject lastFeedback() {
        return feedbacks.isEmpty() ? null : feedbacks.get(feedbacks.size() - 1);
    }

    // ---- VIP

    /**
     * The products (as both VIP screens read them), the page texts of VipFunctionActivity, and
     * no members yet: no one ever pays here.
     */
    static JsonObject vipInfo(User u) {
        JsonArray products = new JsonArray();
        for (String[] product : PRODUCTS) {
            JsonObject o = BackendStub.object("productId", product[0]);
            o.addProperty("skuId", product[0]);
            o.addProperty("title", product[1]);
            o.addProperty("price", product[2]);
            o.addProperty("delPrice", product[3]);
            o.addProperty("tips", product[4] + "个月");
            o.addProperty("store_tips", "");
            JsonObject content = BackendStub.object("title", product[1] + "特权");
            content.add("content", new JsonArray());
            o.add("content", content);
            products.add(o);
        }
        JsonObject data = BackendStub.object("userNum", "0");
        data.addProperty("userId", String.valueOf(u.id));
        data.add("avatorArr", new JsonArray());
        data.add("productsInfo", products);
        JsonObject newPage = BackendStub.object("bgUrl", "");
        newPage.addProperty("imgUrl", "");
        newPage.addProperty("smallTitle", "会员特权");
        newPage.addProperty("bigTitleLeft", "开通");
        newPage.addProperty("bigTitleRight", "会员");
        for (String name : new String[]{"yjVip", "ldVip"}) {
            JsonObject section = BackendStub.object("title", "会员专享");
            section.addProperty("tag", "去广告");
            section.add("content", new JsonArray());
            newPage.add(name, section);
        }
        data.add("newPage", newPage);
        JsonObject paySuccess = new JsonObject();
        for (String name : new String[]{"all_year", "half_year"}) {
            JsonObject meal = BackendStub.object("title", "开通成功");
            meal.addProperty("tips", "");
            meal.addProperty("btn", "我知道了");
            meal.addProperty("pic", "");
            meal.addProperty("url", "");
            paySuccess.add(name, meal);
        }
        data.add("paySuccess", paySuccess);
        return data;
    }

    /**
     * Keeps an unpaid order for a listed product. No payment is started (weixinPayInfo carries
     * no data), so the order stays unpaid.
     */
    static JsonObject order(User u, String productId) throws Refused {
        String[] product = null;
        for (String[] x : PRODUCTS) {
            if (x[0].equals(productId)) {
                product = x;
            }
        }
        if (product == null) {
            throw new Refused(1, "商品不存在");
        }
        JsonObject o = BackendStub.object("orderId", String.valueOf(++BackendStub.lastId));
        o.addProperty("userId", u.id);
        o.addProperty("productId", productId);
        o.addProperty("price", product[2]);
        o.addProperty("paid", false);
        orders.add(o);
        JsonObject data = BackendStub.object("orderId", o.get("orderId").getAsString());
        data.add("weixinPayInfo", new JsonObject());
        return data;
    }

    /**
     * The orders kept so far; lets a test see what was bought.
     */
    public static synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    // ---- Qiniu

    static String token() {
        JsonObject policy = BackendStub.object("scope", "bookkeeping");
        policy.addProperty("deadline", BackendStub.now() + TOKEN_LIFE);
        String token = "stand-in:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        tokens.put(token, BackendStub.now() + TOKEN_LIFE);
        return token;
    }

    /**
     * A request for another host, come through the proxy setting: Qiniu's upload (POST) or
     * download (GET) host.
     */
    static void qiniu(HttpExchange exchange) throws IOException {
        byte[] body = BackendStub.read(exchange.getRequestBody());
        int status = 200;
        byte[] out;
        String type = "application/json";
        synchronized (BackendStub.class) {
            if (exchange.getRequestMethod().equals("GET")) {
                out = files.get(exchange.getRequestURI().getPath().replaceAll("^/+", ""));
                type = "image/jpeg";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                JsonObject reply = new JsonObject();
                Map<String, byte[]> form = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
                Long deadline = tokens.get(token);
                if (deadline == null || deadline < BackendStub.now()) {
                    status = 401;
                    reply.addProperty("error", "bad token");
                } else if (!form.containsKey("file")) {
                    status = 400;
                    reply.addProperty("error", "file is empty");
                } else {
                    String hash = hash(form.get("file"));
                    String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
                    files.put(key, form.get("file"));
                    reply.addProperty("key", key);
                    reply.addProperty("hash", hash);
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /**
     * The file kept under key, or null.
     */
    public static synchronized byte[] file(String key) {
        return files.get(key);
    }

    /**
     * The parts of a multipart/form-data body by field name.
     */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> form = new HashMap<>();
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            form.put(field, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    /**
     * Qiniu's hash of a file up to 4 MB: url-safe base64 of 0x16 and the file's SHA-1.
     */
    static String hash(byte[] file) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            byte[] etag = new byte[sha1.length + 1];
            etag[0] = 0x16;
            System.arraycopy(sha1, 0, etag, 1, sha1.length);
            return Base64.getUrlEncoder().encodeToString(etag);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
