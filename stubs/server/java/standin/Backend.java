package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Stand-in for the app's backend API: owners, sessions, shops,
 * goods, groups, orders, questionnaires, suggests, feedback, delivery addresses, printers and the WeChat-pay
 * application, kept in memory. The /StandIn/ routes do what customers and the payment provider would do.
 */
final class Backend {

    /** A refused call: answered as Result "Error" with the message as BreakPoint. */
    static final class Fail extends Exception {
        Fail(String message) { super(message); }
    }

    /** Change log behind an op head: the head is the version of the last change (or base when none). */
    static final class OpLog {
        final String base;
        final List<String[]> ops = new ArrayList<>(); // {head, id, "N" new | "C" changed or deleted}
        OpLog(String base) { this.base = base; }
        String head() { return ops.isEmpty() ? base : ops.get(ops.size() - 1)[0]; }
        /** Number of ops the holder of head has seen, -1 when the head is unknown. */
        int since(String head) {
            if (base.equals(head)) return 0;
            for (int i = 0; i < ops.size(); i++) if (ops.get(i)[0].equals(head)) return i + 1;
            return -1;
        }
    }

    static final class Owner {
        String id, phone, name = "", signature = "", version, iconStamp = "", shopId = "", password, jpush;
        final List<JSONObject> feedback = new ArrayList<>();
    }

    static final class Group {
        String name, version;
        final List<String> goods = new ArrayList<>();
    }

    static final class Shop {
        String id;
        Owner owner;
        JSONObject info;                    // the GetShopInfo fields, Version included
        final List<String> goodsLink = new ArrayList<>(), groupLink = new ArrayList<>(), exLink = new ArrayList<>();
        final Map<String, JSONObject> goods = new HashMap<>(), exAddress = new HashMap<>();
        final Map<String, Group> groups = new HashMap<>();
        final TreeMap<String, JSONObject> orders = new TreeMap<>(), questionnaires = new TreeMap<>(), suggests = new TreeMap<>();
        final Map<String, JSONArray> answers = new HashMap<>();
        final Map<String, JSONObject> printers = new LinkedHashMap<>();
        OpLog orderLog, questionnaireLog, suggestLog, exAddressLog;
        JSONObject wx;                      // the WeChat-pay application, null before ShopRegistWxPay
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private static final String[][] BANKS = {
            {"622202", "中国工商银行"}, {"622848", "中国农业银行"}, {"621700", "中国建设银行"},
            {"621661", "中国银行"}, {"622262", "交通银行"}, {"622588", "招商银行"}};

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private long idSeq, versionSeq;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Owner> owners = new HashMap<>();
    private final Map<String, Owner> sessions = new HashMap<>();
    private final Map<String, Shop> shops = new LinkedHashMap<>();
    private final Map<String, byte[]> wxMedia = new HashMap<>();
    private final Map<String, JSONArray> notices = new HashMap<>(); // customer phone -> "order ready" notices sent

    Backend(StandInServer server) { this.server = server; }

    /**
     * Zero-padded to twelve digits so that string order in the TreeMaps matches creation order
     * ("000000000009" sorts before "000000000010"); load and the descending key sets depend on
     * this.
     */
    private String newId() { return String.format("%012d", ++idSeq); }
    private String newVersion() { return String.valueOf(++versionSeq); }
    /**
     * 128 random bits as 32 hex digits; these serve as session ids and as the generated owner
     * passwords.
     */
    private String newToken() { return String.format("%032x", new java.math.BigInteger(128, random)); }
    private static String now() { return LocalDateTime.now().format(TIME); }
    private static JSONObject ok() throws Exception { return new JSONObject().put("Result", "OK"); }

    private static String need(Map<String, String> q, String key) throws Fail {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new Fail(key + " missing");
        return v;
    }

    private static int num(Map<String, String> q, String key) throws Fail {
        try { return Integer.parseInt(need(q, key)); } catch (NumberFormatException e) { throw new Fail(key + " not a number"); }
    }

    /**
     * Answers one call: an API call (own false) or one of the server's own /StandIn/ routes (own true);
     * null for a path it does not know.
     */
    synchronized JSONObject answer(boolean own, String path, Map<String, String> q, Map<String, byte[]> parts) {
        try {
            return own ? standIn(path, q) : call(path, q, parts);
        } catch (Exception e) {
            String m = e instanceof Fail ? e.getMessage() : e.toString();
            try {
                JSONObject r = new JSONObject().put("Result", "Error").put("BreakPoint", m);
                // Only the WeChat image upload also carries the text as "message", next to
                // BreakPoint.
                return path.equals("/App/UploadWxImage") ? r.put("message", m) : r;
            } catch (Exception never) { throw new IllegalStateException(never); }
        }
    }

