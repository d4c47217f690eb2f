// Part of the stand-in backend server: the in-memory state (seeded from stubserver/seed.json) and one handler per
// endpoint that the app calls. Money always moves with a money record on each side.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Serves the app's backend endpoints from in-memory state. The constructor loads users, shops,
 * goods, fees, notices and lookup tables from the seed.json resource, turns each seeded balance
 * into one opening money record, and then the five registration methods fill a map from endpoint
 * name to handler. handle looks up the handler, resolves the request's token to a session user and
 * token key, refuses endpoints outside the open set when no user is found, and turns any handler
 * exception into a failure reply. After seeding, balances change only through record, which
 * appends a numbered money row, and move pairs two such rows for money passing between users. The
 * synchronized package methods after the handlers (file, user, contacts, cart, authCode, accounts,
 * noticeRead) read the same state and share handle's lock, so no two of them run at once.
 */
final class Api {
    /**
     * One endpoint: takes the parsed request and returns the JSON reply; any exception it throws
     * becomes a failure reply in handle.
     */
    interface Handler {
        JSONObject run(Req r) throws Exception;
    }

    /**
     * Page size for page() and the most records one MoneyList call returns.
     */
    private static final int PAGE = 20;
    /**
     * Alphabet for the 8-character token keys made at login; the letters I, O, l, o and the digits
     * 0 and 1 are not in it.
     */
    private static final String KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private final Map<String, Handler> handlers = new HashMap<>();
    /**
     * Endpoints that run without a session; every other endpoint is refused in handle when the
     * token maps to no user.
     */
    private final Set<String> open = new HashSet<>(Arrays.asList("UserMgr/UserLogin", "UserMgr/UserFindPwd",
            "SysMgr/AuthCodeSend", "SysMgr/VersionLoad", "SysMgr/ParamList"));
    private final Random rnd = new Random();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /**
     * Filled only by UserLogin and never emptied here, so a token stays valid as long as the
     * server runs.
     */
    private final Map<String, String[]> sessions = new HashMap<>();   // token -> {user id, token key}
    /**
     * Keyed by username: AuthCodeSend sets the code, a successful UserFindPwd removes it.
     */
    private final Map<String, String> codes = new HashMap<>();         // login code -> SMS code
    /**
     * User id to (goods id to quantity); a user's map is created on first use by cart(JSONObject).
     */
    private final Map<String, Map<String, Integer>> carts = new HashMap<>();
    /**
     * Uploaded bytes keyed by the path under /files/; store writes them and file serves them.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * The first four lists come from the seed; the others start empty and only grow by appending,
     * so their order is creation order, which newest() and the backward MoneyList scan rely on.
     */
    private final List<JSONObject> shops, goods, fees, notices, money = new ArrayList<>(), orders = new ArrayList<>(),
            rcvs = new ArrayList<>(), packets = new ArrayList<>(), withdraws = new ArrayList<>(),
            requests = new ArrayList<>(), contacts = new ArrayList<>();
    private final JSONArray shopTypes, goodsTypes, params;
    private final JSONObject version;
    /**
     * done holds client-supplied transfer ids already applied; reads holds "userId/noticeId"
     * pairs.
     */
    private final Set<String> done = new HashSet<>(), reads = new HashSet<>();
    /**
     * Last money record number; record pre-increments it, so numbers start at 1 and rise with each
     * record, which gives MoneyList its cursor.
     */
    private long no;

    Api() throws IOException {
        JSONObject seed = JSON.parseObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
        shops = list(seed, "shops");
        goods = list(seed, "goods");
        fees = list(seed, "fees");
        notices = list(seed, "notices");
        shopTypes = seed.getJSONArray("shopTypes");
        goodsTypes = seed.getJSONArray("goodsTypes");
        params = seed.getJSONArray("params");
        version = seed.getJSONObject("version");
        // Each seeded balance is replayed as an opening record so the money list agrees with the
        // balance: a seeded amount of 100 becomes balance 0, then one record of +100 whose
        // accountAmount is 100.
        for (JSONObject u : list(seed, "users")) {
            users.put(uid(u), u);
            double a = u.getDoubleValue("amount");
            u.put("amount", 0);
            record(u, a, "充值", null);
        }
        // Each registration method puts only its own endpoint names, so the order of these calls
        // does not matter.
        userMgr();
        sysMgr();
        saleMgr();
        moneyMgr();
        feeMgr();
    }

    synchronized JSONObject handle(Req r) {
        // An unknown endpoint name gives null, leaving the reply to the caller.
        Handler h = handlers.get(r.name);
        if (h == null) return null;
        String token = r.q("token");
        String[] s = sessions.get(token);
        // An empty token selects StubServer.DEFAULT_KEY, a known token its session's key, and an
        // unknown token a null key and a null user.
        r.key = token.isEmpty() ? StubServer.DEFAULT_KEY : s == null ? null : s[1];
        r.user = s == null ? null : users.get(s[0]);
        // Open endpoints still run with a null user, so their handlers must not touch r.user.
        if (r.user == null && !open.contains(r.name)) return Req.env(false, false, "登录已失效，请重新登录");
        try {
            return h.run(r);
        } catch (Exception e) {
            return Req.fail("请求无效：" + e);
        }
    }

