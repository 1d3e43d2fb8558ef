/*
 * Stands in for the group ("circle") part of the app's backend: the together.php?c=..&a=.. calls
 * that HttpUtils.initGroup sends to GroupConstants.API_URL (V2_Together_Group, V1_Together_Charge,
 * ...), and the join that the WeChat mini-program makes when an invited friend opens the card.
 * Compiled for the tests and the start only; BackendStub hands it every endpoint it does not know.
 *
 * Circles, members, bills and fund collections live in memory. The client splits a bill and
 * sends each share ("consume") and who paid ("payer"); this side stores them as sent and sums them
 * for the circle screen, the reports and the reconciliation (balance = shares - paid, > 0 owes).
 * In class 1/2 circles (class fee, team building) bills are paid from the collected funds.
 * A settled pair (who pays whom) is stored as a settlement and counts in the balances from then on.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendStub.Refused;
import backend.BackendStub.User;

class GroupBackend {
    /** Bill categories: icon key, name, then the names of the children */
    static final String[][] CATES = {{"eat", "餐饮", "早餐", "午餐", "晚餐", "饮料"}, {"travel", "交通", "打车", "公交", "机票"},
            {"house", "住宿", "酒店", "民宿"}, {"play", "娱乐", "门票", "唱歌"}, {"sports", "运动", "球场", "健身"}, {"other", "其他", "礼物", "杂项"}};
    static final String[] COLORS = {"#FF6363", "#4ADE1C", "#3D9BFF", "#FFB23F", "#A66BFF", "#8C8C8C"};
    /** Circle classes by id: name, icon key */
    static final String[][] CLASSES = {{"班费", "schoolmate"}, {"团建", "colleague"}, {"旅游", "friend"}, {"聚会", "family"}};

    static final Map<Integer, JsonObject> circles = new TreeMap<>();
    static final Map<Integer, List<Integer>> members = new HashMap<>();   // circle -> user ids, creator first
    static final Map<Integer, User> dummies = new HashMap<>();
    static final Map<Integer, JsonObject> bills = new TreeMap<>();
    static final List<JsonObject> recharges = new ArrayList<>();
    static final List<JsonObject> settles = new ArrayList<>();

    static JsonObject answer(String api, Map<String, String> p) throws Refused {
        if (!api.contains("_Together_")) {
            throw new Refused(404, "未知接口：" + api);
        }
        User u = BackendStub.user(p);
        JsonObject data = new JsonObject();
        switch (api) {
            case "c=V2_Together_User&a=GroupList": {
                JsonArray list = new JsonArray();
                for (JsonObject c : circles.values()) {
                    if (members.get(c.get("account_id").getAsInt()).contains(u.id)) {
                        list.add(circleInfo(c));
                    }
                }
                return BackendStub.child(list);
            }
            case "c=V2_Together_Group&a=GetClass": {
                JsonArray list = new JsonArray();
                for (int i = 0; i < CLASSES.length; i++) {
                    JsonObject o = BackendStub.object("id", i + 1);
                    o.addProperty("name", CLASSES[i][0]);
                    o.addProperty("icon", CLASSES[i][1]);
                    o.addProperty("title", CLASSES[i][0]);
                    o.addProperty("description", CLASSES[i][0] + "账本");
                    list.add(o);
                }
                return BackendStub.child(list);
            }
            case "c=V2_Together_Group&a=post":
                return BackendStub.object("accountId", create(u, p));
            case "c=V1_Together_Group&a=get":
                return BackendStub.child(circleInfo(circle(u, p)));
            case "c=V1_Together_Group&a=join": {
                JsonObject c = find(p);
                if (!members.get(c.get("account_id").getAsInt()).contains(u.id)) {
                    members.get(c.get("account_id").getAsInt()).add(u.id);
                }
                return data;
            }
            case "c=V2_Together_Group&a=GetGroupSetting": {
                JsonObject c = circle(u, p);
                data.addProperty("isOwner", owner(u, c));
                data.addProperty("isAddAble", c.get("member_readonly").getAsInt() == 2);
                data.addProperty("isGroupPayAble", c.get("class_id").getAsInt() < 3);
                data.add("groupInfo", groupInfo(c));
                return data;
            }
            case "c=V2_Together_Group&a=SetGroupSetting": {
                JsonObject c = ownCircle(u, p);
                String item = p.get("settingItem");
                if (!item.matches("name|announcement|charge_notice|member_readonly")) {
                    throw new Refused(1, "未知设置项：" + item);
                }
                c.addProperty(item, p.get("settingValue"));
                return data;
            }
            case "c=V1_Together_User&a=list": {
                JsonObject c = circle(u, p);
                data.add("groupUserList", users(c));
                data.add("groupInfo", groupInfo(c));
                return data;
            }
            case "c=V2_Together_Group&a=chargeList": {
                JsonArray list = new JsonArray();
                for (JsonObject c : scope(u, p)) {
                    for (JsonObject b : of(c, bills.values())) {
                        if (within(date(b.get("charge_time").getAsLong()), p)) {
                            list.add(bill(b, u.id));
                        }
                    }
                }
                data = BackendStub.child(list);
                if (p.containsKey("accountId")) {
                    data.add("summary", summary(circle(u, p), u.id));
                    data.add("groupUserList", users(circle(u, p)));
                }
                return data;
            }
            case "c=V1_Together_Category&a=Get": {
                circle(u, p);
                JsonArray list = new JsonArray();
                for (int i = 0; i < CATES.length; i++) {
                    JsonObject cate = BackendStub.object("id", i + 1);
                    cate.addProperty("name", CATES[i][1]);
                    cate.addProperty("icon", CATES[i][0]);
                    JsonArray sub = new JsonArray();
                    for (int j = 2; j < CATES[i].length; j++) {
                        JsonObject s = BackendStub.object("id", (i + 1) * 100 + j - 1);
                        s.addProperty("name", CATES[i][j]);
                        sub.add(s);
                    }
                    cate.add("sub", sub);
                    list.add(cate);
                }
                return BackendStub.child(list);
            }
            case "c=V1_Together_Charge&a=post":
                return BackendStub.object("chargeId", post(u, p));
            case "c=V2_Together_Charge&a=get": {
                JsonObject c = circle(u, p);
                JsonObject b = charge(c, p);
                boolean mine = owner(u, c) || b.get("user_id").getAsInt() == u.id;
                data = BackendStub.child(bill(b, u.id));
                data.addProperty("isEdit", mine);
                data.addProperty("isDeleteAble", mine);
                return data;
            }
            case "c=V1_Together_Charge&a=Del": {
                JsonObject c = circle(u, p);
                JsonObject b = charge(c, p);
                if (!owner(u, c) && b.get("user_id").getAsInt() != u.id) {
                    throw new Refused(1, "只有群主或记账人可以删除");
                }
                bills.remove(b.get("charge_id").getAsInt());
                return data;
            }
            case "c=V1_Together_Group&a=Del": {
                int id = ownCircle(u, p).get("account_id").getAsInt();
                circles.remove(id);
                members.remove(id);
                return data;
            }
            case "c=V1_Together_Group&a=quit": {
                JsonObject c = circle(u, p);
                int quit = p.containsKey("quitUserId") ? BackendStub.num(p.get("quitUserId")) : u.id;
                if (quit == c.get("create_user_id").getAsInt()) {
                    throw new Refused(1, "群主不能退出账本");
                }
                if (quit != u.id && !owner(u, c)) {
                    throw new Refused(1, "只有群主可以移除成员");
                }
                members.get(c.get("account_id").getAsInt()).remove(Integer.valueOf(quit));
                return data;
            }
            case "c=V1_Together_Group&a=RechargeList": {
                JsonObject c = circle(u, p);
                JsonArray list = new JsonArray();
                for (JsonObject r : of(c, recharges)) {
                    list.add(r);
                }
                data = BackendStub.child(list);
                data.add("group", BackendStub.object("recharge", sum(of(c, recharges))));
                return data;
            }
            case "c=V2_Together_Charge&a=recharge": {
                JsonObject c = ownCircle(u, p);
                JsonObject r = BackendStub.object("account_id", c.get("account_id").getAsInt());
                r.add("payer", new JsonParser().parse(p.get("payer")));
                r.addProperty("value", Double.parseDouble(p.get("value")));
                r.addProperty("add_time", BackendStub.now());
                recharges.add(0, r);
                c.addProperty("last_action_time", BackendStub.now());
                return data;
            }
            case "c=V2_Together_Group&a=Report":
                return report(scope(u, p), u, p);
            case "c=V2_Together_Group&a=GroupBill":
                return reconcile(circle(u, p));
            case "c=V2_Together_Group&a=BillHistory":
                data.add("billHistoryList", history(circle(u, p), BackendStub.num(p.get("billUserId"))));
                return data;
            case "c=V1_Together_Group&a=UserBill": {
                JsonObject c = circle(u, p);
                List<Integer> ids = members.get(c.get("account_id").getAsInt());
                double[] balance = balances(c);
                JsonArray mine = new JsonArray();
                for (JsonObject t : transfers(ids, balance)) {
                    if (t.get("payUserId").getAsInt() == u.id || t.get("receiptUserId").getAsInt() == u.id) {
                        mine.add(t);
                    }
                }
                double own = balance[ids.indexOf(u.id)];
                data.add("billArr", mine);
                data.add("billHistoryList", history(c, u.id));
                data.addProperty("isReceipter", own < 0);
                data.addProperty("total", round(Math.abs(own)));
                return data;
            }
            case "c=V1_Together_Charge&a=Settle": {
                JsonObject c = circle(u, p);
                for (JsonElement e : new JsonParser().parse(p.get("billArr")).getAsJsonArray()) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("receiptUserId").getAsInt() != u.id) {
                        throw new Refused(1, "只有收款人可以结算");
                    }
                    JsonObject settle = BackendStub.object("account_id", c.get("account_id").getAsInt());
                    settle.add("pay_user_id", t.get("payUserId"));
                    settle.add("receipt_user_id", t.get("receiptUserId"));
                    settle.addProperty("value", t.get("value").getAsDouble());
                    settle.addProperty("add_time", BackendStub.now());
                    settles.add(settle);
                }
                data.addProperty("flag", 1);
                return data;
            }
            case "c=V1_Together_Group&a=BillList": {
                JsonObject c = circle(u, p);
                JsonArray list = new JsonArray(), pay = new JsonArray(), receipt = new JsonArray();
                for (JsonObject settle : of(c, settles)) {
                    int payer = settle.get("pay_user_id").getAsInt(), receiver = settle.get("receipt_user_id").getAsInt();
                    String day = date(settle.get("add_time").getAsLong());
                    if ((payer == u.id || receiver == u.id) && within(day, p)) {
                        JsonObject row = BackendStub.object("charge_date", day);
                        row.addProperty("description", payer == u.id ? "付给" + person(receiver).get("nickname").getAsString() + money(settle.get("value").getAsDouble()) + "元"
                                : "收到" + person(payer).get("nickname").getAsString() + money(settle.get("value").getAsDouble()) + "元");
                        list.add(row);
                        (payer == u.id ? pay : receipt).add(row);
                    }
                }
                data = BackendStub.child(list);
                data.add("payArr", pay);
                data.add("receiptArr", receipt);
                return data;
            }
            case "c=V1_Together_Dummy&a=Adduser": {
                JsonObject c = ownCircle(u, p);
                int id = BackendStub.num(p.get("dummyId"));
                User d = id == 0 ? new User() : dummies.get(id);
                if (d == null || id != 0 && !members.get(c.get("account_id").getAsInt()).contains(id)) {
                    throw new Refused(1, "成员不存在");
                }
                if (id == 0) {
                    d.id = ++BackendStub.lastId;
                    dummies.put(d.id, d);
                    members.get(c.get("account_id").getAsInt()).add(d.id);
                }
                d.nickname = p.get("nickname");
                d.mobile = p.containsKey("mobile") ? p.get("mobile") : "";
                data.add("userinfo", person(d.id));
                return data;
            }
            case "c=V1_Together_Dummy&a=UserInfo": {
                circle(u, p);
                return BackendStub.child(person(BackendStub.num(p.get("dummyId"))));
            }
            default:
                throw new Refused(404, "未知接口：" + api);
        }
    }

    // ---- circles and members

    static int create(User u, Map<String, String> p) throws Refused {
        int classId = BackendStub.num(p.get("classId"));
        if (p.get("name") == null || p.get("name").trim().isEmpty() || classId < 1 || classId > CLASSES.length) {
            throw new Refused(1, "请输入账本名称并选择类别");
        }
        int id = ++BackendStub.lastId;
        JsonObject c = BackendStub.object("account_id", id);
        c.addProperty("create_user_id", u.id);
        c.addProperty("class_id", classId);
        c.addProperty("name", p.get("name"));
        c.addProperty("announcement", "");
        c.addProperty("cover", "");
        c.addProperty("charge_notice", 1);
        c.addProperty("member_readonly", 2);
        c.addProperty("plan_num", BackendStub.num(p.get("userNum")));
        c.addProperty("funds", p.containsKey("funds") && !p.get("funds").isEmpty() ? Double.parseDouble(p.get("funds")) : 0);
        c.addProperty("create_time", BackendStub.now());
        c.addProperty("last_action_time", BackendStub.now());
        circles.put(id, c);
        members.put(id, new ArrayList<Integer>());
        members.get(id).add(u.id);
        return id;
    }

    static JsonObject find(Map<String, String> p) throws Refused {
        JsonObject c = circles.get(BackendStub.num(p.get("accountId")));
        if (c == null) {
            throw new Refused(1, "账本不存在");
        }
        return c;
    }

    /**
     * The circle of accountId, if u is one of its members.
     */
    static JsonObject circle(User u, Map<String, String> p) throws Refused {
        JsonObject c = find(p);
        if (!members.get(c.get("account_id").getAsInt()).contains(u.id)) {
            throw new Refused(1, "您已不在此账本中");
        }
        return c;
    }

    /**
     * The circle of accountId, or without one every circle of u.
     */
    static List<JsonObject> scope(User u, Map<String, String> p) throws Refused {
        List<JsonObject> list = new ArrayList<>();
        if (p.containsKey("accountId")) {
            list.add(circle(u, p));
            return list;
        }
        for (JsonObject c : circles.values()) {
            if (members.get(c.get("account_id").getAsInt()).contains(u.id)) {
                list.add(c);
            }
        }
        return list;
    }

    static JsonObject ownCircle(User u, Map<String, String> p) throws Refused {
        JsonObject c = circle(u, p);
        if (!owner(u, c)) {
            throw new Refused(1, "只有群主有修改权限");
        }
        return c;
    }

    static boolean owner(User u, JsonObject c) {
        return c.get("create_user_id").getAsInt() == u.id;
    }

    static JsonObject person(int id) {
        User m = dummies.get(id);
        for (User x : BackendStub.users.values()) {
            if (x.id == id) {
                m = x;
            }
        }
        JsonObject o = BackendStub.object("user_id", id);
        o.addProperty("nickname", m == null ? "" : m.nickname);
        o.addProperty("avator", m == null ? "" : m.photo);
        o.addProperty("mobile", m == null ? "" : m.mobile);
        o.addProperty("is_dummy", dummies.containsKey(id) ? 1 : 0);
        o.addProperty("from", dummies.containsKey(id) ? 1 : 0);
        return o;
    }

    static JsonArray users(JsonObject c) {
        JsonArray list = new JsonArray();
        for (int id : members.get(c.get("account_id").getAsInt())) {
            list.add(person(id));
        }
        return list;
    }

    static JsonObject groupInfo(JsonObject c) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"name", "create_user_id", "charge_notice", "member_readonly"}) {
            info.add(key, c.get(key));
        }
        info.addProperty("user_num", members.get(c.get("account_id").getAsInt()).size());
        return info;
    }

    /**
     * A row of GroupList.
     */
    static JsonObject circleInfo(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("user_num", members.get(c.get("account_id").getAsInt()).size());
        o.addProperty("consume", sum(of(c, bills.values())));
        o.addProperty("date_desc", date(c.get("last_action_time").getAsLong()));
        o.add("userlist", users(c));
        return o;
    }

    // ---- bills

    static int post(User u, Map<String, String> p) throws Refused {
        JsonObject c = circle(u, p);
        JsonObject b;
        if (p.containsKey("chargeId")) {
            b = charge(c, p);
            if (!owner(u, c) && b.get("user_id").getAsInt() != u.id) {
                throw new Refused(1, "只有群主或记账人可以修改");
            }
        } else {
            if (!owner(u, c) && c.get("member_readonly").getAsInt() != 2) {
                throw new Refused(1, "群主已开启记账权限");
            }
            int id = ++BackendStub.lastId;
            b = BackendStub.object("charge_id", id);
            b.addProperty("account_id", c.get("account_id").getAsInt());
            b.addProperty("user_id", u.id);
            b.addProperty("add_time", BackendStub.now());
            bills.put(id, b);
        }
        b.addProperty("value", Double.parseDouble(p.get("value")));
        for (String[] key : new String[][]{{"cate_id", "cateId"}, {"cate_fid", "cateFid"}, {"pay_type", "payType"}, {"charge_time", "chargeTime"}}) {
            b.addProperty(key[0], Long.parseLong(p.get(key[1])));
        }
        b.addProperty("is_deduct", c.get("class_id").getAsInt() < 3 ? 1 : BackendStub.num(p.get("isDeduct")));
        b.addProperty("remark", p.containsKey("remark") ? p.get("remark") : "");
        for (String key : new String[]{"consume", "payer", "img"}) {
            b.add(key, new JsonParser().parse(p.containsKey(key) ? p.get(key) : "[]"));
        }
        c.addProperty("last_action_time", BackendStub.now());
        return b.get("charge_id").getAsInt();
    }

    /**
     * The bill chargeId of circle c.
     */
    static JsonObject charge(JsonObject c, Map<String, String> p) throws Refused {
        JsonObject b = bills.get(BackendStub.num(p.get("chargeId")));
        if (b == null || b.get("account_id").getAsInt() != c.get("account_id").getAsInt()) {
            throw new Refused(1, "账单不存在");
        }
        return b;
    }

    /**
     * A bill as the client reads it, with shares as seen by user me (average_value).
     */
    static JsonObject bill(JsonObject b, int me) {
        JsonObject v = b.deepCopy();
        int fid = b.get("cate_fid").getAsInt(), cid = b.get("cate_id").getAsInt();
        String[] cate = CATES[fid >= 1 && fid <= CATES.length ? fid - 1 : CATES.length - 1];
        int sub = cid - fid * 100 + 1;
        String key = cate[0];
        v.addProperty("cate_name", sub >= 2 && sub < cate.length ? cate[sub] : cate[1]);
        v.addProperty("icon", key);
        v.addProperty("background_image", key);
        v.addProperty("charge_date", date(b.get("charge_time").getAsLong()));
        v.addProperty("account_name", circles.get(b.get("account_id").getAsInt()).get("name").getAsString());
        v.add("creater", person(b.get("user_id").getAsInt()));
        JsonArray consume = b.getAsJsonArray("consume");
        v.addProperty("consume_num", consume.size());
        v.addProperty("average", consume.size() == 0 ? 0 : round(b.get("value").getAsDouble() / consume.size()));
        v.addProperty("average_value", share(consume, me));
        v.add("consumeArr", people(consume));
        v.add("payArr", people(b.getAsJsonArray("payer")));
        v.add("groupUser", users(circles.get(b.get("account_id").getAsInt())));
        v.add("customer", v.get("consumeArr"));
        v.add("payer", v.get("payArr"));
        return v;
    }

    /**
     * [{user_id, value}] with each person's name and avatar added.
     */
    static JsonArray people(JsonArray shares) {
        JsonArray list = new JsonArray();
        for (JsonElement e : shares) {
            JsonObject o = person(e.getAsJsonObject().get("user_id").getAsInt());
            o.add("value", e.getAsJsonObject().get("value"));
            list.add(o);
        }
        return list;
    }

    static double share(JsonArray shares, int user) {
        double sum = 0;
        for (JsonElement e : shares) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == user) {
                sum += e.getAsJsonObject().get("value").getAsDouble();
            }
        }
        return round(sum);
    }

    /**
     * Rows of circle c, newest first.
     */
    static List<JsonObject> of(JsonObject c, Iterable<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows) {
            if (r.get("account_id").getAsInt() == c.get("account_id").getAsInt()) {
                list.add(r);
            }
        }
        list.sort((a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    static long time(JsonObject row) {
        return (row.has("charge_time") ? row.get("charge_time") : row.get("add_time")).getAsLong();
    }

    static double sum(List<JsonObject> rows) {
        double sum = 0;
        for (JsonObject r : rows) {
            sum += r.get("value").getAsDouble();
        }
        return round(sum);
    }

    // ---- totals, report and reconciliation

    /**
     * The circle screen's tiles: funds collected, spent and left, and what user me consumed.
     */
    static JsonObject summary(JsonObject c, int me) {
        int id = c.get("account_id").getAsInt();
        double recharge = sum(of(c, recharges)), consume = sum(of(c, bills.values())), mine = 0;
        for (JsonObject b : of(c, bills.values())) {
            mine += share(b.getAsJsonArray("consume"), me);
        }
        JsonObject s = BackendStub.object("groupName", c.get("name").getAsString());
        s.addProperty("announcement", c.get("announcement").getAsString());
        s.addProperty("groupRecharge", recharge);
        s.addProperty("groupConsume", consume);
        s.addProperty("groupBalance", round(recharge - consume));
        s.addProperty("userConsume", round(mine));
        s.addProperty("groupUserNum", members.get(id).size());
        s.addProperty("groupUnJoinUserNum", Math.max(0, c.get("plan_num").getAsInt() - members.get(id).size()));
        return s;
    }

    /**
     * Bills dated startDate..endDate in circles cs: type "0" all of them by full value, else those
     * user u shares in, by u's share. Categories are summed into catelist, and over several circles
     * (no accountId) the circle classes into accountClassConsumeArr, with their part of the total.
     */
    static JsonObject report(List<JsonObject> cs, User u, Map<String, String> p) {
        boolean all = "0".equals(p.get("type"));
        double[] byCate = new double[CATES.length], byClass = new double[CLASSES.length];
        double total = 0, mine = 0, recharge = 0, consume = 0;
        int chargeNum = 0, payNum = 0, created = 0;
        JsonArray list = new JsonArray();
        for (JsonObject c : cs) {
            created += owner(u, c) ? 1 : 0;
            recharge += sum(of(c, recharges));
            consume += sum(of(c, bills.values()));
            for (JsonObject b : of(c, bills.values())) {
                JsonObject v = bill(b, u.id);
                double value = all ? b.get("value").getAsDouble() : v.get("average_value").getAsDouble();
                if (!within(v.get("charge_date").getAsString(), p) || value == 0) {
                    continue;
                }
                list.add(v);
                chargeNum++;
                payNum += share(b.getAsJsonArray("payer"), u.id) > 0 ? 1 : 0;
                total += b.get("value").getAsDouble();
                mine += v.get("average_value").getAsDouble();
                int fid = b.get("cate_fid").getAsInt();
                byCate[fid >= 1 && fid <= CATES.length ? fid - 1 : CATES.length - 1] += value;
                byClass[c.get("class_id").getAsInt() - 1] += value;
            }
        }
        JsonObject group = BackendStub.object("recharge", round(recharge));
        group.addProperty("consume", round(consume));
        group.addProperty("balance", round(recharge - consume));
        JsonObject data = new JsonObject();
        data.add("catelist", parts(CATES, 1, byCate, all ? total : mine));
        if (!p.containsKey("accountId")) {
            data.add("accountClassConsumeArr", parts(CLASSES, 0, byClass, all ? total : mine));
        }
        data.add("chargeList", list);
        data.add("groupInfo", group);
        data.addProperty("totalConsume", round(total));
        data.addProperty("myConsume", round(mine));
        data.addProperty("totalChargeNum", chargeNum);
        data.addProperty("myPayChargeNum", payNum);
        data.addProperty("createAccountNum", created);
        data.addProperty("joinAccountNum", cs.size() - created);
        return data;
    }

    /**
     * The non-zero sums as [{name, color, totalConsume, percent}], names[i][name] naming sums[i].
     */
    static JsonArray parts(String[][] names, int name, double[] sums, double total) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < sums.length; i++) {
            if (sums[i] > 0) {
                JsonObject o = BackendStub.object("name", names[i][name]);
                o.addProperty("color", COLORS[i]);
                o.addProperty("totalConsume", round(sums[i]));
                o.addProperty("percent", sums[i] / total);
                list.add(o);
            }
        }
        return list;
    }

    /**
     * The days yyyy-MM-dd from startDate to endDate, or any day when no range is sent.
     */
    static boolean within(String day, Map<String, String> p) {
        return !p.containsKey("startDate") || day.compareTo(p.get("startDate")) >= 0 && day.compareTo(p.get("endDate")) <= 0;
    }

    /**
     * What user who paid and shared in each bill of circle c, newest first.
     */
    static JsonArray history(JsonObject c, int who) {
        JsonArray list = new JsonArray();
        for (JsonObject b : of(c, bills.values())) {
            double paid = share(b.getAsJsonArray("payer"), who), spent = share(b.getAsJsonArray("consume"), who);
            if (paid != 0 || spent != 0) {
                JsonObject view = bill(b, who);
                list.add(BackendStub.object("description", view.get("charge_date").getAsString() + " " + view.get("cate_name").getAsString()
                        + " 付款" + money(paid) + "元，分摊" + money(spent) + "元"));
            }
        }
        return list;
    }

    /**
     * Each member's balance (shares - paid), in the order of the members; a settlement counts as
     * paid by its payer to its receiver.
     */
    static double[] balances(JsonObject c) {
        List<Integer> ids = members.get(c.get("account_id").getAsInt());
        double[] balance = new double[ids.size()];
        for (JsonObject b : of(c, bills.values())) {
            for (int i = 0; i < ids.size(); i++) {
                balance[i] += share(b.getAsJsonArray("consume"), ids.get(i))
                        - (b.get("is_deduct").getAsInt() == 1 ? 0 : share(b.getAsJsonArray("payer"), ids.get(i)));
            }
        }
        for (JsonObject settle : of(c, settles)) {
            int payer = ids.indexOf(settle.get("pay_user_id").getAsInt()), receiver = ids.indexOf(settle.get("receipt_user_id").getAsInt());
            if (payer >= 0 && receiver >= 0) {
                balance[payer] -= settle.get("value").getAsDouble();
                balance[receiver] += settle.get("value").getAsDouble();
            }
        }
        return balance;
    }

    /**
     * Who pays whom to square the balances of members ids: the largest debt goes to the largest
     * credit first.
     */
    static List<JsonObject> transfers(List<Integer> ids, double[] balance) {
        double[] left = new double[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            left[i] = round(balance[i]);
        }
        List<JsonObject> list = new ArrayList<>();
        while (true) {
            int debtor = 0, creditor = 0;
            for (int i = 0; i < left.length; i++) {
                debtor = left[i] > left[debtor] ? i : debtor;
                creditor = left[i] < left[creditor] ? i : creditor;
            }
            double value = round(Math.min(left[debtor], -left[creditor]));
            if (value < 0.01) {
                return list;
            }
            JsonObject t = BackendStub.object("payUserId", ids.get(debtor));
            t.add("payUserInfo", person(ids.get(debtor)));
            t.addProperty("receiptUserId", ids.get(creditor));
            t.add("receiptUserInfo", person(ids.get(creditor)));
            t.addProperty("value", value);
            list.add(t);
            left[debtor] = round(left[debtor] - value);
            left[creditor] = round(left[creditor] + value);
        }
    }

    /**
     * Each member's balance and who pays whom to square it.
     */
    static JsonObject reconcile(JsonObject c) {
        List<Integer> ids = members.get(c.get("account_id").getAsInt());
        double[] balance = balances(c);
        JsonObject[] rows = new JsonObject[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            rows[i] = person(ids.get(i));
            rows[i].addProperty("balance", round(balance[i]));
            rows[i].add("payArr", new JsonArray());
            rows[i].add("reveiceArr", new JsonArray());
        }
        for (JsonObject t : transfers(ids, balance)) {
            rows[ids.indexOf(t.get("payUserId").getAsInt())].getAsJsonArray("payArr").add(t);
            rows[ids.indexOf(t.get("receiptUserId").getAsInt())].getAsJsonArray("reveiceArr").add(t);
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : rows) {
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("groupUserList", list);
        return data;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }
}
