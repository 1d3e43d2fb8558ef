/*
 * Stands in for the app's backend servers (every host the app's HttpUtils / MyHtttpsUtils call),
 * which can't be had here. It is compiled for the tests and the start only, never into the app.
 *
 * One HTTP server on 127.0.0.1 and a free port, data in memory. start() brings it up and sets the
 * system property "backend.url" to its base URL; the app's HttpUtils then puts that in place of
 * the scheme and host of every request. The endpoint is the path ("V4_Account_Charge/SysncUp")
 * or, for "...php?c=X&a=Y" calls, "c=X&a=Y". Parameters are the form body plus the query; "data"
 * holds URL-encoded JSON, as the app sends it.
 *
 * Replies use the envelope the app parses: {"error_no":0,"data":{...,"data":<child>}}, or
 * {"error_no":n,"error_msg":".."} when refused (100: unknown session, 404: unknown endpoint).
 * Sign-in is a plain stand-in: an SMS code is issued for any phone and printed, not sent.
 * VIP purchase always answers unpaid. start() also sets http.proxyHost/http.proxyPort to this
 * server, so the plain-http Qiniu hosts the app names come here (AccountBackend answers them).
 * Recurring bill templates turn into their due bills when the book's bills are synced down.
 */
package backend;

import com.google.gson.JsonArray;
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
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendStub {
    /** The system property the app's HttpUtils reads */
    public static final String PROPERTY = "backend.url";
    /** Bills per page of V4_Account_Charge/SysncDown */
    static final int PAGE = 100;

    static HttpServer server;
    static int lastId = 0;
    static final Random random = new Random();

    static class User {
        int id;
        String mobile;
        String nickname;
        int gender;
        String birthday = "";
        String photo = "";
        JsonElement settings;
        int coins;
        String signDay = "";
        String againDay = "";
        String wechat;      // the WeChat account bound, by its authorization code
    }

    static class Refused extends Exception {
        int errorNo;

        Refused(int errorNo, String message) {
            super(message);
            this.errorNo = errorNo;
        }
    }

    static final Map<String, User> users = new HashMap<>();        // by phone
    static final Map<String, User> sessions = new HashMap<>();     // by loginSessionKey
    static final Map<String, String> smsCodes = new HashMap<>();   // phone -> code
    static final Map<String, User> checkCodes = new HashMap<>();   // phone change: token of step 1
    static final Map<Integer, JsonObject> books = new TreeMap<>();
    static final Map<Integer, Set<Integer>> members = new HashMap<>();
    static final Map<Integer, Integer> current = new HashMap<>(); // userId -> current book
    static final Map<Integer, JsonObject> cates = new TreeMap<>();
    static final Map<Integer, JsonObject> charges = new TreeMap<>();
    static final Map<Integer, JsonObject> assets = new TreeMap<>();
    static final Map<Integer, JsonObject> assetLogs = new TreeMap<>();
    /** Coins of a daily sign-in */
    static final int SIGN_COIN = 10;
    static final String[] ARTICLES = {"每月记账的三个好习惯", "如何做一份家庭预算"};
    static final Map<Integer, JsonObject> autos = new TreeMap<>();  // recurring bill templates
    static final Map<Integer, String> autoBilled = new HashMap<>();  // template id -> last day billed (yyyyMMdd)
    static final Map<String, JsonArray> backups = new HashMap<>();   // "userId/dataType" -> rows

    /**
     * Starts the server once and sets PROPERTY. Returns its base URL, e.g. "http://127.0.0.1:40123".
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", BackendStub::handle);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(PROPERTY, url);
        // plain-http hosts the app names itself (Qiniu's) come here too; 127.0.0.1 stays direct
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return url;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host != null && !host.equals("127.0.0.1")) {
            AccountBackend.qiniu(exchange);
            return;
        }
        byte[] file = served(exchange.getRequestURI().getPath());
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
            return;
        }
        Map<String, String> p = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), p);
        form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        String api = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (api.isEmpty() || api.endsWith(".php")) {
            api = "c=" + p.get("c") + "&a=" + p.get("a");
        }
        JsonObject reply = new JsonObject();
        try {
            JsonObject data;
            synchronized (BackendStub.class) {
                data = answer(api, p);
            }
            reply.addProperty("error_no", 0);
            reply.add("data", data);
        } catch (Refused r) {
            reply.addProperty("error_no", r.errorNo);
            reply.addProperty("error_msg", r.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("error_no", 1);
            reply.addProperty("error_msg", "参数错误：" + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    static JsonObject answer(String api, Map<String, String> p) throws Refused {
        switch (api) {
            // sign-in
            case "V1_User_User/GetSmsCheckCode":
                return sms(p.get("tel"));
            case "V1_User_User/ForgetGesture":
                user(p);
                return sms(p.get("tel"));
            case "V1_User_User/Login":
                return login(p.get("tel"), p.get("code"));
            case "V1_User_User/CheckGestureSmsCode":
                return codeOk(p.get("tel"), p.get("code")) ? child(result("code", 1, "验证成功")) : child(result("code", 0, "验证码错误"));
            // WeChat sign-in and binds, device reports, uploads, feedback, VIP: AccountBackend
            case "c=Default&a=AppWechatLogin":
            case "c=Default&a=GetSmsCheckCode":
            case "c=Default&a=AppBindMobile":
            case "c=Default&a=AppBindWechat":
            case "c=Default&a=BindShumeng":
            case "V1_Account_Device/ClientInfo":
            case "V1_Account_Device/PushToken":
            case "V1_Common_Upload/QiniuToken":
            case "V3_User_Feedback/Add":
            case "V1_Buy_Vip/GetInfo":
            case "V1_Buy_Vip/CreateOrder":
                return AccountBackend.answer(api, p);
            case "V1_Account_User/GlobalCheck": {
                JsonObject data = new JsonObject();
                data.addProperty("loginStatus", sessions.containsKey(p.get("loginSessionKey")) ? 1 : 0);
                data.addProperty("systm", now());
                return data;
            }
            case "c=Default&a=GetUserData":
                return userData(user(p));
            case "V1_Task_Test/DaySign":
                return daySign(user(p));
            case "V1_Task_Test/HourSign":
                return hourSign(user(p), "1".equals(p.get("click")));
            case "V1_Account_UserInfo/InfoUpdate":
                return infoUpdate(user(p), p);
            case "V1_User_ProfileSetting/GetSettingInfo": {
                User u = user(p);
                return u.settings == null ? new JsonObject() : child(u.settings);
            }
            case "V1_User_ProfileSetting/post": {
                user(p).settings = new JsonParser().parse(decode(p.get("data")));
                JsonObject data = new JsonObject();
                data.addProperty("flag", true);
                return data;
            }
            // change of the bound phone: old number, then new number
            case "V3_User_Account/GetSmsCheckCode":
                return phoneCode(user(p), p);
            case "V3_User_Account/FormerMobileCheck":
                return formerMobileCheck(user(p), p.get("tel"), p.get("code"));
            case "V3_User_Account/MobileModify":
                return mobileModify(user(p), p);
            // the start: hot updates, ads, new versions, the shop; coins of videos, reading, tasks and bills
            case "Version/GetHotUpdateFile":
                return child(hotUpdates(num(p.get("versionCode"))));
            case "c=Ajax_Open&a=Open":
                return child(openAd(p.get("size")));
            case "V1_Task_News/IndexArticleList":
                return object("isShow", "0");
            case "Default/ClientUpdate":
                if (client == null || client.version <= num(p.get("versionNumber"))) {
                    throw new Refused(1, "已是最新版本");
                }
                return clientUpdate();
            case "Default/AutoUpdate":
                return autoUpdate(num(p.get("versionNumber")));
            case "V1_Task_News/ToutiaoAdShow":
                return child(adConfig());
            case "V1_User_Task/Share": {
                JsonObject share = object("title", "预记商城");
                share.addProperty("description", "好物精选，记账也能省钱");
                share.addProperty("url", p.get("url"));
                share.addProperty("icon", fileUrl(SHARE_IMAGE));
                return child(share);
            }
            case "V1_Article_List/Pv": {
                String docId = p.get("docId");
                pvs.put(docId, pvs.containsKey(docId) ? pvs.get(docId) + 1 : 1);
                JsonObject data = object("docId", docId);
                data.addProperty("pv", pvs.get(docId));
                return data;
            }
            case "c=RedPacket_Default&a=Default":
                return redPacket();
            case "V1_Task_Test/VideoCoin":
                return credit(user(p), VIDEO_COIN * ("1".equals(p.get("isDouble")) ? 2 : 1));
            case "V1_Task_Test/FinishTask":
                return credit(user(p), TASK_COIN * ("1".equals(p.get("isDouble")) ? 2 : 1));
            case "V1_Task_Test/ArticleCoin":
                return credit(user(p), ARTICLE_COIN);
            case "c=UserTask_Signin&a=ChargeTask": {
                User u = user(p);
                boolean first = !today().equals(chargeDays.get(u.id));
                chargeDays.put(u.id, today());
                JsonObject data = first ? credit(u, CHARGE_COIN) : object("coin", 0);
                data.addProperty("flag", first ? 1 : 0);
                data.addProperty("point", first ? CHARGE_COIN : 0);
                return data;
            }
            // Discovery: one page of articles, later pages empty
            case "V1_Article_List/Get":
                return articles(num(p.get("page")));
            // sync of books, categories, bills and asset accounts; backups of bills (1) and categories (2)
            case "V4_Account_Account/SysncUp":
                return bookUp(user(p), items(p));
            case "V4_Account_Account/SysncDown":
                return bookDown(user(p));
            case "V4_Account_Account/GetVersion":
                return version(user(p), num(p.get("accountId")));
            case "V4_Account_Account/CurrentAccount": {
                User u = user(p);
                int accountId = num(p.get("accountId"));
                if (book(u, accountId) != null) {
                    current.put(u.id, accountId);
                }
                return new JsonObject();
            }
            case "V4_Account_Category/SysncUp":
                return cateUp(user(p), num(p.get("accountId")), items(p));
            case "V4_Account_Category/SysncDown":
                return cateDown(user(p), num(p.get("accountId")));
            case "V4_Account_Charge/SysncUp":
                return chargeUp(user(p), num(p.get("accountId")), items(p));
            case "V4_Account_Charge/SysncDown":
                return chargeDown(user(p), num(p.get("accountId")), num(p.get("minId")), num(p.get("version")));
            case "V1_Account_Charge/BackupUp":
                backups.put(user(p).id + "/" + p.get("dataType"), items(p));
                return new JsonObject();
            case "V4_Account_Asset/SysncUp":
                return upsert(assets, user(p), items(p), "clientUid", "assetId", "accountTypeUid", "accountName",
                        "accountType", "isCredit", "amount", "payType", "remark", "repayDate", "cardLastNumber", "isRemind");
            case "V4_Account_Asset/SysncDown":
                return child(mine(assets, user(p)));
            case "V4_Account_Asset/SysncUpLog":
                return upsert(assetLogs, user(p), items(p), "uid", "assetLogId", "assetId", "amount", "balance", "remark");
            case "V4_Account_Asset/SysncDownLog":
                return child(mine(assetLogs, user(p)));
            // members of a shared book, its "all members record" and reminder switches
            case "V4_Account_User/SysncDown":
                return memberDown(user(p), num(p.get("accountId")));
            case "V4_Account_User/EditPermission":
                return memberEdit(user(p), items(p), false);
            case "V4_Account_User/DelUser":
                return memberEdit(user(p), items(p), true);
            case "V4_Account_Account/ShareData":
                return shareData(user(p), num(p.get("accountId")));
            case "V4_Account_Account/EditRemind": {
                JsonObject b = book(user(p), num(p.get("accountId")));
                if (b != null) {
                    b.addProperty("chargeRemain", num(p.get("chargeRemain")));
                }
                JsonObject data = new JsonObject();
                data.addProperty("status", b != null);
                return data;
            }
            // recurring (automatic) bills: templates per user and book
            case "V1_Account_Auto/List":
                return autoList(user(p), num(p.get("account_id")));
            case "V1_Account_Auto/Set":
                return autoSet(user(p), p, false);
            case "V1_Account_Auto/Change":
                return child(autoSet(user(p), p, true));
            case "V1_Account_Auto/Cancel": {
                JsonObject auto = autos.get(num(p.get("id")));
                if (auto == null || auto.get("user_id").getAsInt() != user(p).id) {
                    return result("code", 1, "记录不存在");
                }
                auto.addProperty("is_delete", "1");
                return result("code", 0, "删除成功");
            }
            default:
                return GroupBackend.answer(api, p);
        }
    }

    // ---- users and sign-in

    static User user(Map<String, String> p) throws Refused {
        User u = sessions.get(p.get("loginSessionKey"));
        if (u == null) {
            throw new Refused(100, "登录已失效，请重新登录");
        }
        return u;
    }

    /**
     * Issues a code for phone and prints it in place of the SMS.
     */
    static JsonObject sms(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        JsonObject result = result("code", 1, "短信发送成功");
        result.add("smsState", result("code", 1, "验证码已发送"));
        return child(result);
    }

    /**
     * The code last issued for phone and not yet used, or null; lets a test read the "SMS".
     */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * True when code is the one issued for phone; a code is good for one use.
     */
    static boolean codeOk(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    static JsonObject login(String phone, String code) {
        if (!codeOk(phone, code)) {
            return child(result("code", 0, "验证码错误"));
        }
        User u = users.get(phone);
        if (u == null) {
            u = new User();
            u.id = ++lastId;
            u.mobile = phone;
            u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            users.put(phone, u);
        }
        return signIn(u);
    }

    /**
     * Opens a session for u: loginSessionKey and userInfo.
     */
    static JsonObject signIn(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u);
        JsonObject data = child(result("code", 1, "登录成功"));
        data.addProperty("loginSessionKey", key);
        data.add("userInfo", userInfo(u));
        return data;
    }

    static JsonObject userInfo(User u) {
        JsonObject info = new JsonObject();
        info.addProperty("id", u.id);
        info.addProperty("user_id", u.id);
        info.addProperty("mobile", u.mobile);
        info.addProperty("nickname", u.nickname);
        info.addProperty("avator", u.photo);
        info.addProperty("photo", u.photo);
        info.addProperty("gender", u.gender);
        info.addProperty("birthday", u.birthday);
        return info;
    }

    /**
     * c=Default&a=GetUserData: profile, coins (status "1" once signed in today), no wallet money, not VIP.
     */
    static JsonObject userData(User u) {
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo(u));
        data.addProperty("isBindMobile", true);
        data.addProperty("isBindWechat", u.wechat != null);
        data.add("openInfo", object("nickname", u.wechat != null ? u.nickname : ""));
        data.add("wallet", object("money", "0.00"));
        JsonObject coinInfo = object("status", today().equals(u.signDay) ? "1" : "0");
        coinInfo.addProperty("sign_coin", String.valueOf(SIGN_COIN));
        coinInfo.addProperty("coin_today", String.valueOf(u.coins));
        coinInfo.addProperty("coin_tomorrow", String.valueOf(SIGN_COIN));
        data.add("coinInfo", coinInfo);
        data.add("showCtl", new JsonObject());
        data.add("loan", new JsonObject());
        JsonObject leadbar = object("title", "");
        leadbar.addProperty("action", "");
        leadbar.addProperty("showNum", 0);
        data.add("leadbar", leadbar);
        JsonObject vipInfo = object("isVip", "0");
        vipInfo.addProperty("endDate", "");
        vipInfo.addProperty("signOnceAgain", "0");
        data.add("vipInfo", vipInfo);
        JsonObject videoInfo = object("isShow", videoShow ? "1" : "0");
        videoInfo.add("videoSdkType", videoSdkTypes());
        data.add("videoInfo", videoInfo);
        return data;
    }

    /**
     * V1_Article_List/Get: the article list of page (only page 0 has any; the second is another
     * source's, whose page views the app posts). With the read-to-earn ring on, each link carries
     * progressCoin and reading one earns ARTICLE_COIN.
     */
    static JsonObject articles(int page) {
        JsonArray list = new JsonArray();
        for (int i = 1; page == 0 && i <= ARTICLES.length; i++) {
            JsonObject a = object("doc_id", String.valueOf(i));
            a.addProperty("title", ARTICLES[i - 1]);
            a.addProperty("show_type", "1");
            a.addProperty("is_other_article", i > 1 ? "1" : "0");
            a.addProperty("source", "预记");
            a.addProperty("beautify_date_str", "今天");
            a.addProperty("hot_url", "https://www.example.com/article/" + i + ".html" + (articleCoinShow ? "?progressCoin=" + ARTICLE_COIN : ""));
            JsonArray img = new JsonArray();
            img.add("https://www.example.com/article/" + i + ".png");
            a.add("img_arr", img);
            list.add(a);
        }
        JsonObject data = new JsonObject();
        JsonObject coinInfo = object("isShow", articleCoinShow ? "1" : "0");
        coinInfo.addProperty("coin", String.valueOf(ARTICLE_COIN));
        data.add("acticleCoinInfo", coinInfo);
        data.add("list", list);
        return data;
    }

    /**
     * V1_Task_Test/DaySign: SIGN_COIN coins once a day. adData's adType (signAdType) picks the
     * app's dialog: "1" SignDialog1 with its reward video. The second sign of a day pays nothing
     * and offers one more reward video (onceAgain "1": SignDialog2, paid by VideoCoin); any later
     * one is refused (500001).
     */
    static JsonObject daySign(User u) throws Refused {
        boolean again = today().equals(u.signDay);
        if (again && today().equals(u.againDay)) {
            throw new Refused(500001, "今天已签到");
        }
        int coin = again ? 0 : SIGN_COIN;
        if (again) {
            u.againDay = today();
        }
        u.signDay = today();
        u.coins += coin;
        JsonObject adData = object("adType", signAdType);
        adData.add("videoSdkType", videoSdkTypes());
        adData.addProperty("onceAgain", again ? "1" : "0");
        adData.addProperty("tips", again ? "今天已签到，看视频再领金币" : "签到成功，金币+" + SIGN_COIN);
        adData.addProperty("desc", again ? "看视频领金币" : "我知道了");
        adData.addProperty("url", "");
        adData.addProperty("img", "");
        JsonObject data = object("coin", coin);
        data.add("adData", adData);
        return data;
    }

    static JsonObject infoUpdate(User u, Map<String, String> p) {
        if (p.containsKey("nickname")) {
            u.nickname = decode(p.get("nickname"));
        }
        if (p.containsKey("gender")) {
            u.gender = num(p.get("gender"));
        }
        if (p.containsKey("birthday")) {
            u.birthday = p.get("birthday");
        }
        if (p.containsKey("avator")) {
            u.photo = p.get("avator");
        }
        return new JsonObject();
    }

    /**
     * Code for the old number (action "former") or, with step 1's checkCode, for a new number
     * that no one else has.
     */
    static JsonObject phoneCode(User u, Map<String, String> p) throws Refused {
        String phone = p.get("tel");
        if ("former".equals(p.get("action"))) {
            if (!phone.equals(u.mobile)) {
                throw new Refused(1, "手机号与当前账号不符");
            }
        } else {
            if (checkCodes.get(p.get("checkCode")) != u) {
                throw new Refused(1, "请先验证原手机号");
            }
            if (users.containsKey(phone)) {
                throw new Refused(1, "当前手机已同其他用户绑定");
            }
        }
        return sms(phone);
    }

    static JsonObject formerMobileCheck(User u, String phone, String code) {
        if (!phone.equals(u.mobile) || !codeOk(phone, code)) {
            return child(result("code", 0, "验证码错误"));
        }
        String checkCode = UUID.randomUUID().toString().replace("-", "");
        checkCodes.put(checkCode, u);
        JsonObject result = result("code", 1, "验证成功");
        result.addProperty("checkCode", checkCode);
        return child(result);
    }

    static JsonObject mobileModify(User u, Map<String, String> p) {
        String phone = p.get("targetTel");
        if (checkCodes.get(p.get("checkCode")) != u || !codeOk(phone, p.get("code"))) {
            return child(result("status", 0, "验证码错误"));
        }
        if (users.containsKey(phone)) {
            return child(result("status", 401, "当前手机已同其他用户绑定"));
        }
        checkCodes.remove(p.get("checkCode"));
        users.remove(u.mobile);
        u.mobile = phone;
        users.put(phone, u);
        return child(result("status", 1, "修改成功"));
    }

    // ---- books

    /**
     * The book, if u is one of its members.
     */
    static JsonObject book(User u, int accountId) {
        Set<Integer> in = members.get(accountId);
        return in != null && in.contains(u.id) ? books.get(accountId) : null;
    }

    static JsonObject bookUp(User u, JsonArray items) {
        JsonObject ids = new JsonObject();
        JsonArray done = new JsonArray();
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            String action = str(o, "actionType", "add");
            if (action.equals("add")) {
                String uuid = str(o, "accountUuid", "");
                JsonObject b = null;
                for (JsonObject x : books.values()) {
                    if (x.get("accountUuid").getAsString().equals(uuid) && x.get("isDelete").getAsInt() == 0
                            && book(u, x.get("accountId").getAsInt()) != null) {
                        b = x;
                    }
                }
                if (b == null) {
                    int id = ++lastId;
                    b = object("accountId", id);
                    b.addProperty("accountUuid", uuid);
                    b.addProperty("createUserId", u.id);
                    b.addProperty("createTm", now());
                    b.addProperty("isDelete", 0);
                    b.addProperty("permission", "2");
                    b.addProperty("chargeRemain", 0);
                    b.addProperty("version", 0);
                    b.addProperty("categoryVersion", 0);
                    b.addProperty("versionTm", now());
                    b.addProperty("accountType", "1");
                    b.addProperty("budgetStartDay", "1");
                    b.addProperty("budgetMoney", "0");
                    b.addProperty("budgetOverRemain", "2");
                    books.put(id, b);
                    members.put(id, new HashSet<Integer>());
                    members.get(id).add(u.id);
                    if (!current.containsKey(u.id)) {
                        current.put(u.id, id);
                    }
                }
                copy(b, o, "name", "accountType", "budgetStartDay", "budgetMoney", "budgetOverRemain");
                ids.addProperty(uuid, b.get("accountId").getAsString());
            } else {
                int id = num(str(o, "accountId", "0"));
                JsonObject b = book(u, id);
                if (b == null) {
                    continue;
                }
                if (!action.equals("del")) {
                    copy(b, o, "name", "accountType", "budgetStartDay", "budgetMoney", "budgetOverRemain");
                } else if (b.get("createUserId").getAsInt() == u.id) {
                    b.addProperty("isDelete", 1);
                } else {
                    members.get(id).remove(u.id);
                }
                done.add(String.valueOf(id));
            }
        }
        return synced(u, done, ids);
    }

    /**
     * u's books, deleted ones included, each with its members.
     */
    static JsonObject bookDown(User u) {
        JsonArray list = new JsonArray();
        for (JsonObject b : books.values()) {
            int id = b.get("accountId").getAsInt();
            if (book(u, id) == null) {
                continue;
            }
            JsonObject line = b.deepCopy();
            line.addProperty("currentAccount", Integer.valueOf(id).equals(current.get(u.id)) ? "1" : "0");
            line.add("userList", memberList(b));
            list.add(line);
        }
        return child(list);
    }

    /**
     * The book's members. The owner (administrator 1) always records; the others as the book's
     * permission says: "2" all members record, "1" only the owner.
     */
    static JsonArray memberList(JsonObject b) {
        JsonArray list = new JsonArray();
        for (User m : users.values()) {
            if (members.get(b.get("accountId").getAsInt()).contains(m.id)) {
                boolean owner = m.id == b.get("createUserId").getAsInt();
                JsonObject member = object("userId", String.valueOf(m.id));
                member.addProperty("nickname", m.nickname);
                member.addProperty("avator", m.photo);
                member.addProperty("isDelete", "0");
                member.addProperty("permission", owner ? "2" : b.get("permission").getAsString());
                member.addProperty("administrator", owner ? 1 : 0);
                member.addProperty("chargeRemain", b.get("chargeRemain").getAsInt());
                list.add(member);
            }
        }
        return list;
    }

    /**
     * V4_Account_User/SysncDown: the members of a book of u's, with the book's permission and
     * chargeRemain.
     */
    static JsonObject memberDown(User u, int accountId) throws Refused {
        JsonObject b = book(u, accountId);
        if (b == null) {
            throw new Refused(1, "账本不存在");
        }
        JsonObject data = child(memberList(b));
        data.addProperty("permission", b.get("permission").getAsString());
        data.addProperty("chargeRemain", b.get("chargeRemain").getAsString());
        return data;
    }

    /**
     * The invitation to a book of u's, a mini-program card; the invitee joins on its page, outside
     * the app.
     */
    static JsonObject shareData(User u, int accountId) throws Refused {
        JsonObject b = book(u, accountId);
        if (b == null) {
            throw new Refused(1, "此账本还未同步到服务器，请同步后重试！");
        }
        String query = "?accountId=" + accountId + "&inviteUserId=" + u.id;
        JsonObject share = object("title", u.nickname + "邀请你一起记账");
        share.addProperty("description", "加入账本「" + b.get("name").getAsString() + "」");
        share.addProperty("path", "/pages/index/index" + query);
        share.addProperty("url", "https://m.bookkeeping.example/invite" + query);
        share.addProperty("appId", "gh_bookkeeping");
        share.addProperty("icon", "");
        share.addProperty("image", fileUrl(SHARE_IMAGE));
        return child(share);
    }

    /**
     * Items [{accountId, permission, userId}] from the owner of the book: EditPermission sets the
     * book's permission, DelUser (remove) takes the member out. Replies with the userIds done.
     */
    static JsonObject memberEdit(User u, JsonArray items, boolean remove) {
        JsonArray done = new JsonArray();
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            int accountId = num(str(o, "accountId", "0"));
            int userId = num(str(o, "userId", "0"));
            JsonObject b = book(u, accountId);
            if (b == null || b.get("createUserId").getAsInt() != u.id || remove && userId == u.id) {
                continue;
            }
            if (remove) {
                members.get(accountId).remove(userId);
            } else {
                b.addProperty("permission", str(o, "permission", "2"));
            }
            done.add(String.valueOf(userId));
        }
        JsonObject data = object("status", done.size() > 0 ? 1 : 0);
        data.add("actionSuccessData", done);
        return data;
    }

    static JsonObject version(User u, int accountId) {
        autoBills(accountId);
        JsonObject b = book(u, accountId);
        JsonObject v = object("accountId", accountId);
        v.addProperty("accountUuid", b == null ? "" : b.get("accountUuid").getAsString());
        for (String key : new String[]{"version", "categoryVersion", "versionTm"}) {
            v.addProperty(key, b == null ? 0 : b.get(key).getAsLong());
        }
        JsonArray list = new JsonArray();
        list.add(v);
        JsonObject data = new JsonObject();
        data.add("version", list);
        return data;
    }

    /**
     * A change in the book: its version goes up and the row carries the new version.
     */
    static void stamp(JsonObject book, JsonObject row) {
        long version = book.get("version").getAsLong() + 1;
        book.addProperty("version", version);
        book.addProperty("versionTm", now());
        row.addProperty("version", version);
    }

    // ---- categories and bills

    static JsonObject cateUp(User u, int accountId, JsonArray items) {
        JsonObject ids = new JsonObject();
        JsonArray done = new JsonArray();
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            String action = str(o, "actionType", "add");
            String uuid = str(o, "clientUuid", "");
            JsonObject c = null;
            if (action.equals("add")) {
                int bookId = num(str(o, "accountId", "0")) != 0 ? num(str(o, "accountId", "0")) : accountId;
                if (book(u, bookId) == null) {
                    continue;
                }
                for (JsonObject x : cates.values()) {
                    if (x.get("accountId").getAsInt() == bookId && x.get("clientUuid").getAsString().equals(uuid)
                            && x.get("isDelete").getAsString().equals("0")) {
                        c = x;
                    }
                }
                if (c == null) {
                    int id = ++lastId;
                    c = object("cateId", String.valueOf(id));
                    c.addProperty("accountId", String.valueOf(bookId));
                    c.addProperty("clientUuid", uuid);
                    c.addProperty("userId", String.valueOf(u.id));
                    cates.put(id, c);
                }
                ids.addProperty(uuid, c.get("cateId").getAsString());
            } else {
                c = cates.get(num(str(o, "cateId", "0")));
                if (c == null || book(u, c.get("accountId").getAsInt()) == null) {
                    continue;
                }
                done.add(c.get("cateId").getAsString());
            }
            if (!action.equals("del")) {
                copy(c, o, "name", "sort", "catType", "hide");
            }
            c.addProperty("isDelete", action.equals("del") ? "1" : "0");
            JsonObject b = books.get(c.get("accountId").getAsInt());
            b.addProperty("categoryVersion", b.get("categoryVersion").getAsLong() + 1);
            stamp(b, c);
        }
        return synced(u, done, ids);
    }

    static JsonObject cateDown(User u, int accountId) {
        JsonArray list = new JsonArray();
        if (book(u, accountId) != null) {
            for (JsonObject c : cates.values()) {
                if (c.get("accountId").getAsInt() == accountId) {
                    list.add(c);
                }
            }
        }
        return child(list);
    }

    static JsonObject chargeUp(User u, int accountId, JsonArray items) {
        JsonObject ids = new JsonObject();
        JsonArray done = new JsonArray();
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            String action = str(o, "actionType", "add");
            JsonObject c;
            if (action.equals("add")) {
                int bookId = num(str(o, "accountId", "0")) != 0 ? num(str(o, "accountId", "0")) : accountId;
                if (book(u, bookId) == null) {
                    continue;
                }
                int id = ++lastId;
                c = object("chargeId", id);
                c.addProperty("accountId", bookId);
                c.addProperty("createUserId", u.id);
                charges.put(id, c);
                ids.addProperty(str(o, "id", ""), String.valueOf(id));
            } else {
                c = charges.get(num(str(o, "chargeId", "0")));
                if (c == null || book(u, c.get("accountId").getAsInt()) == null) {
                    continue;
                }
                done.add(c.get("chargeId").getAsString());
            }
            if (!action.equals("del")) {
                copy(c, o, "cateId", "clientCateUuid", "value", "remark", "catType", "img", "payType", "chargeTime", "addTime");
                c.addProperty("addDate", str(o, "date", ""));
                if (c.get("img").getAsString().isEmpty()) {
                    c.addProperty("img", "[]");
                }
            }
            c.addProperty("isDelete", action.equals("del") ? 1 : 0);
            stamp(books.get(c.get("accountId").getAsInt()), c);
        }
        return synced(u, done, ids);
    }

    /**
     * Bills of the book changed after version, with chargeId above minId, by chargeId; allCnt
     * counts them all, the page holds up to PAGE.
     */
    static JsonObject chargeDown(User u, int accountId, int minId, int version) {
        JsonArray page = new JsonArray();
        int count = 0;
        autoBills(accountId);
        if (book(u, accountId) != null) {
            for (JsonObject c : charges.values()) {
                if (c.get("accountId").getAsInt() == accountId && c.get("chargeId").getAsInt() > minId
                        && c.get("version").getAsLong() > version) {
                    if (count++ < PAGE) {
                        page.add(c);
                    }
                }
            }
        }
        JsonObject data = child(page);
        data.addProperty("allCnt", count);
        return data;
    }

    // ---- recurring bill templates

    static JsonObject autoList(User u, int accountId) {
        JsonArray list = new JsonArray();
        for (JsonObject auto : autos.values()) {
            if (auto.get("user_id").getAsInt() == u.id && auto.get("account_id").getAsInt() == accountId
                    && auto.get("is_delete").getAsString().equals("0")) {
                list.add(auto);
            }
        }
        JsonObject data = object("status", 1);
        data.addProperty("userId", String.valueOf(u.id));
        data.add("list", list);
        return data;
    }

    /**
     * Set adds a template to a book of u's; Change (change) updates u's template "id".
     */
    static JsonObject autoSet(User u, Map<String, String> p, boolean change) {
        JsonObject auto = change ? autos.get(num(p.get("id"))) : null;
        if (change && (auto == null || auto.get("user_id").getAsInt() != u.id)) {
            return result("code", 1, "记录不存在");
        }
        if (book(u, num(p.get("account_id"))) == null) {
            return result("code", 1, "账本不存在");
        }
        if (auto == null) {
            int id = ++lastId;
            auto = object("id", String.valueOf(id));
            auto.addProperty("user_id", String.valueOf(u.id));
            auto.addProperty("is_delete", "0");
            autos.put(id, auto);
        }
        for (String field : new String[]{"account_id", "cat_type", "cate_id", "client_cate_uuid", "pay_type", "time_type",
                "add_time", "week_when", "day_when", "start_time", "end_time", "value", "remark", "is_delete"}) {
            if (p.containsKey(field)) {
                auto.addProperty(field, p.get(field));
            }
        }
        auto.addProperty("last_modify_time", String.valueOf(now()));
        return result("code", 0, "保存成功");
    }

    /**
     * Turns the book's templates into its bills: each day a template falls on, from its start up
     * to today (and its end, if it has one), once.
     */
    static void autoBills(int accountId) {
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
        for (JsonObject auto : autos.values()) {
            if (auto.get("account_id").getAsInt() != accountId || !auto.get("is_delete").getAsString().equals("0")) {
                continue;
            }
            int id = auto.get("id").getAsInt();
            long end = Long.parseLong(str(auto, "end_time", "0"));
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(Long.parseLong(str(auto, "start_time", "0")) * 1000);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            for (; ymd.format(day.getTime()).compareTo(today()) <= 0 && (end <= 0 || day.getTimeInMillis() / 1000 <= end);
                 day.add(Calendar.DATE, 1)) {
                String date = ymd.format(day.getTime());
                if (autoBilled.containsKey(id) && date.compareTo(autoBilled.get(id)) <= 0 || !autoFalls(auto, day)) {
                    continue;
                }
                int chargeId = ++lastId;
                JsonObject c = object("chargeId", chargeId);
                c.addProperty("accountId", accountId);
                c.addProperty("createUserId", auto.get("user_id").getAsInt());
                c.addProperty("cateId", str(auto, "cate_id", "0"));
                c.addProperty("clientCateUuid", str(auto, "client_cate_uuid", ""));
                c.addProperty("value", str(auto, "value", "0"));
                c.addProperty("remark", str(auto, "remark", ""));
                c.addProperty("catType", str(auto, "cat_type", "0"));
                c.addProperty("payType", str(auto, "pay_type", "1"));
                c.addProperty("img", "[]");
                c.addProperty("chargeTime", day.getTimeInMillis() / 1000);
                c.addProperty("addTime", now());
                c.addProperty("addDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day.getTime()));
                c.addProperty("isDelete", 0);
                charges.put(chargeId, c);
                stamp(books.get(accountId), c);
                autoBilled.put(id, date);
            }
        }
    }

    /**
     * True when the template falls on day. time_type 1 daily, 2 Monday to Friday, 3 weekly on
     * week_when (1 Monday .. 7 Sunday), 4 monthly on day_when (a shorter month: its last day).
     */
    static boolean autoFalls(JsonObject auto, Calendar day) {
        int weekday = day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : day.get(Calendar.DAY_OF_WEEK) - 1;
        switch (str(auto, "time_type", "1")) {
            case "2":
                return weekday <= 5;
            case "3":
                return weekday == num(str(auto, "week_when", "0"));
            case "4":
                return day.get(Calendar.DATE) == Math.min(num(str(auto, "day_when", "0")), day.getActualMaximum(Calendar.DATE));
            default:
                return true;
        }
    }

    // ---- asset accounts and their logs, per user

    /**
     * Stores each item under u by its key field: "add" creates (or finds) the row, "edit" and
     * "del" change an existing one. The reply maps key to the new id for adds.
     */
    static JsonObject upsert(Map<Integer, JsonObject> store, User u, JsonArray items, String key, String idName, String... fields) {
        JsonObject ids = new JsonObject();
        JsonArray done = new JsonArray();
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            String action = str(o, "actionType", "add");
            String k = str(o, key, "");
            JsonObject row = null;
            for (JsonObject x : store.values()) {
                if (x.get("userId").getAsInt() == u.id && x.get(key).getAsString().equals(k)) {
                    row = x;
                }
            }
            if (row == null && !action.equals("add")) {
                continue;
            }
            if (row == null) {
                int id = ++lastId;
                row = object(idName, String.valueOf(id));
                row.addProperty("userId", u.id);
                row.addProperty(key, k);
                row.addProperty("createTm", String.valueOf(now()));
                store.put(id, row);
            }
            copy(row, o, fields);
            row.addProperty("isDelete", action.equals("del") ? "1" : "0");
            if (action.equals("add")) {
                ids.addProperty(k, row.get(idName).getAsString());
            } else {
                done.add(row.get(idName).getAsString());
            }
        }
        return synced(u, done, ids);
    }

    static JsonArray mine(Map<Integer, JsonObject> store, User u) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.values()) {
            if (row.get("userId").getAsInt() == u.id) {
                list.add(row);
            }
        }
        return list;
    }

    // ---- coins, the server's switches, ads, updates and the files the stand-in serves

    /** Switches the server holds; each default lets its job run, a test may set the other value */
    public static boolean videoShow = true;       // Mine's reward-video row (videoInfo.isShow)
    public static String signAdType = "1";        // DaySign's dialog: "0"/"1" SignDialog1 with its video, "2"/"3" coins only
    public static boolean articleCoinShow = true; // Discovery's read-to-earn ring (acticleCoinInfo.isShow)
    public static boolean shop = false;           // AutoUpdate's leduiStore: the shop in place of Discovery
    public static boolean redPacket = false;      // the red-packet popup and corner entry on the home screen
    /** Ad slots of V1_Task_News/ToutiaoAdShow that are on */
    public static final Set<String> adSlots = new HashSet<>(Arrays.asList("open", "mine"));
    static final int VIDEO_COIN = 10;
    static final int TASK_COIN = 10;
    static final int ARTICLE_COIN = 5;
    static final int HOUR_COIN = 5;
    static final int CHARGE_COIN = 5;
    static final String SHARE_IMAGE = "share.png";
    static final Map<Integer, Long> hourSigns = new HashMap<>();    // userId -> time of the last hourly claim
    static final Map<Integer, String> chargeDays = new HashMap<>(); // userId -> day of the last bill reward
    static final Map<String, Integer> pvs = new HashMap<>();        // article docId -> page views
    static final Map<String, byte[]> files = new HashMap<>();       // path -> bytes served over HTTP
    static final Map<Integer, JsonObject> hotUpdates = new TreeMap<>(); // versionCode -> hot-update zip
    static Release client;                                          // the newest client, if one is published

    static class Release {
        int version;
        boolean required;
        String notes;
        String url;
        int size;
    }

    /**
     * Publishes client version, whose APK (built here) the stand-in serves; ClientUpdate and
     * AutoUpdate offer it to a client that reports an older version. Returns the APK's URL.
     */
    public static synchronized String publishClient(int version, boolean required, String notes) throws IOException {
        byte[] apk = zip(Collections.singletonMap("AndroidManifest.xml", "versionCode=" + version));
        client = new Release();
        client.version = version;
        client.required = required;
        client.notes = notes;
        client.url = serve("client-" + version + ".apk", apk);
        client.size = apk.length;
        return client.url;
    }

    /**
     * Publishes a hot update of the H5 pages for clients that report an older versionCode: a zip of
     * entries (name -> text), built here and served by the stand-in. Returns the zip's URL.
     */
    public static synchronized String publishHotUpdate(int version, Map<String, String> entries) throws IOException {
        byte[] zip = zip(entries);
        String url = serve("html-" + version + ".zip", zip);
        JsonObject h = object("type", "html");
        h.addProperty("url", url);
        h.addProperty("md5", md5(zip));
        h.addProperty("name", "html-" + version);
        hotUpdates.put(version, h);
        return url;
    }

    /**
     * Takes back the published client and hot updates.
     */
    public static synchronized void withdrawUpdates() {
        client = null;
        hotUpdates.clear();
    }

    /**
     * Serves bytes at /files/name; returns their URL.
     */
    static String serve(String name, byte[] bytes) {
        files.put("files/" + name, bytes);
        return fileUrl(name);
    }

    static String fileUrl(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
    }

    /**
     * The bytes served at path, or null; the share image is drawn on first use.
     */
    static synchronized byte[] served(String path) throws IOException {
        path = path.replaceAll("^/+", "");
        if (path.equals("files/" + SHARE_IMAGE) && !files.containsKey(path)) {
            BufferedImage image = new BufferedImage(200, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xF5A623));
            g.fillRect(0, 0, 200, 160);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            files.put(path, png.toByteArray());
        }
        return files.get(path);
    }

    static byte[] zip(Map<String, String> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The hot-update zips newer than version, oldest first.
     */
    static JsonArray hotUpdates(int version) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonObject> h : hotUpdates.entrySet()) {
            if (h.getKey() > version) {
                list.add(h.getValue());
            }
        }
        return list;
    }

    /**
     * Default/ClientUpdate: the published client, newer than the caller's.
     */
    static JsonObject clientUpdate() {
        JsonObject data = object("updateTips", client.notes);
        data.addProperty("filesize", String.format("%.2f", client.size / 1048576.0));
        data.addProperty("downloadUrl", client.url);
        data.addProperty("versionNumber", String.valueOf(client.version));
        data.addProperty("isRequired", client.required ? "1" : "0");
        return data;
    }

    /**
     * Default/AutoUpdate: the shop switch, and the update prompt (isShow "1") when the published
     * client is newer than version.
     */
    static JsonObject autoUpdate(int version) {
        JsonObject data = object("leduiStore", shop ? 1 : 0);
        data.addProperty("leduiOrder", shop ? 1 : 0);
        data.addProperty("leduiOrderUrl", shop ? "https://shop.example/order" : "");
        boolean newer = client != null && client.version > version;
        data.addProperty("isShow", newer ? "1" : "0");
        if (newer) {
            JsonObject show = object("isUpdate", client.required ? "1" : "0");
            show.addProperty("tips", client.notes);
            show.addProperty("btn", "立即更新");
            show.addProperty("androidApk", client.url);
            show.addProperty("androidUrl", client.url);
            show.addProperty("androidVersion", String.valueOf(client.version));
            show.addProperty("androidSize", clientUpdate().get("filesize").getAsString() + "M");
            show.addProperty("iosUrl", "");
            show.addProperty("iosVersion", "");
            data.add("showData", show);
        }
        return data;
    }

    /**
     * V1_Task_News/ToutiaoAdShow: the ad settings; the slots in adSlots run through the ad SDK.
     */
    static JsonObject adConfig() {
        JsonObject config = object("adShow", adSlots.isEmpty() ? "0" : "1");
        config.addProperty("toutiaoAdShow", "0");
        config.addProperty("zhitouAdShow", "0");
        JsonObject position = new JsonObject();
        for (String slot : new String[]{"open", "report", "billDetail", "discover", "charge", "mine", "monthBill", "chargeSet"}) {
            position.addProperty(slot, adSlots.contains(slot) ? "1" : "0");
        }
        config.add("position", position);
        return config;
    }

    /**
     * c=Ajax_Open&a=Open: the app's own launch-screen ad for a screen of size "w_h".
     */
    static JsonObject openAd(String size) {
        JsonObject ad = object("isShow", "1");
        ad.addProperty("isShowSkipButton", "1");
        ad.addProperty("skipButtonContent", "跳过");
        ad.addProperty("isShowShowTime", "1");
        ad.addProperty("showTime", "3");
        ad.addProperty("startTime", today());
        ad.addProperty("endTime", today());
        ad.addProperty("image", fileUrl(SHARE_IMAGE));
        ad.addProperty("skipHref", "");
        ad.addProperty("skipTarget", "0");
        ad.addProperty("size", size == null ? "" : size);
        return ad;
    }

    /**
     * c=RedPacket_Default&a=Default: the popup (alert) and the corner entry (default) of the
     * red-packet campaign, shown while redPacket is on.
     */
    static JsonObject redPacket() {
        JsonObject data = new JsonObject();
        for (String name : new String[]{"alert", "default"}) {
            JsonObject entry = object("isShow", redPacket ? "1" : "0");
            entry.addProperty("title", "领红包");
            entry.addProperty("imgUrl", fileUrl(SHARE_IMAGE));
            entry.addProperty("href", "https://events.example/redpacket");
            entry.addProperty("needLogin", "1");
            entry.addProperty("isXcx", "0");
            entry.addProperty("xcxId", "");
            entry.addProperty("xcxPath", "");
            data.add(name, entry);
        }
        return data;
    }

    /**
     * The ad SDKs the app may play a reward video from, in order.
     */
    static JsonArray videoSdkTypes() {
        JsonArray types = new JsonArray();
        types.add("1");
        return types;
    }

    /**
     * Adds coin to u's coins; the reply gives the coins added.
     */
    static JsonObject credit(User u, int coin) {
        u.coins += coin;
        return object("coin", coin);
    }

    /**
     * V1_Task_Test/HourSign: HOUR_COIN once each clock hour. A claim (click) when due credits it;
     * the reply always says how many seconds are left until the next claim (0: claim now).
     */
    static JsonObject hourSign(User u, boolean click) {
        long now = System.currentTimeMillis();
        long hour = now / 3600000;
        Long last = hourSigns.get(u.id);
        boolean due = last == null || last / 3600000 < hour;
        int coin = 0;
        if (click && due) {
            hourSigns.put(u.id, now);
            coin = HOUR_COIN;
            credit(u, coin);
            due = false;
        }
        JsonObject state = object("coin", click ? coin : HOUR_COIN);
        state.addProperty("sec", due ? 0 : (int) (((hour + 1) * 3600000 - now + 999) / 1000));
        JsonObject adData = object("isSdk", "3");
        adData.addProperty("desc", "我知道了");
        adData.addProperty("url", "");
        adData.addProperty("img", "");
        adData.addProperty("tips", coin > 0 ? "整点金币+" + coin : "下个整点再来领取");
        JsonObject data = child(child(state));
        data.add("adData", adData);
        return data;
    }

    // ---- helpers

    /**
     * Reply to an upload: userId, the server ids of the applied edits and deletes, and as child
     * the map of client key to new server id.
     */
    static JsonObject synced(User u, JsonArray done, JsonObject ids) {
        JsonObject data = child(ids);
        data.addProperty("userId", u.id);
        data.add("actionSuccessData", done);
        return data;
    }

    static JsonObject child(JsonElement child) {
        JsonObject data = new JsonObject();
        data.add("data", child);
        return data;
    }

    static JsonObject result(String name, int value, String msg) {
        JsonObject result = object(name, value);
        result.addProperty("msg", msg);
        return result;
    }

    static JsonObject object(String name, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) {
            o.addProperty(name, (Number) value);
        } else {
            o.addProperty(name, (String) value);
        }
        return o;
    }

    /**
     * Copies the named fields of from into to as text. A field from lacks keeps its value in to,
     * or is "" there.
     */
    static void copy(JsonObject to, JsonObject from, String... fields) {
        for (String field : fields) {
            to.addProperty(field, str(from, field, str(to, field, "")));
        }
    }

    static String str(JsonObject o, String name, String def) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static int num(String s) {
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The "data" parameter: URL-encoded JSON array.
     */
    static JsonArray items(Map<String, String> p) {
        return new JsonParser().parse(decode(p.get("data"))).getAsJsonArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