    private void userMgr() {
        // Checks the password, then opens a new session: a 32-character hex token (a UUID without
        // dashes) and an 8-character key from KEY_CHARS; the reply is the user's own view with
        // both added.
        handlers.put("UserMgr/UserLogin", r -> {
            JSONObject q = r.json(), u = byCode(q.getString("username"));
            if (u == null || !u.getString("loginPwd").equals(q.getString("loginPwd"))) return Req.fail("账号或密码错误");
            String token = UUID.randomUUID().toString().replace("-", ""), key = "";
            while (key.length() < 8) key += KEY_CHARS.charAt(rnd.nextInt(KEY_CHARS.length()));
            sessions.put(token, new String[]{uid(u), key});
            u.put("onlineTime", now());
            JSONObject o = pub(u, true);
            o.put("token", token);
            o.put("tokenKey", key);
            return r.item(o);
        });
        handlers.put("UserMgr/UserLoad", r -> {
            // The balance is included only when the loaded user is the caller, compared by
            // identity with r.user, which is the same object kept in users.
            JSONObject u = users.get(r.id());
            return u == null ? Req.fail("用户不存在") : r.item(pub(u, u == r.user));
        });
        handlers.put("UserMgr/UserList", r -> {
            JSONObject q = r.json();
            // A loginCode picks the one user with that username and overrides key; otherwise key
            // matches a substring of username, display name and name run together, and with
            // neither every user is listed.
            String code = q.getString("loginCode"), key = q.getString("key");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject u : users.values())
                if (!empty(code) ? code.equals(u.getString("username"))
                        : empty(key) || (u.getString("username") + nick(u) + u.getString("name")).contains(key))
                    l.add(pub(u, u == r.user));
            return r.list(page(l, q.getIntValue("page")));
        });
        handlers.put("UserMgr/UserListLoginCodes", r -> {
            List<JSONObject> l = new ArrayList<>();
            // The body is an array of login codes; unknown ones are skipped, so the reply can be
            // shorter than the request.
            for (Object c : r.arr()) {
                JSONObject u = byCode(String.valueOf(c));
                if (u != null) l.add(pub(u, u == r.user));
            }
            return r.list(l);
        });
        handlers.put("UserMgr/UserUpdateNickname", r -> {
            String n = r.json().getString("nickname");
            if (empty(n)) return Req.fail("昵称不能为空");
            r.user.put("nickname", n);
            return r.ok();
        });
        handlers.put("UserMgr/UserUpdateAvatar", r -> {
            String dir = "Avatar/" + uid(r.user) + "/";
            // Every uploaded file is kept in files, but only the first becomes the avatar.
            List<String> names = store(r, dir);
            if (names.isEmpty()) return Req.fail("没有收到图片");
            // The stored path is "~/files/" + dir + name; file() looks up the part after "/files/"
            // in files.
            r.user.put("avatar", "~/files/" + dir + names.get(0));
            return r.item(r.user.getString("avatar"));
        });
        handlers.put("UserMgr/UserChangePwd", r -> changePwd(r, "loginPwd", "原登录密码错误"));
        handlers.put("UserMgr/UserChangePayPwd", r -> changePwd(r, "payPwd", "原支付密码错误"));
        // Needs the code AuthCodeSend stored for the same username; it is removed only once the
        // new password is set, so a wrong code or empty password leaves it usable.
        handlers.put("UserMgr/UserFindPwd", r -> {
            JSONObject q = r.json(), u = byCode(q.getString("username"));
            if (u == null) return Req.fail("该账号不存在");
            String code = codes.get(u.getString("username"));
            if (code == null || !code.equals(q.getString("authCode"))) return Req.fail("验证码错误");
            if (empty(q.getString("loginPwd"))) return Req.fail("新密码不能为空");
            codes.remove(u.getString("username"));
            u.put("loginPwd", q.getString("loginPwd"));
            return r.ok();
        });
        handlers.put("UserMgr/UserOnlineRefresh", r -> {
            r.user.put("onlineTime", now());
            return r.ok();
        });
        handlers.put("UserMgr/UserOnlineRemind", r -> {
            JSONObject q = r.json(), u = byCode(q.getString("username"));
            if (u == null) return Req.fail("用户不存在");
            // Keeps only the latest reminder on the target, as "callerId/type", and prints the
            // push instead of sending it.
            u.put("remind", uid(r.user) + "/" + q.getIntValue("type"));
            System.out.println("[stubserver] push to " + u.getString("username") + ": " + nick(r.user)
                    + " wants to reach you (type " + q.getIntValue("type") + ")");
            return r.ok();
        });
    }

    /**
     * Shared by the login and pay password endpoints: the old value must match, an empty new value
     * always fails, and a new pay password must be exactly six digits, so "123456" passes and
     * "12345a" fails.
     */
    private JSONObject changePwd(Req r, String field, String wrong) throws Exception {
        JSONObject q = r.json();
        String pwd = q.getString("pwdNew");
        if (!r.user.getString(field).equals(q.getString("pwdOld"))) return Req.fail(wrong);
        if (empty(pwd) || field.equals("payPwd") && !pwd.matches("\\d{6}")) return Req.fail("新密码格式不正确");
        r.user.put(field, pwd);
        return r.ok();
    }

    private void sysMgr() {
        handlers.put("SysMgr/AuthCodeSend", r -> {
            JSONObject u = byCode(r.q("loginCode"));
            if (u == null) return Req.fail("该手机号未注册");
            // Random number zero-padded to six digits, e.g. 4821 gives "004821"; a new request
            // replaces the earlier code for that username.
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(u.getString("username"), code);
            System.out.println("[stubserver] SMS to " + u.getString("username") + ": 验证码 " + code);
            return r.ok();
        });
        handlers.put("SysMgr/FileUpload", r -> {
            String sub = r.q("subPath");
            // Refuses paths with ".." or a leading "/"; files are kept under subPath plus a random
            // name, and the reply gives the fixed "~/files/" prefix and the new names.
            if (sub.contains("..") || sub.startsWith("/")) return Req.fail("路径无效");
            List<String> names = store(r, sub);
            if (names.isEmpty()) return Req.fail("没有收到文件");
            JSONObject o = new JSONObject(true);
            o.put("fileUrl", "~/files/");
            o.put("imgNames", names);
            return r.item(o);
        });
        handlers.put("SysMgr/ContactEdit", r -> {
            JSONObject q = r.json();
            if (empty(q.getString("remark"))) return Req.fail("留言内容不能为空");
            // The caller's id and the current time are set whatever the body sent; an existing id
            // is replaced only when it belongs to the caller.
            q.put("userId", uid(r.user));
            q.put("addTime", now());
            return upsert(contacts, q, "userId") ? r.ok() : Req.fail("留言不存在");
        });
        handlers.put("SysMgr/TransferRequestEdit", r -> {
            JSONObject q = r.json();
            if (empty(q.getString("content"))) return Req.fail("申请内容不能为空");
            // Every edit, new or replacing, resets the request to state 0 and drops the client's
            // stateTitle.
            q.remove("stateTitle");
            q.put("userId", uid(r.user));
            q.put("state", 0);
            q.put("addTime", now());
            return upsert(requests, q, "userId") ? r.ok() : Req.fail("申请不存在");
        });
        // Only the caller's requests, newest first.
        handlers.put("SysMgr/TransferRequestList", r -> r.list(page(mine(requests, r), r.json().getIntValue("page"))));
        handlers.put("SysMgr/VersionLoad", r -> r.item(version));
        handlers.put("SysMgr/ParamList", r -> r.list(params));
        handlers.put("SysMgr/NoticeRead", r -> {
            if (find(notices, r.id()) == null) return Req.fail("公告不存在");
            // Repeated reads keep one entry, as reads is a set.
            reads.add(uid(r.user) + "/" + r.id());
            return r.ok();
        });
    }

    private void saleMgr() {
        handlers.put("SaleMgr/ShopTypeList", r -> r.list(shopTypes));
        handlers.put("SaleMgr/ShopList", r -> {
            JSONObject q = r.json();
            String type = q.getString("typeId"), key = q.getString("key");
            // cos scales longitude differences so the flat distance roughly matches the ground: at
            // latitude 60 a degree of longitude counts half as much as a degree of latitude.
            double lat = q.getDoubleValue("lat"), lng = q.getDoubleValue("lng"), cos = Math.cos(Math.toRadians(lat));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject s : shops)
                if ((empty(type) || type.equals(s.getString("typeId")))
                        && (empty(key) || (s.getString("name") + s.getString("remark") + s.getString("address")).contains(key)))
                    l.add(s);
            // Position (0, 0) means none was given and keeps seed order; otherwise shops sort
            // nearest first by squared distance.
            if (lat != 0 || lng != 0)
                l.sort(Comparator.comparingDouble(s -> Math.pow(s.getDoubleValue("lat") - lat, 2)
                        + Math.pow((s.getDoubleValue("lng") - lng) * cos, 2)));
            return r.list(page(l, q.getIntValue("page")));
        });
        handlers.put("SaleMgr/GoodsTypeList", r -> r.list(goodsTypes));
        // Leaf goods types with at least one item on sale (state 1), for one shop or for all shops
        // when the id is empty, in type-tree order.
        handlers.put("SaleMgr/GoodsTypeShop", r -> {
            String shop = r.id();
            Set<String> used = new HashSet<>();
            for (JSONObject g : goods)
                if ((shop.isEmpty() || shop.equals(g.getString("ownerId"))) && g.getIntValue("state") == 1)
                    used.add(g.getString("typeId"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : leafTypes()) if (used.contains(t.getString("id"))) l.add(t);
            return r.list(l);
        });
        handlers.put("SaleMgr/GoodsList", r -> {
            JSONObject q = r.json();
            String owner = q.getString("ownerId"), type = q.getString("typeId"), id = q.getString("id");
            // Empty text fields don't filter and a state below 0 lists every state; a missing
            // state reads as 0 and lists only state 0.
            int state = q.getIntValue("state");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : goods)
                if ((empty(owner) || owner.equals(g.getString("ownerId"))) && (empty(type) || type.equals(g.getString("typeId")))
                        && (empty(id) || id.equals(g.getString("id"))) && (state < 0 || state == g.getIntValue("state")))
                    l.add(goodsView(g, r.user));
            return r.list(page(l, q.getIntValue("page")));
        });
        handlers.put("SaleMgr/GoodsEdit", r -> {
            JSONObject q = r.json();
            // typeTitle returns null for anything but a leaf type, so only leaf types are
            // accepted.
            if (empty(q.getString("title")) || q.getDoubleValue("price") <= 0 || typeTitle(q.getString("typeId")) == null)
                return Req.fail("请填写商品标题、单价和分类");
            // The caller becomes the owner, the price is rounded to cents, any state but 1 becomes
            // 0, and the view-only fields are dropped before storing; upsert refuses an id owned
            // by someone else.
            q.put("ownerId", uid(r.user));
            q.put("price", r2(q.getDoubleValue("price")));
            q.put("state", q.getIntValue("state") == 1 ? 1 : 0);
            q.remove("typeTitle");
            q.remove("ownerName");
            if (q.get("images") == null) q.put("images", new JSONArray());
            return upsert(goods, q, "ownerId") ? r.ok() : Req.fail("不能修改别人的商品");
        });
        handlers.put("SaleMgr/GoodsState", r -> {
            JSONObject q = r.json(), g = owned(goods, q.getString("id"), r, "ownerId");
            if (g == null) return Req.fail("商品不存在");
            g.put("state", q.getIntValue("state") == 1 ? 1 : 0);
            return r.ok();
        });
        handlers.put("SaleMgr/GoodsDelete", r -> {
            JSONObject g = owned(goods, r.id(), r, "ownerId");
            if (g == null) return Req.fail("商品不存在");
            goods.remove(g);
            // The item also leaves every cart, so later orders and cart lookups no longer see it.
            for (Map<String, Integer> c : carts.values()) c.remove(g.getString("id"));
            return r.ok();
        });
        handlers.put("SaleMgr/CartUpdates", r -> {
            Map<String, Integer> cart = cart(r.user);
            for (Object o : r.arr()) {
                JSONObject c = (JSONObject) o;
                if (find(goods, c.getString("goodsId")) == null) continue;
                // A quantity above 0 sets it, 0 or less removes the goods; goods ids not in goods
                // are ignored.
                if (c.getIntValue("qty") > 0) cart.put(c.getString("goodsId"), c.getIntValue("qty"));
                else cart.remove(c.getString("goodsId"));
            }
            return r.ok();
        });
        handlers.put("SaleMgr/OrderNew", r -> {
            JSONObject q = r.json();
            String owner = q.getString("ownerId");
            if (empty(q.getString("receiverName")) || empty(q.getString("receiverPhone"))) return Req.fail("请填写收货人姓名和电话");
            Map<String, Integer> cart = cart(r.user);
            JSONArray items = new JSONArray();
            double total = 0;
            // goodsIds is a comma list; every listed item must be on sale and belong to ownerId,
            // else the whole order is refused and nothing changes.
            for (String t : String.valueOf(q.getString("goodsIds")).split(",")) {
                t = t.trim();
                if (t.isEmpty()) continue;
                JSONObject g = find(goods, t);
                if (g == null || g.getIntValue("state") != 1 || !g.getString("ownerId").equals(owner)) return Req.fail("商品已下架或不存在");
                String id = g.getString("id");
                // The quantity comes from the caller's cart, 1 when the goods is not in it; e.g. 2
                // in the cart at price 3.50 adds 7.00 to the total.
                int qty = cart.getOrDefault(id, 1);
                JSONObject it = new JSONObject(true), snap = new JSONObject(true);
                // The order keeps a copy of these goods fields and the price, so later goods edits
                // don't change it.
                for (String k : new String[]{"id", "title", "imgUrl", "price", "typeId"}) snap.put(k, g.get(k));
                it.put("goodsId", id);
                it.put("qty", qty);
                it.put("price", g.get("price"));
                it.put("goods", snap);
                items.add(it);
                total += qty * g.getDoubleValue("price");
            }
            if (items.isEmpty()) return Req.fail("请先选择商品");
            JSONObject o = new JSONObject(true);
            o.put("id", UUID.randomUUID().toString());
            // "DD", then the time to the second, then the order's position counting from 1.
            o.put("code", new SimpleDateFormat("'DD'yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1));
            o.put("ownerId", owner);
            o.put("userId", uid(r.user));
            for (String k : new String[]{"receiverName", "receiverPhone", "receiverAddress", "remark"}) o.put(k, q.get(k));
            o.put("state", 0);
            o.put("addTime", now());
            o.put("totalAmt", r2(total));
            o.put("items", items);
            orders.add(o);
            // Ordered goods leave the cart only after the order is stored; a refused order leaves
            // the cart as it was.
            for (Object it : items) cart.remove(((JSONObject) it).getString("goodsId"));
            return r.item(orderView(o));
        });
        handlers.put("SaleMgr/OrderPay", r -> {
            // Only the buyer can pay, and only an order in state 0; the owner user receives the
            // money through paired records, then the order becomes state 1.
            JSONObject q = r.json(), o = owned(orders, q.getString("orderId"), r, "userId");
            if (o == null) return Req.fail("订单不存在");
            if (o.getIntValue("state") != 0) return Req.fail("订单不是待付款状态");
            double amt = o.getDoubleValue("totalAmt");
            String err = payCheck(r.user, q.getString("payPwd"), amt);
            if (err != null) return Req.fail(err);
            move(r.user, users.get(o.getString("ownerId")), amt, "购物付款", "销售收入");
            o.put("state", 1);
            return r.ok();
        });
        // Only the owner ships, moving a paid order from 1 to 2.
        handlers.put("SaleMgr/OrderSend", r -> orderStep(r, 1, 2, "只有已付款的订单可以发货", "ownerId"));
        // Either owner or buyer cancels an unpaid order, moving it from 0 to 3.
        handlers.put("SaleMgr/OrderCancel", r -> orderStep(r, 0, 3, "只有未付款的订单可以取消", "ownerId", "userId"));
        handlers.put("SaleMgr/OrderList", r -> {
            JSONObject q = r.json();
            String owner = q.getString("ownerId"), user = q.getString("userId"), me = uid(r.user);
            int state = q.getIntValue("state");
            // With neither filter the caller's purchases are listed; whatever the filters, only
            // orders where the caller is owner or buyer are returned, newest first.
            if (empty(owner) && empty(user)) user = me;
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : newest(orders))
                if ((empty(owner) || owner.equals(o.getString("ownerId"))) && (empty(user) || user.equals(o.getString("userId")))
                        && (state < 0 || state == o.getIntValue("state"))
                        && (me.equals(o.getString("ownerId")) || me.equals(o.getString("userId"))))
                    l.add(orderView(o));
            return r.list(page(l, q.getIntValue("page")));
        });
    }

    /**
     * Moves an order from one state to another when the caller is named in one of the party fields
     * and the order is in the expected state.
     */
    private JSONObject orderStep(Req r, int from, int to, String wrong, String... parties) {
        JSONObject o = owned(orders, r.id(), r, parties);
        if (o == null) return Req.fail("订单不存在");
        if (o.getIntValue("state") != from) return Req.fail(wrong);
        o.put("state", to);
        return r.ok();
    }

    private void moneyMgr() {
        handlers.put("MoneyMgr/MoneyList", r -> {
            JSONObject q = r.json();
            int type = q.getIntValue("type");   // R.array.type_balance index: 0 income, 1 expense, -1 all
            long cur = q.getLongValue("no");    // cursor: records older than this no; <= 0 the newest
            List<JSONObject> l = new ArrayList<>();
            // Scans from the newest record backwards and stops after PAGE matches, so paging uses
            // the no cursor: pass the smallest no received to get the next older batch.
            for (int i = money.size() - 1; i >= 0 && l.size() < PAGE; i--) {
                JSONObject m = money.get(i);
                double a = m.getDoubleValue("amount");
                if (m.getString("userId").equals(uid(r.user)) && (cur <= 0 || m.getLongValue("no") < cur)
                        && (type == 0 ? a > 0 : type != 1 || a < 0))
                    l.add(m);
            }
            return r.list(l);
        });
        handlers.put("MoneyMgr/MoneyTransfer", r -> {
            JSONObject q = r.json(), to = users.get(q.getString("receiveId"));
            String id = q.getString("id");
            // A client id makes a retry harmless: once applied, the same id answers ok without
            // paying again; failed attempts don't store the id.
            if (!empty(id) && done.contains(id)) return r.ok();
            if (to == null || to == r.user) return Req.fail(to == null ? "收款用户不存在" : "不能转账给自己");
            double amt = r2(q.getDoubleValue("amount"));
            String err = payCheck(r.user, q.getString("payPwd"), amt);
            if (err != null) return Req.fail(err);
            move(r.user, to, amt, "转账", "收到转账");
            if (!empty(id)) done.add(id);
            return r.ok();
        });
        handlers.put("MoneyMgr/MoneyRcv", r -> {
            // Creates a waiting (state 1) request from the caller to the payer for a rounded
            // positive amount; the reply is its id.
            JSONObject q = r.json(), payer = users.get(q.getString("userId"));
            double amt = r2(q.getDoubleValue("amount"));
            if (payer == null || payer == r.user) return Req.fail(payer == null ? "付款用户不存在" : "不能向自己收款");
            if (amt <= 0) return Req.fail("金额必须大于0");
            JSONObject g = new JSONObject(true);
            g.put("id", UUID.randomUUID().toString());
            g.put("ownerId", uid(r.user));
            g.put("userId", uid(payer));
            g.put("amount", amt);
            g.put("state", 1);   // 1 waiting, 2 paid, 0 cancelled
            g.put("addTime", now());
            rcvs.add(g);
            return r.item(g.getString("id"));
        });
        handlers.put("MoneyMgr/MoneyRcvState", r -> {
            JSONObject g = owned(rcvs, r.id(), r, "ownerId", "userId");
            // Either party can poll the state, returned as a string.
            return g == null ? Req.fail("收款请求不存在") : r.item(String.valueOf(g.getIntValue("state")));
        });
        handlers.put("MoneyMgr/MoneyRcvLoad", r -> {
            JSONObject g = owned(rcvs, r.id(), r, "ownerId", "userId");
            if (g == null) return Req.fail("收款请求不存在");
            // Only a waiting request loads; the reply carries the requester's public view and the
            // amount.
            if (g.getIntValue("state") != 1) return Req.fail(g.getIntValue("state") == 2 ? "该收款已支付" : "该收款已取消");
            JSONObject o = new JSONObject(true);
            o.put("owner", pub(users.get(g.getString("ownerId")), false));
            o.put("amount", g.get("amount"));
            return r.item(o);
        });
        handlers.put("MoneyMgr/MoneyPay", r -> {
            JSONObject q = r.json(), to = users.get(q.getString("ownerId")), g = null;
            double amt = r2(q.getDoubleValue("amount"));
            if (to == null || to == r.user) return Req.fail("收款方无效");
            // With rcvId the request must be waiting, addressed to the caller and from this
            // ownerId, and its stored amount replaces the client's; it becomes state 2 only after
            // the money moves.
            if (!empty(q.getString("rcvId"))) {
                g = owned(rcvs, q.getString("rcvId"), r, "userId");
                if (g == null || g.getIntValue("state") != 1 || !uid(to).equals(g.getString("ownerId"))) return Req.fail("收款请求已失效");
                amt = g.getDoubleValue("amount");
            }
            String err = payCheck(r.user, q.getString("payPwd"), amt);
            if (err != null) return Req.fail(err);
            move(r.user, to, amt, "付款", "收款");
            if (g != null) g.put("state", 2);
            return r.ok();
        });
        handlers.put("MoneyMgr/MoneyRcvExists", r -> {   // the oldest waiting request the token user is to pay, "" if none
            for (JSONObject g : rcvs) if (g.getIntValue("state") == 1 && uid(r.user).equals(g.getString("userId"))) return r.item(g.getString("id"));
            return r.item("");
        });
        handlers.put("MoneyMgr/MoneyRcvCancel", r -> {
            // Either party can cancel, and only while the request is waiting.
            JSONObject g = owned(rcvs, r.id(), r, "ownerId", "userId");
            if (g == null) return Req.fail("收款请求不存在");
            if (g.getIntValue("state") != 1) return Req.fail("收款请求已处理");
            g.put("state", 0);
            return r.ok();
        });
        handlers.put("MoneyMgr/UserPacketNew", r -> {
            JSONObject q = r.json();
            int num = q.getIntValue("totalNum"), type = q.getIntValue("type");   // type 0 normal, 1 random
            // Type 0 with a per-packet amount takes amount times count, e.g. 3 packets of 1.50
            // take 4.50; type 1, or no amount, uses totalAmount.
            double each = r2(q.getDoubleValue("amount")), total = r2(type == 1 || each <= 0 ? q.getDoubleValue("totalAmount") : each * num);
            // Each packet must be able to hold 0.01, e.g. 3 packets need at least 0.03.
            String err = num < 1 ? "红包个数至少为1个" : total < 0.01 * num ? "每个红包至少0.01元" : payCheck(r.user, q.getString("payPwd"), total);
            if (err != null) return Req.fail(err);
            JSONObject p = new JSONObject(true);
            p.put("id", UUID.randomUUID().toString());
            p.put("ownerId", uid(r.user));
            p.put("conId", q.getString("conId"));
            p.put("conType", q.getIntValue("conType"));
            p.put("type", type);
            p.put("totalAmount", total);
            p.put("totalNum", num);
            // Type 0 shares are the rounded average, e.g. 10.00 / 3 gives 3.33; the last opener
            // takes the rest, 3.34.
            p.put("amount", type == 1 ? 0 : r2(total / num));
            p.put("remark", q.getString("remark"));
            p.put("begTime", now());
            // param gives "0" when userPacketHours is missing, and then the packet counts as
            // expired on its next load.
            p.put("endTime", fmt().format(new Date(System.currentTimeMillis() + Long.parseLong(param("userPacketHours")) * 3600000L)));
            p.put("state", 0);   // 0 open, 1 all taken, 2 expired and refunded
            p.put("details", new JSONArray());
            // The whole total leaves the sender at once; openers are credited share by share and
            // expire refunds what is left.
            record(r.user, -total, "发红包", null);
            packets.add(p);
            return r.item(p.getString("id"));
        });
        handlers.put("MoneyMgr/UserPacketLoad", r -> {
            JSONObject p = find(packets, r.id());
            if (p == null) return Req.fail("红包不存在");
            // Refunds an expired packet before showing it, so loading alone can trigger the
            // refund.
            expire(p);
            return r.item(packetView(p));
        });
        handlers.put("MoneyMgr/UserPacketOpen", r -> {
            JSONObject p = find(packets, r.id());
            if (p == null) return Req.fail("红包不存在");
            expire(p);
            JSONArray ds = p.getJSONArray("details");
            String me = uid(r.user), err = null;
            // Checked in order: an earlier open by the caller, all taken, expired, and the sender
            // opening own packet in a one-to-one chat (conType 0).
            for (Object o : ds) if (me.equals(((JSONObject) o).getString("userId"))) err = "您已经领过这个红包了";
            int state = p.getIntValue("state"), left = p.getIntValue("totalNum") - ds.size();
            if (err == null) err = state == 1 ? "红包已被领完" : state == 2 ? "红包已过期"
                    : p.getIntValue("conType") == 0 && me.equals(p.getString("ownerId")) ? "不能领取自己发的红包" : null;
            if (err != null) {   // the client shows the message and, given the packet, its details
                JSONObject o = r.item(packetView(p));
                o.put("success", false);
                o.put("message", err);
                return o;
            }
            // The last opener takes the whole rest so shares add up to the total. A random share
            // is up to twice the average left, kept between 0.01 and what leaves 0.01 for each
            // later opener: rest 1.00 with 3 left gives at most 0.98.
            double rest = rest(p), share = left <= 1 ? rest : p.getIntValue("type") != 1 ? p.getDoubleValue("amount")
                    : r2(Math.max(0.01, Math.min(rest - 0.01 * (left - 1), rnd.nextDouble() * 2 * rest / left)));
            JSONObject d = new JSONObject(true);
            d.put("id", UUID.randomUUID().toString());
            d.put("userId", me);
            d.put("amount", share);
            d.put("openTime", now());
            d.put("state", 1);
            ds.add(d);
            // Credits the opener with the sender named as the other side; the sender was charged
            // at creation.
            record(r.user, share, "领红包", users.get(p.getString("ownerId")));
            if (ds.size() >= p.getIntValue("totalNum")) p.put("state", 1);
            return r.item(packetView(p));
        });
        handlers.put("MoneyMgr/WithdrawRequest", r -> {
            JSONObject q = r.json();
            String id = empty(q.getString("id")) ? UUID.randomUUID().toString() : q.getString("id"), img = q.getString("imgName");
            // The amount taken adds the withdrawRate percent, e.g. 100 at rate 0.6 takes 100.60; a
            // missing rate param reads as 0, no extra.
            double amt = r2(q.getDoubleValue("amount")), fact = r2(amt * (100 + Double.parseDouble(param("withdrawRate"))) / 100);
            if (empty(q.getString("accountNo")) || empty(q.getString("accountName"))) return Req.fail("请填写收款账户");
            // Each id, client-given or new, can be requested once.
            if (find(withdraws, id) != null) return Req.fail("该提现申请已经提交");
            String err = payCheck(r.user, q.getString("payPwd"), fact);
            if (err != null) return Req.fail(err);
            JSONObject w = new JSONObject(true);
            w.put("id", id);
            w.put("userId", uid(r.user));
            for (String k : new String[]{"accountNo", "accountName", "accountType"}) w.put(k, q.get(k));
            w.put("amount", amt);
            w.put("amountFact", fact);
            w.put("addTime", now());
            w.put("state", 0);   // 0 requested, 1 paid out, 2 returned
            w.put("requestRemark", q.getString("remark"));
            w.put("imgUrl", empty(img) ? null : "~/files/Withdraw/" + id + "/" + img);
            // The money leaves the balance at request time, while the entry stays in state 0.
            record(r.user, -fact, "提现", null);
            withdraws.add(w);
            return r.ok();
        });
        handlers.put("MoneyMgr/WithdrawList", r -> r.list(page(mine(withdraws, r), r.json().getIntValue("page"))));
    }

    private void feeMgr() {
        handlers.put("FeeMgr/RoomFeeList", r -> {
            JSONObject q = r.json();
            // Fees of userId, or of the caller when it is empty.
            String user = empty(q.getString("userId")) ? uid(r.user) : q.getString("userId");
            int state = q.getIntValue("state");   // 0 unpaid, 1 paid, -1 all
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : fees)
                if (user.equals(f.getString("userId")) && (state < 0 || state == f.getIntValue("state"))) {
                    // Copies are returned, so dropping details when queryDetail is false leaves
                    // the stored fee whole.
                    JSONObject v = f.clone();
                    if (!q.getBooleanValue("queryDetail")) v.remove("details");
                    l.add(v);
                }
            return r.list(page(l, q.getIntValue("page")));
        });
        handlers.put("FeeMgr/RoomFeeLoad", r -> {
            // Only the fee's own user can load it.
            JSONObject f = owned(fees, r.id(), r, "userId");
            return f == null ? Req.fail("费用不存在") : r.item(f);
        });
        handlers.put("FeeMgr/RoomFeePay", r -> {
            // Pays a state-0 fee from the caller's balance with a platform record, then marks it
            // paid with the time; the reply is the updated fee.
            JSONObject q = r.json(), f = owned(fees, q.getString("feeId"), r, "userId");
            if (f == null) return Req.fail("费用不存在");
            if (f.getIntValue("state") != 0) return Req.fail("该费用已经支付");
            String err = payCheck(r.user, q.getString("payPwd"), f.getDoubleValue("totalAmt"));
            if (err != null) return Req.fail(err);
            record(r.user, -f.getDoubleValue("totalAmt"), "物业缴费", null);
            f.put("state", 1);
            f.put("payTime", now());
            return r.item(f);
        });
    }

    // ---- money ----

    private void record(JSONObject u, double amt, String title, JSONObject other) {
        // Rounds the new balance to cents and appends a record with the next no, the signed
        // amount, the balance after it, and the other party's display name and avatar, or the
        // platform label when other is null.
        u.put("amount", r2(u.getDoubleValue("amount") + amt));
        JSONObject m = new JSONObject(true);
        m.put("no", ++no);
        m.put("userId", uid(u));
        m.put("typeTitle", title);
        m.put("addTime", now());
        m.put("userName", other == null ? "平台" : nick(other));
        m.put("userImg", other == null ? null : other.get("avatar"));
        m.put("amount", r2(amt));
        m.put("accountAmount", u.get("amount"));
        money.add(m);
    }

    private void move(JSONObject from, JSONObject to, double amt, String out, String in) {
        // Debit first, then credit; move itself checks no balance, so every caller runs payCheck
        // before it.
        record(from, -amt, out, to);
        record(to, amt, in, from);
    }

    private static String payCheck(JSONObject u, String pwd, double amt) {
        // Gives the first failing reason or null: non-positive amount, wrong pay password, then
        // short balance, e.g. balance 5.00 and amount 5.01 fail the last check.
        if (amt <= 0) return "金额必须大于0";
        if (!u.getString("payPwd").equals(pwd)) return "支付密码错误";
        if (u.getDoubleValue("amount") < amt) return "余额不足";
        return null;
    }

    private void expire(JSONObject p) throws Exception {
        // Acts only on an open packet whose endTime has passed; it becomes state 2 and the
        // unopened rest goes back to the sender, and as the state leaves 0 this happens at most
        // once.
        if (p.getIntValue("state") != 0 || fmt().parse(p.getString("endTime")).getTime() > System.currentTimeMillis()) return;
        p.put("state", 2);
        if (rest(p) > 0) record(users.get(p.getString("ownerId")), rest(p), "红包退款", null);
    }

    private static double rest(JSONObject p) {
        // Total minus opened shares, rounded to cents to drop floating-point residue.
        double s = p.getDoubleValue("totalAmount");
        for (Object d : p.getJSONArray("details")) s -= ((JSONObject) d).getDoubleValue("amount");
        return r2(s);
    }

    // ---- views and lookups ----

    private static JSONObject pub(JSONObject u, boolean self) {
        // Public fields only, never the passwords; the balance only in the user's own view.
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "username", "nickname", "name", "phone", "avatar", "address"}) o.put(k, u.get(k));
        if (self) o.put("amount", u.get("amount"));
        return o;
    }

    private JSONObject packetView(JSONObject p) {
        // A copy with the owner's and each opener's public view added; the stored details stay
        // without them.
        JSONObject v = p.clone();
        JSONArray ds = new JSONArray();
        for (Object o : p.getJSONArray("details")) {
            JSONObject d = ((JSONObject) o).clone();
            d.put("user", pub(users.get(d.getString("userId")), false));
            ds.add(d);
        }
        v.put("owner", pub(users.get(p.getString("ownerId")), false));
        v.put("details", ds);
        return v;
    }

    private JSONObject goodsView(JSONObject g, JSONObject viewer) {
        // Shops share ids with their owner users, so an owner with a shop is shown by the shop's
        // name, else by display name.
        JSONObject v = g.clone(), shop = find(shops, g.getString("ownerId"));
        v.put("typeTitle", typeTitle(g.getString("typeId")));
        v.put("ownerName", shop != null ? shop.getString("name") : nick(users.get(g.getString("ownerId"))));
        if (!uid(viewer).equals(g.getString("ownerId"))) v.put("qty", 0);   // a buyer's shop page starts from an empty selection
        return v;
    }

    private JSONObject orderView(JSONObject o) {
        // Names and pictures come from the shop when the owner has one; phones always come from
        // the users.
        JSONObject v = o.clone(), shop = find(shops, o.getString("ownerId")),
                owner = users.get(o.getString("ownerId")), buyer = users.get(o.getString("userId"));
        v.put("ownerName", shop != null ? shop.get("name") : nick(owner));
        v.put("ownerImgUrl", shop != null ? shop.get("imgUrl") : owner.get("avatar"));
        v.put("ownerPhone", owner.get("phone"));
        v.put("userName", nick(buyer));
        v.put("userImgUrl", buyer.get("avatar"));
        v.put("userPhone", buyer.get("phone"));
        return v;
    }

    private List<JSONObject> leafTypes() {
        List<JSONObject> l = new ArrayList<>();
        // goodsTypes is a two-level tree; only the children are types items can have.
        for (Object t : goodsTypes) for (Object c : ((JSONObject) t).getJSONArray("children")) l.add((JSONObject) c);
        return l;
    }

    /**
     * null for an unknown or non-leaf id, which GoodsEdit uses to refuse the type.
     */
    private String typeTitle(String id) {
        for (JSONObject t : leafTypes()) if (t.getString("id").equals(id)) return t.getString("title");
        return null;
    }

    private JSONObject byCode(String code) {   // a login code, plain or DES-encrypted as the app's IM user names are
        // Tries the code as given, then once decrypted with the default key; a code that fails to
        // decrypt gives null.
        for (int pass = 0; pass < 2 && !empty(code); pass++) {
            for (JSONObject u : users.values()) if (code.equals(u.getString("username"))) return u;
            try {
                code = StubServer.decrypt(code, StubServer.DEFAULT_KEY);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private Map<String, Integer> cart(JSONObject u) {
        Map<String, Integer> c = carts.get(uid(u));
        // The empty cart is stored on first use, so later updates land in the same map.
        if (c == null) carts.put(uid(u), c = new HashMap<>());
        return c;
    }

    private String param(String name) {
        // "0" when the param is missing.
        for (Object p : params) if (name.equals(((JSONObject) p).getString("param"))) return ((JSONObject) p).getString("value");
        return "0";
    }

    private List<String> store(Req r, String dir) {
        List<String> names = new ArrayList<>();
        for (Object[] f : r.files()) {
            String fn = (String) f[0];
            // An 8-character random name keeps the original extension from the last dot, e.g.
            // "a.b.png" keeps ".png"; a name with no dot gets none.
            String name = UUID.randomUUID().toString().substring(0, 8) + (fn.lastIndexOf('.') >= 0 ? fn.substring(fn.lastIndexOf('.')) : "");
            files.put(dir + name, (byte[]) f[1]);
            names.add(name);
        }
        return names;
    }

    /** Static files: the update APK, stored uploads and seeded pictures, notice pages. {content type, bytes} */
    synchronized Object[] file(String path) throws IOException {
        // The update package and notice pages are built here; everything else must lie under
        // /files/.
        if (path.equals("/androidStore.apk")) return new Object[]{"application/vnd.android.package-archive", resource("app.apk")};
        if (path.startsWith("/notice/")) {
            JSONObject n = find(notices, path.substring(8));
            return n == null ? null : new Object[]{"text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>"
                    + n.getString("title") + "</title></head><body><h3>" + n.getString("title") + "</h3><p>" + n.getString("addTime")
                    + "</p><p>" + n.getString("content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8)};
        }
        if (!path.startsWith("/files/") || path.contains("..")) return null;
        byte[] b = files.get(path.substring(7));
        // Uploads win; otherwise the same path is read from the classpath, e.g. /files/x.png from
        // /stubserver/files/x.png.
        if (b == null) b = resource(path.substring(1));
        // png is served as PNG, any extension starting with "jp" as JPEG, anything else as raw
        // bytes.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return b == null ? null : new Object[]{ext.equals("png") ? "image/png" : ext.startsWith("jp") ? "image/jpeg" : "application/octet-stream", b};
    }

    /**
     * Helpers for use outside handle, synchronized on the same lock as the handlers.
     */
    synchronized JSONObject user(String loginCode) {
        return byCode(loginCode);
    }

    synchronized List<JSONObject> contacts() {
        return new ArrayList<>(contacts);
    }

    synchronized Map<String, Integer> cart(String loginCode) {
        // A copy, so changes by the caller don't reach the stored cart.
        return new HashMap<>(cart(byCode(loginCode)));
    }

    /**
     * Keyed by username, as AuthCodeSend stores it.
     */
    synchronized String authCode(String loginCode) {
        return codes.get(loginCode);
    }

    synchronized String accounts() {
        StringBuilder sb = new StringBuilder("Seeded accounts (login code / login password / pay password / nickname / balance):");
        for (JSONObject u : users.values()) {
            JSONObject shop = find(shops, uid(u));
            sb.append(String.format("%n  %s / %s / %s / %s / %.2f%s", u.getString("username"), u.getString("loginPwd"),
                    u.getString("payPwd"), nick(u), u.getDoubleValue("amount"), shop == null ? "" : " / owner of " + shop.getString("name")));
        }
        return sb.toString();
    }

    // ---- small helpers ----

    private static byte[] resource(String name) throws IOException {
        // null when the resource does not exist.
        try (InputStream in = Api.class.getResourceAsStream("/stubserver/" + name)) {
            return in == null ? null : StubServer.readAll(in);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(JSONObject seed, String key) {
        // A separate list, so later adds and removes don't touch the parsed seed array.
        return new ArrayList<>((List<JSONObject>) (List<?>) seed.getJSONArray(key));
    }

    private static JSONObject find(List<JSONObject> l, String id) {
        // Linear search by id; every entry must carry an id.
        for (JSONObject o : l) if (o.getString("id").equals(id)) return o;
        return null;
    }

    /** The entry with this id when the token user is named in one of the given fields (its owner, payer, ...). */
    private static JSONObject owned(List<JSONObject> l, String id, Req r, String... parties) {
        JSONObject o = find(l, id);
        if (o != null) for (String k : parties) if (uid(r.user).equals(o.getString(k))) return o;
        return null;
    }

    /** Inserts o, or replaces the entry with its id when that entry has the same owner (ownerKey). */
    private static boolean upsert(List<JSONObject> l, JSONObject o, String ownerKey) {
        // A missing id gets a new UUID, making the entry new; a matching id is replaced in place
        // only when the owner field agrees, e.g. another user's goods id gives false.
        if (empty(o.getString("id"))) o.put("id", UUID.randomUUID().toString());
        JSONObject old = find(l, o.getString("id"));
        if (old == null) return l.add(o);
        if (!old.getString(ownerKey).equals(o.getString(ownerKey))) return false;
        l.set(l.indexOf(old), o);
        return true;
    }

    private static List<JSONObject> mine(List<JSONObject> l, Req r) {
        List<JSONObject> out = new ArrayList<>();
        // Newest first, since lists only grow by appending.
        for (JSONObject o : newest(l)) if (uid(r.user).equals(o.getString("userId"))) out.add(o);
        return out;
    }

    private static <T> List<T> newest(List<T> l) {
        List<T> c = new ArrayList<>(l);
        Collections.reverse(c);
        return c;
    }

    private static <T> List<T> page(List<T> l, int page) {
        // Pages count from 1, with 0 or less read as 1: page 2 gives entries 20 to 39, and a page
        // past the end gives an empty list.
        int from = (Math.max(page, 1) - 1) * PAGE;
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(from + PAGE, l.size())));
    }

    synchronized boolean noticeRead(String userId, String noticeId) {
        return reads.contains(userId + "/" + noticeId);
    }

    private static String uid(JSONObject u) {
        return u.getString("id");
    }

    private static String nick(JSONObject u) {
        // Falls back to the username when the nickname is empty.
        return empty(u.getString("nickname")) ? u.getString("username") : u.getString("nickname");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static double r2(double v) {
        // Half-up to cents through BigDecimal.valueOf, which uses the double's shortest decimal
        // text: 2.675 gives 2.68, where Math.round(v * 100) / 100.0 gives 2.67.
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static SimpleDateFormat fmt() {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; expire parses
        // endTime back with this same pattern.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    private static String now() {
        return fmt().format(new Date());
    }
}