    private JSONObject call(String path, Map<String, String> q, Map<String, byte[]> parts) throws Exception {
        switch (path) {
            case "/App/SendCode": case "/App/SendCode2": return sendCode(need(q, "Phone"));
            case "/Owner/Login": case "/Test/UseTestOwner": return login(path, q);
        }
        Owner o = sessions.get(q.get("SessionID"));
        if (o == null) throw new Fail("SessionID invalid");
        switch (path) {
            case "/Owner/GetInfo":
                return ok().put("OwnerID", o.id).put("Name", o.name).put("Phone", o.phone).put("Signature", o.signature)
                        .put("Version", o.version).put("ShopID", o.shopId).put("IconStamp", o.iconStamp);
            case "/Owner/SetUserName": o.name = need(q, "Name"); return ok().put("Version", o.version = newVersion());
            case "/Owner/SetUserSignature": o.signature = q.getOrDefault("Signature", ""); return ok().put("Version", o.version = newVersion());
            case "/Owner/SetUserImage": {
                o.iconStamp = newVersion();
                return ok().put("Version", o.version = newVersion()).put("IconStamp", o.iconStamp)
                        .put("Token", server.uploadToken("user/" + o.id + "_" + o.iconStamp + ".png"));
            }
            case "/Owner/Invoke/GetDataVersion": return ok().put("Version", version(o));
            case "/Owner/CreateShop": return createShop(o, q);
            case "/Owner/AddFeedback": {
                JSONObject f = new JSONObject().put("_id", newId()).put("Item", "C: " + need(q, "Item"));
                o.feedback.add(f);
                return ok().put("FeedbackID", f.getString("_id"))
                        .put("Token", server.uploadToken("feedback/" + f.getString("_id") + ".png"));
            }
            case "/Owner/GetFeedback": return ok().put("Feedback", new JSONArray(o.feedback));
            case "/Owner/SearchBankAccount": {
                String number = need(q, "AccountNumber");
                JSONArray data = new JSONArray();
                for (String[] b : BANKS) if (number.startsWith(b[0])) data.put(new JSONObject().put("account_bank", b[1]));
                return ok().put("Code", 200).put("Body", new JSONObject().put("data", data));
            }
            case "/App/UploadWxImage": {
                byte[] file = parts.get("UploadFile");
                if (file == null || file.length == 0) throw new Fail("no UploadFile part");
                String media = newId();
                wxMedia.put(media, file);
                return ok().put("media_id", media);
            }
            case "/Owner/LaunchQuestionnaire": return launchQuestionnaire(o, new JSONObject(need(q, "Questionnaire")));
        }
        if (!path.startsWith("/Owner/") && !path.equals("/Test/Test")) return null;
        return shopCall(path, q, shop(o, q.get("ShopID")));
    }

    private Shop shop(Owner o, String id) throws Fail {
        Shop s = shops.get(id == null ? o.shopId : id);
        if (s == null || s.owner != o) throw new Fail("ShopID invalid");
        return s;
    }

    private JSONObject shopCall(String path, Map<String, String> q, Shop s) throws Exception {
        switch (path) {
            case "/Owner/GetShopInfo": {
                JSONObject r = ok();
                for (Iterator<String> it = s.info.keys(); it.hasNext(); ) { String k = it.next(); r.put(k, s.info.get(k)); }
                return r.put("GoodsLink", new JSONArray(s.goodsLink)).put("GoodsGroupLink", new JSONArray(s.groupLink));
            }
            case "/Owner/ModifyShop": {
                for (String k : new String[]{"ShopName", "OpenTime", "Telephone", "Announcement", "CityStreet", "Position", "Latitude", "Longitude"})
                    if (q.containsKey(k)) s.info.put(k, q.get(k));
                JSONObject r = newImage(q, s.info, ok(), "shop/" + s.id + ".png");
                return r.put("ShopVersion", bump(s)).put("IconStamp", s.info.getString("IconStamp"));
            }
            case "/Owner/ShopGoLive": s.info.put("State", 200); return ok().put("ShopVersion", bump(s));
            case "/Owner/ShopGoOff": s.info.put("State", 100); return ok().put("ShopVersion", bump(s));
            case "/Owner/SetShopCatchNumber": {
                int n = num(q, "CatchNumber");
                if (n < 1 || n > 3) throw new Fail("CatchNumber must be 1..3");
                s.info.put("CatchNumber", n);
                return ok().put("ShopVersion", bump(s));
            }
            case "/Owner/EnableShopExAddress": s.info.put("ExAddressEnable", num(q, "Enable") > 0 ? 1 : 0); return ok().put("ShopVersion", bump(s));
            case "/Owner/GetShopGoodsInfo": {
                JSONObject r = ok();
                JSONArray ids = new JSONArray(need(q, "GoodsList"));
                for (int i = 0; i < ids.length(); i++) if (s.goods.containsKey(ids.getString(i))) r.put(ids.getString(i), s.goods.get(ids.getString(i)));
                return r;
            }
            case "/Owner/CreateShopGoods": {
                JSONObject g = newGoods(s, need(q, "Goods"));
                String gid = g.getString("GoodsID");
                JSONObject r = newImage(q, g, ok().put("GoodsID", gid), "goods/" + gid + ".png");
                return r.put("ShopVersion", bump(s)).put("GoodsVersion", g.getString("Version")).put("IconStamp", g.getString("IconStamp"));
            }
            case "/Owner/ModifyShopGoods": {
                JSONObject g = goods(s, q), in = new JSONObject(q);
                in.remove("State");
                setGoods(g, in);
                if (q.containsKey("State")) g.put("State", num(q, "State") == 200 ? 200 : 100);
                JSONObject r = newImage(q, g, ok(), "goods/" + g.getString("GoodsID") + ".png");
                return r.put("GoodsVersion", g.put("Version", newVersion()).getString("Version")).put("IconStamp", g.getString("IconStamp"));
            }
            case "/Owner/ShopGoodsUpShelf": case "/Owner/ShopGoodsDownShelf": {
                JSONObject g = goods(s, q).put("State", path.endsWith("UpShelf") ? 200 : 100);
                return ok().put("GoodsVersion", g.put("Version", newVersion()).getString("Version"));
            }
            case "/Owner/DeleteShopGoods": {
                String gid = goods(s, q).getString("GoodsID");
                JSONObject groups = new JSONObject();
                for (String id : s.groupLink) {
                    Group g = s.groups.get(id);
                    if (g.goods.remove(gid)) groups.put(id, g.version = newVersion());
                }
                s.goods.remove(gid);
                s.goodsLink.remove(gid);
                return ok().put("ShopVersion", bump(s)).put("GroupsVersion", groups);
            }
            case "/Owner/MoveShopGoods":
                move(s.goodsLink, goods(s, q).getString("GoodsID"), need(q, "ToDownID"));
                return ok().put("ShopVersion", bump(s));
            case "/Owner/GetShopGoodsGroupInfo": {
                JSONObject r = ok();
                JSONArray ids = new JSONArray(need(q, "GoodsGroupList"));
                for (int i = 0; i < ids.length(); i++) {
                    Group g = s.groups.get(ids.getString(i));
                    if (g != null) r.put(ids.getString(i), new JSONObject().put("Version", g.version).put("GroupName", g.name)
                            .put("GoodsLink", new JSONArray(g.goods)));
                }
                return r;
            }
            case "/Owner/CreateShopGoodsGroup": {
                String id = newGroup(s, need(q, "GroupName"));
                return ok().put("GoodsGroupID", id).put("GoodsGroupVersion", s.groups.get(id).version).put("ShopVersion", bump(s));
            }
            case "/Owner/RenameShopGoodsGroup": {
                Group g = group(s, q);
                g.name = need(q, "NewName");
                return ok().put("GoodsGroupVersion", g.version = newVersion());
            }
            case "/Owner/DeleteShopGoodsGroup": {
                group(s, q);
                s.groups.remove(q.get("GoodsGroupID"));
                s.groupLink.remove(q.get("GoodsGroupID"));
                return ok().put("ShopVersion", bump(s));
            }
            case "/Owner/MoveShopGoodsGroup":
                group(s, q);
                move(s.groupLink, q.get("GoodsGroupID"), need(q, "ToDownID"));
                return ok().put("ShopVersion", bump(s));
            case "/Owner/ShopGoodsGroupAddGoods": {
                Group g = group(s, q);
                JSONArray ids = new JSONArray(need(q, "GoodsID"));
                List<String> add = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    String id = ids.getString(i);
                    if (!s.goods.containsKey(id)) throw new Fail("GoodsID invalid: " + id);
                    if (g.goods.contains(id) || add.contains(id)) throw new Fail("goods already in the group: " + id);
                    add.add(id);
                }
                g.goods.addAll(add);
                return ok().put("GoodsGroupVersion", g.version = newVersion());
            }
            case "/Owner/ShopGoodsGroupDeleteGoods": {
                Group g = group(s, q);
                if (!g.goods.remove(need(q, "GoodsID"))) throw new Fail("goods not in the group");
                return ok().put("GoodsGroupVersion", g.version = newVersion());
            }
            case "/Owner/ShopGoodsGroupMoveGoods": {
                Group g = group(s, q);
                move(g.goods, need(q, "GoodsID"), need(q, "ToDownID"));
                return ok().put("GoodsGroupVersion", g.version = newVersion());
            }
            case "/Owner/SyncShopOrder": // a reset holds the newest 10; older ones are paged in with LoadShopOrder
                return sync(s.orderLog, "OrderOpHead", q.get("OrderOpHead"), s.orders,
                        (Iterable<String>) s.orders.descendingKeySet().stream().limit(10)::iterator, "ChangedObject", null);
            case "/Owner/LoadShopOrder": return ok().put("LoadObject", load(s.orders, need(q, "UpID")));
            case "/Owner/GetShopOrderState": {
                JSONObject states = new JSONObject();
                JSONArray ids = new JSONArray(need(q, "OrderID"));
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject order = s.orders.get(ids.getString(i));
                    if (order != null) states.put(ids.getString(i), order.getInt("State"));
                }
                return ok().put("OrderState", states);
            }
            case "/Owner/AcceptOrder": orderState(s, need(q, "OrderID"), 300, 200); return ok();
            case "/Owner/CompleteOrder": orderState(s, need(q, "OrderID"), 500, 300); return notifyReady(s.orders.get(q.get("OrderID")));
            case "/Owner/RefundOrder": return ok().put("OrderOpHead", orderState(s, need(q, "OrderID"), 800, 200, 300, 500, 600, 700));
            case "/Owner/NotifyOrderCompleteAgain": {
                JSONObject order = s.orders.get(need(q, "OrderID"));
                if (order == null || order.getInt("State") != 500) throw new Fail("order is not completed");
                return notifyReady(order);
            }
            case "/Owner/SyncShopQuestionnaire":
                return sync(s.questionnaireLog, "QuestionnaireOpHead", q.get("QuestionnaireOpHead"), s.questionnaires,
                        s.questionnaires.descendingKeySet(), "ChangeObject", null);
            case "/Owner/LoadShopQuestionnaire": return ok().put("LoadObject", load(s.questionnaires, need(q, "UpID")));
            case "/Owner/GetQuestionnaireAnswer": {
                JSONArray answer = s.answers.get(need(q, "QuestionnaireID"));
                if (answer == null) throw new Fail("QuestionnaireID invalid");
                return ok().put("Answer", answer);
            }
            case "/Owner/SyncShopSuggest":
                return sync(s.suggestLog, "SuggestOpHead", q.get("SuggestOpHead"), s.suggests, s.suggests.descendingKeySet(), "ChangedObject", null);
            case "/Owner/LoadShopSuggest": return ok().put("LoadObject", load(s.suggests, need(q, "UpID")));
            case "/Owner/AddSuggestItem": addSuggestRow(s, need(q, "SuggestID"), "O: " + need(q, "Item")); return ok();
            case "/Owner/AddExAddress": {
                int type = num(q, "Type");
                if (type != 0 && type != 1) throw new Fail("Type must be 0 or 1");
                String id = newId();
                s.exAddress.put(id, new JSONObject().put("_id", id).put("ShopID", s.id).put("Type", type)
                        .put("Address", need(q, "Address")).put("Price", num(q, "Price")));
                s.exLink.add(id);
                return ok().put("ExAddressID", id).put("ExAddressOpHead", log(s.exAddressLog, id, true));
            }
            case "/Owner/DeleteExAddress": {
                String id = exAddress(s, q);
                s.exAddress.remove(id);
                s.exLink.remove(id);
                return ok().put("ExAddressOpHead", log(s.exAddressLog, id, false));
            }
            case "/Owner/MoveExAddress": {
                String id = exAddress(s, q), up = need(q, "TargetUpID");
                if (!up.equals("null") && !s.exLink.contains(up) || up.equals(id)) throw new Fail("TargetUpID invalid");
                s.exLink.remove(id);
                // Unlike move, the address goes right after TargetUpID, and "null" puts it first.
                s.exLink.add(up.equals("null") ? 0 : s.exLink.indexOf(up) + 1, id);
                return ok().put("ExAddressOpHead", log(s.exAddressLog, id, false));
            }
            case "/Owner/SyncShopExAddress":
                return sync(s.exAddressLog, "ExAddressOpHead", q.get("ExAddressOpHead"), s.exAddress, s.exLink, "ChangedObject", s.exLink);
            case "/Owner/AddPrinter": {
                String device = need(q, "DeviceID");
                JSONObject p = s.printers.get(device);
                if (p == null) s.printers.put(device, p = new JSONObject().put("Name", "Printer " + (s.printers.size() + 1)).put("Enable", false));   // off until switched on, as the app lists it
                return ok().put("Name", p.getString("Name"));
            }
            case "/Owner/GetShopPrinter": return ok().put("Printer", new JSONObject(s.printers));
            case "/Owner/SetPrinterEnable": {
                JSONObject p = s.printers.get(need(q, "DeviceID"));
                if (p == null) throw new Fail("DeviceID invalid");
                p.put("Enable", num(q, "Enable") > 0);
                return ok();
            }
            case "/Owner/ShopRegistWxPay": return registWxPay(s, q);
            case "/Owner/CheckWxShopState": {
                JSONObject body = new JSONObject();
                if (s.wx == null) body.put("sign_state", "NOT_SUBMITTED")
                        .put("audit_detial", new JSONArray().put(new JSONObject().put("reject_reason", "no application submitted")));
                else if (body.put("sign_state", s.wx.getString("sign_state")).getString("sign_state").equals("NEED_SIGN"))
                    body.put("sign_url", "http://127.0.0.1:" + server.port() + "/StandIn/SignWxContract?ShopID=" + s.id);
                return ok().put("Code", 200).put("Body", body);
            }
            case "/Owner/CheckBalance": {
                int available = 0, pending = 0;
                for (JSONObject order : s.orders.values()) {
                    int st = order.getInt("State");
                    if (st == 500 || st == 600) available += order.getInt("TotalPrice");
                    if (st == 200 || st == 300) pending += order.getInt("TotalPrice");
                }
                return ok().put("Code", 200).put("Body", new JSONObject().put("available_amount", available).put("pending_amount", pending));
            }
            case "/Owner/GetShopHotData": {
                int[] days = new int[30];
                LocalDate today = LocalDate.now();
                for (JSONObject order : s.orders.values()) {
                    int st = order.getInt("State");
                    long back = ChronoUnit.DAYS.between(LocalDate.parse(order.getString("DateTime").substring(0, 10), DAY), today);
                    // The window is the previous 30 days, today excluded: yesterday (back 1) lands
                    // in days[29] and back 30 in days[0]; states 200 to 699 count.
                    if (st >= 200 && st < 700 && back >= 1 && back <= 30) days[30 - (int) back] += order.getInt("TotalPrice");
                }
                return ok().put("HotData", new JSONArray(days).toString());
            }
            case "/Test/Test": {
                if (!"WxPayA".equals(q.get("Api"))) throw new Fail("unknown Api");
                for (JSONObject order : s.orders.descendingMap().values())
                    if (order.getInt("State") == 100)
                        return ok().put("OrderStr", "OrderID=" + order.getString("_id") + "&TotalFee=" + order.getInt("TotalPrice"));
                throw new Fail("no order waiting for payment");
            }
        }
        return null;
    }

    private JSONObject sendCode(String phone) throws Exception {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // The code is only printed and kept in codes, where /StandIn/SmsCode reads it back; no
        // message is sent.
        System.out.println("SMS code for " + phone + ": " + code);
        return ok();
    }

    private JSONObject login(String path, Map<String, String> q) throws Exception {
        String phone = need(q, "Phone");
        Owner o = owners.get(phone);
        // /Test/UseTestOwner skips both checks. A matching SecurityCode logs in even an unknown
        // phone, which then gets a new owner below, while the password path needs an existing
        // owner.
        if (path.equals("/Owner/Login")) {
            if (q.containsKey("SecurityCode")) {
                if (!q.get("SecurityCode").equals(codes.get(phone))) throw new Fail("security code wrong");
            } else if (o == null || !o.password.equals(q.get("Password"))) throw new Fail("password wrong");
        }
        if (o == null) {
            o = new Owner();
            o.id = newId();
            o.phone = phone;
            o.version = newVersion();
            // A new owner's password is a random token, returned by this login so the client can
            // use it later.
            o.password = newToken();
            owners.put(phone, o);
        }
        if (q.containsKey("JPushDeviceID")) o.jpush = q.get("JPushDeviceID");
        String session = newToken();
        sessions.put(session, o);
        return ok().put("SessionID", session).put("Password", o.password).put("ShopID", o.shopId).put("Version", version(o));
    }

    /**
     * The Version object of section 2, read off the current state. A shop still being built (State 0: made
     * by CreateShop, its WeChat-pay contract not yet signed) is not in it: login sends its owner to the shop entry.
     */
    private JSONObject version(Owner o) throws Exception {
        JSONObject shop = new JSONObject();
        Shop s = shops.get(o.shopId);
        // A State 0 shop is left out, so the Shop object stays empty until SignWxContract or
        // /StandIn/NewShop sets State 100.
        if (s != null && s.info.getInt("State") != 0) {
            JSONObject groups = new JSONObject(), goods = new JSONObject();
            for (String id : s.groupLink) groups.put(id, s.groups.get(id).version);
            for (String id : s.goodsLink) goods.put(id, s.goods.get(id).getString("Version"));
            shop.put("ShopInfo", s.info.getString("Version")).put("GoodsGroup", groups).put("Goods", goods)
                    .put("QuestionnaireOpHead", s.questionnaireLog.head()).put("SuggestOpHead", s.suggestLog.head())
                    .put("OrderOpHead", s.orderLog.head()).put("ExAddressOpHead", s.exAddressLog.head());
        }
        return new JSONObject().put("OwnerInfo", o.version).put("Shop", shop);
    }

    private JSONObject createShop(Owner o, Map<String, String> q) throws Exception {
        // An owner who already has a shop gets its id back and no second shop, so NewShop on a
        // known phone changes the existing shop.
        if (shops.containsKey(o.shopId)) return ok().put("ShopID", o.shopId); // a repeated create answers the same shop
        Shop s = new Shop();
        s.id = newId();
        s.owner = o;
        s.info = new JSONObject().put("ShopID", s.id).put("State", 0).put("ShopName", need(q, "ShopName")).put("IconStamp", "")
                .put("OpenTime", "").put("Position", q.getOrDefault("Position", "")).put("CityStreet", "").put("Telephone", "")
                .put("Announcement", "").put("ExAddressEnable", 0).put("CatchNumber", 1).put("Version", newVersion());
        s.orderLog = new OpLog(newVersion());
        s.questionnaireLog = new OpLog(newVersion());
        s.suggestLog = new OpLog(newVersion());
        s.exAddressLog = new OpLog(newVersion());
        shops.put(s.id, s);
        o.shopId = s.id;
        o.version = newVersion();
        return ok().put("ShopID", s.id);
    }

    private String bump(Shop s) throws Exception {
        String v = newVersion();
        s.info.put("Version", v);
        return v;
    }

    /** When the call asks for a picture (Image=true): holder gets a new IconStamp, r the upload token for key. */
    private JSONObject newImage(Map<String, String> q, JSONObject holder, JSONObject r, String key) throws Exception {
        if (!"true".equals(q.get("Image"))) return r;
        holder.put("IconStamp", newVersion());
        return r.put("Token", server.uploadToken(key));
    }

    /** New goods on sale at the end of the shop's list, from its JSON (the fields of setGoods); GoodsName must be set. */
    private JSONObject newGoods(Shop s, String json) throws Exception {
        String gid = newId();
        JSONObject g = new JSONObject().put("GoodsID", gid).put("State", 200).put("Price", 0).put("BagPrice", 0)
                .put("IconStamp", "").put("Tags", "[]").put("Taste", "").put("Material", "").put("Describe", "").put("MakeTime", 0);
        setGoods(g, new JSONObject(json));
        if (g.optString("GoodsName").isEmpty()) throw new Fail("GoodsName missing");
        s.goods.put(gid, g.put("Version", newVersion()));
        s.goodsLink.add(gid);
        return g;
    }

    /** A new empty goods group at the end of the shop's groups; its id. */
    private String newGroup(Shop s, String name) {
        Group g = new Group();
        g.name = name;
        g.version = newVersion();
        String id = newId();
        s.groups.put(id, g);
        s.groupLink.add(id);
        return id;
    }

    /** The shop named by a /StandIn/ route's ShopID. */
    private Shop shop(Map<String, String> q) throws Fail {
        Shop s = shops.get(need(q, "ShopID"));
        if (s == null) throw new Fail("ShopID invalid");
        return s;
    }

    private static JSONObject goods(Shop s, Map<String, String> q) throws Fail {
        JSONObject g = s.goods.get(need(q, "GoodsID"));
        if (g == null) throw new Fail("GoodsID invalid");
        return g;
    }

    private static Group group(Shop s, Map<String, String> q) throws Fail {
        Group g = s.groups.get(need(q, "GoodsGroupID"));
        if (g == null) throw new Fail("GoodsGroupID invalid");
        return g;
    }

    private static String exAddress(Shop s, Map<String, String> q) throws Fail {
        String id = need(q, "ExAddressID");
        if (!s.exAddress.containsKey(id)) throw new Fail("ExAddressID invalid");
        return id;
    }

    /** Copies the goods fields present in in (text, numbers, Tags as JSON text of the tag array). */
    private static void setGoods(JSONObject g, JSONObject in) throws Exception {
        for (String k : new String[]{"GoodsName", "Taste", "Material", "Describe"}) if (in.has(k)) g.put(k, in.getString(k));
        for (String k : new String[]{"Price", "BagPrice", "MakeTime"}) if (in.has(k)) g.put(k, in.getInt(k));
        if (in.has("Tags")) g.put("Tags", new JSONArray(in.get("Tags").toString()).toString());
    }

    /** Puts id right before toDownId ("null" = at the end). */
    private static void move(List<String> list, String id, String toDownId) throws Fail {
        // Example: moving "c" before "a" in [a, b, c] removes it to give [a, b] and inserts it at
        // indexOf("a") = 0, giving [c, a, b]; "null" appends it.
        if (!list.contains(id) || id.equals(toDownId) || !toDownId.equals("null") && !list.contains(toDownId)) throw new Fail("ToDownID invalid");
        list.remove(id);
        list.add(toDownId.equals("null") ? list.size() : list.indexOf(toDownId), id);
    }

    private String log(OpLog log, String id, boolean isNew) {
        String head = newVersion();
        log.ops.add(new String[]{head, id, isNew ? "N" : "C"});
        return head;
    }

    /** Sets an order's state when it is in one of the states from; returns the new OrderOpHead. */
    private String orderState(Shop s, String id, int to, int... from) throws Exception {
        JSONObject order = s.orders.get(id);
        if (order == null) throw new Fail("OrderID invalid");
        for (int f : from) if (order.getInt("State") == f) {
            order.put("State", to);
            return log(s.orderLog, id, false);
        }
        throw new Fail("order state " + order.getInt("State") + " does not allow this");
    }

    /** Tells the order's customer it is ready to pick up. */
    private JSONObject notifyReady(JSONObject order) throws Exception {
        notices.computeIfAbsent(order.getString("CustomerPhone"), k -> new JSONArray())
                .put(new JSONObject().put("OrderID", order.getString("_id")).put("OutNumber", order.getString("OutNumber")));
        return ok();
    }

    /** Reply of a Sync call: nothing when head is current, the changes since head, or everything when head is unknown. */
    private JSONObject sync(OpLog log, String headKey, String head, Map<String, JSONObject> objects, Iterable<String> order,
                            String changedKey, List<String> sortIds) throws Exception {
        JSONObject r = ok().put(headKey, log.head());
        int from = log.since(head);
        // from equals ops.size() only when head is the newest head, so the reply carries just the
        // head.
        if (from == log.ops.size()) return r;
        if (from < 0) {
            JSONArray all = new JSONArray();
            for (String id : order) all.put(objects.get(id));
            r.put("ResetObject", all);
            return sortIds == null ? r : r.put("ResetSortID", new JSONArray(sortIds));
        }
        // An id both created and deleted since head appears in no list. Deletions are only
        // reported when sortIds is given, as for delivery addresses.
        Set<String> touched = new LinkedHashSet<>(), born = new HashSet<>();
        for (String[] op : log.ops.subList(from, log.ops.size())) {
            touched.add(op[1]);
            if (op[2].equals("N")) born.add(op[1]);
        }
        JSONArray added = new JSONArray(), changed = new JSONArray(), deleted = new JSONArray();
        for (String id : touched) {
            JSONObject obj = objects.get(id);
            if (obj != null) (born.contains(id) ? added : changed).put(obj);
            else if (!born.contains(id)) deleted.put(id);
        }
        r.put("NewObject", added).put(changedKey, changed);
        return sortIds == null ? r : r.put("DeleteObject", deleted).put("ResetSortID", new JSONArray(sortIds));
    }

    /** Up to 10 objects with ids below upId ("0" = from the newest), newest first. */
    private static JSONArray load(TreeMap<String, JSONObject> objects, String upId) {
        // headMap with false excludes upId itself, so paging from the last id seen starts at the
        // next older one.
        NavigableMap<String, JSONObject> below = upId.equals("0") ? objects : objects.headMap(upId, false);
        JSONArray r = new JSONArray();
        for (JSONObject obj : below.descendingMap().values()) if (r.put(obj).length() == 10) break;
        return r;
    }

    private JSONObject launchQuestionnaire(Owner o, JSONObject in) throws Exception {
        Shop s = shop(o, in.optString("ShopID", null));
        JSONArray questions = in.getJSONArray("Questions"), answer = new JSONArray(), targets = in.optJSONArray("TargetGoods");
        if (questions.length() == 0) throw new Fail("no questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject qu = questions.getJSONObject(i);
            int type = qu.getInt("Type");
            JSONArray items = qu.optJSONArray("Items"), counts = new JSONArray();
            if (type < 1 || type > 3 || type != 3 && (items == null || items.length() == 0)) throw new Fail("question " + (i + 1) + " invalid");
            for (int k = 0; type != 3 && k < items.length(); k++) counts.put(0);
            qu.put("Type", type);
            answer.put(counts);
        }
        String id = newId(), date = now();
        s.questionnaires.put(id, new JSONObject().put("_id", id).put("ShopID", s.id).put("Type", in.getInt("Type")).put("Date", date)
                .put("TargetTime", in.optString("TargetTime")).put("TargetGoods", targets == null ? new JSONArray() : targets)
                .put("Questions", questions));
        s.answers.put(id, answer);
        return ok().put("QuestionnaireID", id).put("QuestionnaireOpHead", log(s.questionnaireLog, id, true)).put("QuestionnaireDate", date);
    }

    private JSONObject registWxPay(Shop s, Map<String, String> q) throws Exception {
        JSONObject body = new JSONObject();
        if (s.wx != null) return ok().put("Body", body.put("code", "RESOURCE_ALREADY_EXISTS").put("message", "application exists"));
        JSONObject wx = new JSONObject(q);
        wx.remove("SessionID");
        for (String k : new String[]{"ShopName", "Manager", "Phone", "IDCardNumber", "AccountNumber", "AccountName"})
            if (wx.optString(k).isEmpty()) return ok().put("Body", body.put("code", "PARAM_ERROR").put("message", k + " missing"));
        for (String k : new String[]{"WX_SHOP_ID", "WX_ZHENG_MIAN_ID", "WX_FAN_MIAN_ID"})
            if (!wxMedia.containsKey(wx.optString(k))) return ok().put("Body", body.put("code", "PARAM_ERROR").put("message", k + " is no uploaded image"));
        s.wx = wx.put("applyment_id", newId()).put("sign_state", "NEED_SIGN");
        return ok().put("Body", body.put("applyment_id", wx.getString("applyment_id")));
    }

    private void addSuggestRow(Shop s, String id, String row) throws Exception {
        JSONObject suggest = s.suggests.get(id);
        if (suggest == null) throw new Fail("SuggestID invalid");
        suggest.put("Content", new JSONArray(suggest.getString("Content")).put(row).toString());
        log(s.suggestLog, id, false);
    }

    private Shop find(String id, Function<Shop, Map<String, ?>> objects) throws Fail {
        for (Shop s : shops.values()) if (objects.apply(s).containsKey(id)) return s;
        throw new Fail("no such id: " + id);
    }

    /** The /StandIn/ routes: what customers and the payment provider do, and a tester's shop owner. */
    private JSONObject standIn(String path, Map<String, String> q) throws Exception {
        switch (path) {
            case "/StandIn/NewShop": { // an owner who went through onboarding, as login and CreateShop make them; optional
                // Signature, Telephone, CityStreet and CatchNumber as that owner set them later
                if (!owners.containsKey(need(q, "Phone"))) login("/Test/UseTestOwner", q);
                Owner o = owners.get(q.get("Phone"));
                createShop(o, q);
                o.signature = q.getOrDefault("Signature", o.signature);
                JSONObject info = shops.get(o.shopId).info.put("State", 100);
                for (String k : new String[]{"Telephone", "CityStreet"}) if (q.containsKey(k)) info.put(k, q.get(k));
                if (q.containsKey("CatchNumber")) info.put("CatchNumber", num(q, "CatchNumber"));
                return ok().put("ShopID", o.shopId);
            }
            case "/StandIn/NewGoods": { // goods on sale in a tester's shop, as CreateShopGoods makes them (Goods: its JSON)
                Shop s = shop(q);
                JSONObject g = newGoods(s, need(q, "Goods"));
                bump(s);
                return ok().put("GoodsID", g.getString("GoodsID"));
            }
            case "/StandIn/Shop": { // the shop as a customer's app sees it (the GetShopInfo fields)
                Shop s = shop(q);
                return new JSONObject(s.info.toString()).put("Result", "OK");
            }
            case "/StandIn/Goods": { // a shop's goods and groups as a customer's app sees them: GoodsLink, Goods{id: goods}, Groups[{GoodsGroupID, GroupName, GoodsLink}]
                Shop s = shop(q);
                JSONObject goods = new JSONObject();
                for (String id : s.goodsLink) goods.put(id, s.goods.get(id));
                JSONArray groups = new JSONArray();
                for (String id : s.groupLink)
                    groups.put(new JSONObject().put("GoodsGroupID", id).put("GroupName", s.groups.get(id).name).put("GoodsLink", new JSONArray(s.groups.get(id).goods)));
                return ok().put("GoodsLink", new JSONArray(s.goodsLink)).put("Goods", goods).put("Groups", groups);
            }
            case "/StandIn/NewGroup": { // a goods group in a tester's shop, as CreateShopGoodsGroup and ShopGoodsGroupAddGoods make it (GoodsID: ["a",..], optional)
                Shop s = shop(q);
                String name = need(q, "GroupName");
                JSONArray ids = new JSONArray(q.getOrDefault("GoodsID", "[]"));
                for (int i = 0; i < ids.length(); i++)
                    if (!s.goods.containsKey(ids.getString(i))) throw new Fail("GoodsID invalid: " + ids.getString(i));
                String id = newGroup(s, name);
                for (int i = 0; i < ids.length(); i++) s.groups.get(id).goods.add(ids.getString(i));
                bump(s);
                return ok().put("GoodsGroupID", id);
            }
            case "/StandIn/SmsCode": {
                String code = codes.get(need(q, "Phone"));
                if (code == null) throw new Fail("no code sent to this phone");
                return ok().put("Code", code);
            }
            case "/StandIn/PlaceOrder": {
                Shop s = shop(q);
                JSONArray items = new JSONArray(need(q, "Goods"));
                if (items.length() == 0) throw new Fail("no goods");
                int total = 0;
                for (int i = 0; i < items.length(); i++) total += itemPrice(s, items.getJSONObject(i));
                String id = newId(), time = LocalDateTime.parse(q.getOrDefault("DateTime", now()), TIME).format(TIME);
                int mode = s.info.getInt("CatchNumber"), sameDay = 0;   // 1: shop-wide turn, 2: random, 3: turn per day
                for (JSONObject order : s.orders.values()) if (order.getString("DateTime").startsWith(time.substring(0, 10))) sameDay++;
                // Example: in mode 1, a shop holding 1000 orders gives 1000 % 999 + 1 = 2, that is
                // "002". Mode 3 counts only orders on the same date.
                String out = String.format("%03d", mode == 2 ? random.nextInt(999) + 1 : (mode == 3 ? sameDay : s.orders.size()) % 999 + 1);
                s.orders.put(id, new JSONObject().put("_id", id).put("ShopID", s.id).put("State", 100).put("CustomerPhone", need(q, "CustomerPhone"))
                        .put("OutNumber", out).put("Tips", q.getOrDefault("Tips", "")).put("DateTime", time).put("TotalPrice", total).put("Goods", items));
                return ok().put("OrderID", id).put("TotalPrice", total).put("OutNumber", out).put("OrderHead", log(s.orderLog, id, true));
            }
            case "/StandIn/PayOrder": {
                String id = need(q, "OrderID");
                return ok().put("OrderID", id).put("OrderHead", orderState(find(id, x -> x.orders), id, 200, 100));
            }
            case "/StandIn/CustomerNotices": // the "order ready" notices a customer got: [{OrderID, OutNumber}]
                return ok().put("Notices", notices.getOrDefault(need(q, "CustomerPhone"), new JSONArray()));
            case "/StandIn/ReceiveOrder": {
                String id = need(q, "OrderID");
                return ok().put("OrderID", id).put("OrderHead", orderState(find(id, x -> x.orders), id, 600, 500));
            }
            case "/StandIn/AddSuggest": {
                Shop s = shop(q);
                String id = newId();
                s.suggests.put(id, new JSONObject().put("_id", id).put("ShopID", s.id).put("CustomerPhone", need(q, "CustomerPhone"))
                        .put("CustomerName", q.getOrDefault("CustomerName", "")).put("Date", now())
                        .put("Content", new JSONArray().put("C: " + need(q, "Text")).toString()));
                return ok().put("SuggestID", id).put("SuggestOpHead", log(s.suggestLog, id, true));
            }
            case "/StandIn/CustomerReply": {
                String id = need(q, "SuggestID");
                addSuggestRow(find(id, x -> x.suggests), id, "C: " + need(q, "Text"));
                return ok();
            }
            case "/StandIn/Questionnaire": { // the questionnaire as a customer's app shows it to be answered
                String id = need(q, "QuestionnaireID");
                return new JSONObject(find(id, x -> x.questionnaires).questionnaires.get(id).toString()).put("Result", "OK");
            }
            case "/StandIn/AnswerQuestionnaire": {
                String id = need(q, "QuestionnaireID");
                Shop s = find(id, x -> x.answers);
                JSONArray questions = s.questionnaires.get(id).getJSONArray("Questions"), counts = s.answers.get(id);
                JSONArray in = new JSONArray(need(q, "Answer"));
                // Every pick is checked before any count changes, so a refused answer leaves the
                // counts untouched.
                List<Object[]> adds = new ArrayList<>();   // checked first, applied after: {question, item index or text}
                for (int i = 0; i < questions.length() && i < in.length(); i++) {
                    Object a = in.get(i);
                    if (questions.getJSONObject(i).getInt("Type") == 3) { adds.add(new Object[]{i, a.toString()}); continue; }
                    JSONArray picks = a instanceof JSONArray ? (JSONArray) a : new JSONArray().put(a);
                    if (questions.getJSONObject(i).getInt("Type") == 1 && picks.length() > 1) throw new Fail("question " + (i + 1) + " takes one choice");
                    for (int k = 0; k < picks.length(); k++) {
                        int item = picks.getInt(k);
                        if (item < 0 || item >= counts.getJSONArray(i).length()) throw new Fail("question " + (i + 1) + " has no item " + item);
                        adds.add(new Object[]{i, item});
                    }
                }
                for (Object[] add : adds) {
                    JSONArray c = counts.getJSONArray((Integer) add[0]);
                    if (add[1] instanceof String) c.put(add[1]);
                    else { int item = (Integer) add[1]; c.put(item, c.getInt(item) + 1); }
                }
                return ok().put("Answer", counts);
            }
            case "/StandIn/ReplyFeedback": {
                Owner o = owners.get(need(q, "OwnerPhone"));
                if (o == null) throw new Fail("OwnerPhone invalid");
                JSONObject f = new JSONObject().put("_id", newId()).put("Item", "S: " + need(q, "Text"));
                o.feedback.add(f);
                return ok().put("FeedbackID", f.getString("_id"));
            }
            case "/StandIn/SignWxContract": {
                Shop s = shops.get(need(q, "ShopID"));
                if (s == null || s.wx == null) throw new Fail("no application for this shop");
                s.wx.put("sign_state", "SIGNED");
                if (s.info.getInt("State") == 0) { s.info.put("State", 100); bump(s); } // built: resting until opened
                return ok();
            }
        }
        return null;
    }

    /** Price in fen of one order line: base price and chosen tag units, times Count. */
    private static int itemPrice(Shop s, JSONObject item) throws Exception {
        JSONObject g = s.goods.get(item.getString("GoodsID"));
        if (g == null) throw new Fail("GoodsID invalid: " + item.getString("GoodsID"));
        int count = item.getInt("Count"), unit = g.getInt("Price");
        if (count < 1) throw new Fail("Count must be at least 1");
        JSONArray tags = new JSONArray(g.getString("Tags")), chosen = item.optJSONArray("Tags");
        for (int j = 0; chosen != null && j < chosen.length(); j++) {
            JSONObject c = chosen.getJSONObject(j), t = tags.optJSONObject(j);
            String title = c.has("SoTag") ? "SoTag" : "SmTag";
            if (t == null || !t.has(title) || !t.getString(title).equals(c.getString(title))) throw new Fail("tag " + (j + 1) + " does not match the goods");
            JSONArray units = t.getJSONArray("Units");
            // Example: Price 500, a single-choice tag with Default 1 whose Units[1] is ["big",
            // 100], and Count 2 give (500 + 100) * 2 = 1200 fen.
            if (c.has("SoTag")) unit += units.getJSONArray(c.getInt("Default")).getInt(1);
            else for (int k = 0; k < units.length(); k++) if (c.getJSONArray("Units").optInt(k) > 0) unit += units.getJSONArray(k).getInt(1);
        }
        return unit * count;
    }
}
