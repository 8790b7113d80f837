/*
 * Serves the old app's order, return, message and personal-centre calls inside this stub server:
 * register() loads seed-old-personal.json, then binds each path to a handler. Most handlers first
 * resolve the caller with OldStore.user and then read or change rows of the shared store from
 * OldStore.st(), so an order cancel, sign-in or address change is seen by later calls. Lists are
 * sorted newest first by comparing createTime as text and cut by page() into pages of PAGE rows,
 * where a missing or blank pageNo means page 1.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Old API (S + "/v390/api/...") of the old app's orders, returns, messages and personal centre:
 * order lists, cancel, pre-orders paid by scanning, returns, evaluation and feedback, push
 * messages, profile and avatar, password, addresses, coupons, points and daily sign-in, hotlines,
 * the share link and the version check. State: the shop ({@link OldStore}) plus
 * seed-old-personal.json: oldPreOrders (orders shaped as the shop's), oldFmBank {userId, url};
 * what users send goes to oldEvaluations and oldSuggestions.
 */
final class OldPersonalApi {
    private OldPersonalApi() {
    }

    /** Rows per page of every paged list. */
    private static final int PAGE = 10;

    static void register(StubServer s) {
        s.seed("seed-old-personal.json");
        // orders (the detail, /api/endClientOrder/showDetail, is OldShopApi's)
        s.oldApi("/api/endClientOrder/show", OldPersonalApi::orders);
        s.oldApi("/api/endClientOrder/userCancelled", OldPersonalApi::cancel);
        s.oldApi("/api/endClientOrder/preOrderDetali", r -> {
            OldStore.user(r);
            return obj("data", OldShopApi.orderDetail(preOrder(r.get("preOrderId"))));
        });
        s.oldApi("/public/icbc/scanPayment", OldPersonalApi::scanPayment);
        // returns
        s.oldApi("/api/EReturn/returnOrderDetail", OldPersonalApi::returns);
        s.oldApi("/api/EReturn/returnOrderProductsDetail", r -> obj("data", returnDetail(myReturn(r))));
        // evaluation and feedback
        s.oldApi("/api/serviceEvaluation/addServiceEvaluation", OldPersonalApi::evaluate);
        s.oldApi("/api/serviceEvaluation/addSuggestionn", OldPersonalApi::suggest);
        // messages
        s.oldApi("/api/pushMessage/query", OldPersonalApi::messages);
        // personal centre
        s.oldApi("/api/user/get", r -> profile(OldStore.user(r)));
        s.oldApi("/api/endClientOrder/queryIntegral", r -> {
            JSONObject user = OldStore.user(r);
            JSONObject o = obj("integral", Store.dec(user, "integral").stripTrailingZeros().toPlainString());
            o.put("couponCount", String.valueOf(coupons(user, "3").size()));
            return o;
        });
        s.oldApi("/api/endClientOrder/getFmBankRedirectUrl", r -> {
            JSONObject fm = OldStore.st().find("oldFmBank", "userId", OldStore.user(r).getString("id"));
            JSONObject o = obj("isOpen", fm != null);
            if (fm != null) o.put("data", r.base() + fm.getString("url"));
            return o;
        });
        s.oldApi("/api/user/updateEndClientInfo", OldPersonalApi::updateInfo);
        s.oldApi("/api/password/update", OldPersonalApi::password);
        // addresses
        s.oldApi("/api/address/show", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : OldStore.st().findAll("addresses", "userId", OldStore.user(r).getString("id"))) {
                list.add(OldStore.oldAddress(a));
            }
            return obj("data", list);
        });
        s.oldApi("/api/address/add", r -> saveAddress(r, false));
        s.oldApi("/api/address/update", r -> saveAddress(r, true));
        s.oldApi("/api/address/delete", r -> {
            String uid = OldStore.user(r).getString("id"), id = r.get("addId");
            if (OldStore.st().removeWhere("addresses", a -> a.getString("id").equals(id) && a.getString("userId").equals(uid)) == 0) {
                throw new Fail("地址不存在");
            }
            return new JSONObject();
        });
        // coupons, points, sign-in
        s.oldApi("/api/activity/couponList", r -> obj("couponList", page(coupons(OldStore.user(r), r.get("useStatus")), r.get("pageNo"))));
        s.oldApi("/api/integral/home", OldPersonalApi::integralHome);
        s.oldApi("/api/integral/querySignShow", OldPersonalApi::signShow);
        s.oldApi("/api/integral/sign", OldPersonalApi::sign);
        s.oldApi("/api/integral/querySignIntegralDetail", r -> obj("data", page(records(OldStore.user(r), true), r.get("pageNo"))));
        s.oldApi("/api/endClientOrder/queryIntegralRecords", r -> obj("records", page(records(OldStore.user(r), false), r.get("pageNo"))));
        // contact, share, version
        s.oldApi("/api/manage/getHotline", OldPersonalApi::hotline);
        s.oldApi("/api/manage/getShareUrl", r -> obj("shareUrl", r.base() + "/web/share?shareEndClientId=" + OldStore.user(r).getString("id")));
        s.oldApi("/api/common/versionsPlus", r -> {
            JSONObject v = OldStore.st().find("versions", "appClientsType", r.get("appClientsType"));
            if (v == null) throw new Fail("没有该客户端的版本信息");
            JSONObject d = (JSONObject) v.clone();
            d.put("url", r.base() + "/img/" + v.getString("url"));
            return obj("data", d);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject obj(String key, Object value) {
        return OldShopApi.obj(key, value);
    }

    /** Page n (from 1) of a list. */
    private static <T> List<T> page(List<T> all, String pageNo) {
        int n = pageNo == null || pageNo.trim().isEmpty() ? 1 : Integer.parseInt(pageNo.trim());
        int from = Math.min(all.size(), Math.max(0, (n - 1) * PAGE));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static String num(JSONObject o, String key) {
        return Store.dec(o, key).stripTrailingZeros().toPlainString();
    }

    /** An order's state in words, as the order messages tell it. */
    private static String statusName(JSONObject order) {
        switch (order.getString("ordOrderStatus")) {
            case "APPROVING": return "待审核";
            case "DELIVERY": return "配送中";
            case "FINISHED": return "已完成";
            case "UCANCEL": return "已取消";
            case "VOID": return "已作废";
            default: return "处理中";
        }
    }

    // ---------------------------------------------------------------- orders

    /** The user's orders of one old status, newest first, a page at a time. */
    private static Object orders(Req r) {
        JSONObject user = OldStore.user(r);
        int status = Integer.parseInt(r.get("orderStatus", "0"));
        List<JSONObject> mine = OldStore.st().where("orders", o -> o.getString("userId").equals(user.getString("id")) && OldStore.oldStatus(o) == status);
        mine.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject o : page(mine, r.get("pageNo"))) {
            List<JSONObject> products = OldStore.products(o);
            JSONObject row = new JSONObject(true);
            row.put("id", o.getString("ordOrderNo"));
            row.put("orderNo", o.getString("ordOrderNo"));
            row.put("partnerName", OldStore.partnerName(o.getString("partnerId")));
            row.put("orderStatus", status);
            row.put("paymentStatus", "Y".equals(o.getString("ordPaymentStatus")) ? 1 : 0);
            row.put("createTime", o.getString("createTime"));
            row.put("num", String.valueOf(products.size()));
            row.put("totalCost", OldStore.money(Store.dec(o, "ordOrderTotalPrice")));
            row.put("specifications", products.isEmpty() ? "" : products.get(0).getString("ssuSkuSpecDesc"));
            JSONArray list = new JSONArray();
            String seckill = "0";
            for (JSONObject p : products) {
                JSONObject x = new JSONObject(true);
                x.put("primeImageUrl", p.getString("ssuImgMain"));
                x.put("name", p.getString("ssuName"));
                x.put("price", OldStore.money(Store.dec(p, "buyPrice")));
                x.put("qty", num(p, "num"));
                x.put("num", "0");
                list.add(x);
                if ("1".equals(p.getString("issekill"))) seckill = "1";
            }
            row.put("issekill", seckill);
            row.put("productsList", list);
            rows.add(row);
        }
        return obj("data", rows);
    }

    /** Cancels an unpaid order awaiting approval: its goods go back to stock, its coupon back to the user. */
    private static Object cancel(Req r) {
        JSONObject o = OldStore.order(OldStore.user(r), r.get("orderId"));
        if (!"APPROVING".equals(o.getString("ordOrderStatus")) || !"N".equals(o.getString("ordPaymentStatus"))) {
            throw new Fail("订单" + statusName(o) + ",不能取消");
        }
        o.put("ordOrderStatus", "UCANCEL");
        for (JSONObject p : OldStore.products(o)) {
            JSONObject ssu = OldStore.ssu(p.getString("ssuCode"));
            if (ssu != null) ssu.put("stock", Store.dec(ssu, "stock").add(Store.dec(p, "num")));
        }
        JSONObject coupon = OldStore.st().find("coupons", "userCouponId", o.getString("userCouponId"));
        if (coupon != null) coupon.put("useStatus", "UNUSED");
        return new JSONObject();
    }

    private static JSONObject preOrder(String id) {
        JSONObject o = OldStore.st().find("oldPreOrders", "ordOrderNo", id);
        if (o == null) throw new Fail("订单不存在或已失效");
        return o;
    }

    /** The ICBC e-pay hand-off of a pre-order: what the bank page needs (the payment stays open). */
    private static Object scanPayment(Req r) {
        OldStore.user(r);
        JSONObject o = preOrder(r.get("scanId"));
        if ("Y".equals(o.getString("ordPaymentStatus"))) throw new Fail("订单已支付");
        JSONObject result = new JSONObject(true);
        result.put("orderNo", o.getString("ordOrderNo"));
        result.put("amount", OldStore.money(Store.dec(o, "ordOrderTotalPrice")));
        result.put("paymentMethod", OldStore.payMethodOf(o));
        return obj("preOrderResult", result.toJSONString());
    }

    // ---------------------------------------------------------------- returns

    private static JSONObject myReturn(Req r) {
        JSONObject x = OldStore.st().find("returns", "returnNo", r.get("orderId"));
        if (x == null || !x.getString("userId").equals(OldStore.user(r).getString("id"))) throw new Fail("退单不存在");
        return x;
    }

    private static int procStatus(JSONObject x) {
        return "PENDING".equals(x.getString("returnStatus")) ? 0 : 1;
    }

    /** The user's returns, pending (0) or done (1), a page of ten per offset. */
    private static Object returns(Req r) {
        JSONObject user = OldStore.user(r);
        int proc = Integer.parseInt(r.get("orderReturnProcStatus", "0"));
        List<JSONObject> mine = OldStore.st().where("returns", x -> x.getString("userId").equals(user.getString("id"))
                && !"CANCEL".equals(x.getString("returnStatus")) && procStatus(x) == proc);
        mine.sort(Comparator.comparing((JSONObject x) -> x.getString("createTime")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject x : page(mine, String.valueOf(Integer.parseInt(r.get("offset", "0")) + 1))) {
            List<JSONObject> products = OldStore.products(x);
            JSONObject first = products.get(0);
            BigDecimal number = BigDecimal.ZERO;
            for (JSONObject p : products) number = number.add(Store.dec(p, "returnNum"));
            JSONObject row = new JSONObject(true);
            row.put("orderId", x.getString("returnNo"));
            row.put("orderReturnNum", x.getString("returnNo"));
            row.put("returnType", x.getString("returnTypeName"));
            row.put("primeImageUrl", first.getString("ssuImgMain"));
            row.put("productName", first.getString("ssuName"));
            row.put("description", first.getString("ssuSkuSpecDesc"));
            row.put("sellingPrice", OldStore.money(Store.dec(first, "buyPrice")));
            row.put("createTime", time(x.getString("createTime")));
            row.put("firstProductQty", num(first, "returnNum"));
            row.put("number", number.stripTrailingZeros().toPlainString());
            row.put("price", OldStore.money(Store.dec(x, "returnOrderPrice")));
            rows.add(row);
        }
        return obj("data", rows);
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static JSONObject returnDetail(JSONObject x) {
        JSONObject o = OldStore.st().find("orders", "ordOrderNo", x.getString("returnOrderNo"));
        JSONObject d = o == null ? new JSONObject(true) : OldShopApi.orderDetail(o);
        d.remove("productsList");
        JSONArray items = new JSONArray();
        for (JSONObject p : OldStore.products(x)) {
            JSONObject i = new JSONObject(true);
            i.put("primeImageUrl", p.getString("ssuImgMain"));
            i.put("name", p.getString("ssuName"));
            i.put("productName", p.getString("ssuName"));
            i.put("specifications", p.getString("ssuSkuSpecDesc"));
            i.put("price", OldStore.money(Store.dec(p, "buyPrice")));
            i.put("qty", num(p, "returnNum"));
            items.add(i);
        }
        d.put("productImgList", items);
        d.put("orderReturnNum", x.getString("returnNo"));
        d.put("orderReturnProcStatus", procStatus(x));
        d.put("returnPrice", procStatus(x) == 0 ? "" : OldStore.money(Store.dec(x, "returnPrice")));
        d.put("returnType", x.getString("returnTypeName"));
        d.put("returnTime", x.getString("createTime"));
        d.put("price", OldStore.money(Store.dec(x, "returnOrderPrice")));
        d.put("note", x.getString("returnReason"));
        return d;
    }

    // ---------------------------------------------------------------- evaluation, feedback

    /** Keeps an order's service evaluation: a score of 1 to 5, once per order. */
    private static Object evaluate(Req r) {
        JSONObject user = OldStore.user(r);
        JSONObject j = r.json("jsonObject");
        JSONObject o = OldStore.order(user, j.getString("orderId"));
        int score = j.getIntValue("score");
        if (score < 1 || score > 5) throw new Fail("请为本次服务评分");
        if (OldStore.st().find("oldEvaluations", "orderId", o.getString("ordOrderNo")) != null) throw new Fail("该订单已评价");
        JSONObject e = new JSONObject(true);
        e.put("userId", user.getString("id"));
        e.put("orderId", o.getString("ordOrderNo"));
        e.put("deliveryId", j.getString("deliveryId"));
        e.put("score", score);
        e.put("content", j.getString("content") == null ? "" : j.getString("content"));
        e.put("createTime", Store.now());
        OldStore.st().insert("oldEvaluations", e);
        return new JSONObject();
    }

    /** Keeps feedback (type "2") or a complaint (type "1"); the text must not be empty. */
    private static Object suggest(Req r) {
        JSONObject user = OldStore.user(r);
        JSONObject j = r.json("jsonObject");
        String content = j.getString("content") == null ? "" : j.getString("content").trim();
        if (content.isEmpty()) throw new Fail("请输入您的意见或建议");
        JSONObject e = new JSONObject(true);
        e.put("userId", user.getString("id"));
        e.put("type", j.getString("type"));
        e.put("deliveryId", j.getString("deliveryId"));
        e.put("content", content);
        e.put("createTime", Store.now());
        OldStore.st().insert("oldSuggestions", e);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- messages

    /** Order messages (one per order of the user: its state) or the site's common messages. */
    private static Object messages(Req r) {
        JSONObject user = OldStore.user(r);
        List<JSONObject> all = new ArrayList<>();
        if ("orderMsg".equals(r.get("msgType"))) {
            for (JSONObject o : OldStore.st().findAll("orders", "userId", user.getString("id"))) {
                String state = statusName(o);
                JSONObject m = new JSONObject(true);
                m.put("id", o.getString("ordOrderNo"));
                m.put("title", "订单" + state);
                m.put("detail", "您的订单" + o.getString("ordOrderNo") + "当前状态:" + state);
                m.put("createTime", o.getString("createTime"));
                m.put("partnerName", OldStore.partnerName(o.getString("partnerId")));
                all.add(m);
            }
        } else {
            JSONObject site = OldStore.st().find("sites", "id", user.getString("siteId"));
            for (JSONObject x : OldStore.st().findAll("messages", "siteId", user.getString("siteId"))) {
                JSONObject m = new JSONObject(true);
                m.put("id", x.getString("id"));
                m.put("title", x.getString("pushTitle"));
                m.put("detail", x.getString("pushContent").replaceAll("<[^>]*>", ""));
                m.put("createTime", x.getString("createTime"));
                m.put("partnerName", site == null ? "" : site.getString("siteName"));
                all.add(m);
            }
        }
        all.sort(Comparator.comparing((JSONObject m) -> m.getString("createTime")).reversed());
        return obj("data", page(all, r.get("pageNo")));
    }

    // ---------------------------------------------------------------- personal

    private static JSONObject profile(JSONObject u) {
        JSONObject a = OldStore.defaultAddress(u.getString("id"));
        JSONObject o = new JSONObject(true);
        o.put("id", u.getString("id"));
        o.put("name", u.getString("name"));
        o.put("contactMobile", u.getString("mobile"));
        o.put("contactName", u.getString("contactName"));
        o.put("contactEmail", "");
        o.put("contactPosition", "");
        o.put("addressDetails", a == null ? "" : OldStore.oldAddress(a).getString("addressDetails"));
        o.put("image", u.getString("image"));
        o.put("balance", OldStore.money(Store.dec(u, "balance")));
        o.put("partnerId", u.getString("partnerId"));
        return o;
    }

    /** Sets the avatar to an uploaded file. */
    private static Object updateInfo(Req r) {
        JSONObject user = OldStore.user(r);
        String image = r.json("jsonObject").getString("image");
        if (image == null || !OldStore.st().files.containsKey(image)) throw new Fail("头像图片不存在");
        user.put("image", image);
        return new JSONObject();
    }

    /** Changes the password when the old one matches; every session of the user ends. */
    private static Object password(Req r) {
        JSONObject user = OldStore.user(r);
        if (!user.getString("id").equals(r.get("id"))) throw new Fail("用户信息有误");
        if (!r.get("oldPassword", "").equals(user.getString("password"))) throw new Fail("原密码错误");
        if (r.get("newPassword", "").isEmpty()) throw new Fail("请输入新密码");
        user.put("password", r.get("newPassword"));
        Accounts.logoutAll(user);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- addresses

    /** Adds or changes an address (jsonObject in the old field names); a default one makes the others plain. */
    private static Object saveAddress(Req r, boolean update) {
        String uid = OldStore.user(r).getString("id");
        JSONObject j = r.json("jsonObject");
        JSONObject a;
        if (update) {
            a = OldStore.st().find("addresses", "id", j.getString("id"));
            if (a == null || !a.getString("userId").equals(uid)) throw new Fail("地址不存在");
        } else {
            a = new JSONObject(true);
            a.put("userId", uid);
        }
        String[][] fields = {{"name", "contactName"}, {"phone", "contactMobile"}, {"provience", "province"},
                {"city", "city"}, {"region", "district"}, {"addressDetail", "addressDetail"}};
        for (String[] f : fields) {
            String v = j.getString(f[0]);
            if (v != null && !v.trim().isEmpty()) a.put(f[1], v.trim());
            else if (!update) throw new Fail("请填写完整的收货地址");
        }
        if (!a.getString("contactMobile").matches("1\\d{10}")) throw new Fail("请填写正确的手机号码");
        boolean isDefault = "1".equals(j.getString("defaultState"));
        if (isDefault) {
            for (JSONObject x : OldStore.st().findAll("addresses", "userId", uid)) x.put("isDefault", false);
        }
        a.put("isDefault", isDefault);
        if (!update) OldStore.st().insert("addresses", a);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- coupons, points, sign-in

    /** "3": unused and within their dates; "4": expired. */
    private static List<JSONObject> coupons(JSONObject user, String which) {
        String now = Store.now();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : OldStore.st().findAll("coupons", "userId", user.getString("id"))) {
            boolean expired = "EXPIRED".equals(c.getString("useStatus"))
                    || ("UNUSED".equals(c.getString("useStatus")) && c.getString("endTime").compareTo(now) < 0);
            boolean usable = "UNUSED".equals(c.getString("useStatus")) && !expired;
            if ("3".equals(which) ? usable : "4".equals(which) && expired) {
                JSONObject o = new JSONObject(true);
                o.put("couponName", c.getString("couponName"));
                o.put("cutMoney", num(c, "cutMoney"));
                o.put("arriveMoney", num(c, "arriveMoney"));
                o.put("beginTime", c.getString("beginTime").substring(0, 10));
                o.put("endTime", c.getString("endTime").substring(0, 10));
                o.put("useStatus", usable ? "0" : "2");
                out.add(o);
            }
        }
        return out;
    }

    private static boolean signed(JSONObject user, String day) {
        return !OldStore.st().where("signRecords", s -> user.getString("id").equals(s.getString("userId")) && day.equals(s.getString("date"))).isEmpty();
    }

    /** The points history (all of it, or the sign-ins only), newest first. */
    private static List<JSONObject> records(JSONObject user, boolean signOnly) {
        List<JSONObject> out = new ArrayList<>();
        if (signOnly) {
            for (JSONObject s : OldStore.st().findAll("signRecords", "userId", user.getString("id"))) {
                JSONObject o = new JSONObject(true);
                o.put("description", "签到");
                o.put("createTime", s.getString("date"));
                o.put("type", "0");
                o.put("integral", s.getIntValue("integral"));
                out.add(o);
            }
        } else {
            for (JSONObject x : OldStore.st().findAll("integralRecords", "userId", user.getString("id"))) {
                JSONObject o = new JSONObject(true);
                o.put("description", x.getString("integralStatusName"));
                o.put("createTime", x.getString("createTime"));
                o.put("type", "IN".equals(x.getString("integralType")) ? "0" : "1");
                o.put("integral", x.getIntValue("mchIntegral"));
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        return out;
    }

    private static Object integralHome(Req r) {
        JSONObject user = OldStore.user(r);
        int register = 0;
        for (JSONObject x : OldStore.st().findAll("integralRecords", "userId", user.getString("id"))) {
            if ("注册赠送".equals(x.getString("integralStatusName"))) register += x.getIntValue("mchIntegral");
        }
        JSONObject d = new JSONObject(true);
        d.put("currentDaySign", signed(user, LocalDate.now().toString()));
        d.put("totalIntegral", Store.dec(user, "integral").intValue());
        d.put("registerIntegral", register);
        return obj("data", d);
    }

    /** Yesterday, today and the five days after: the points each sign-in earns; today is index 1. */
    private static Object signShow(Req r) {
        JSONObject user = OldStore.user(r);
        int points = OldStore.st().settings().getIntValue("signIntegral");
        JSONArray detail = new JSONArray();
        for (int i = -1; i <= 5; i++) {
            JSONObject d = new JSONObject(true);
            d.put("date", LocalDate.now().plusDays(i).toString().substring(5));
            d.put("value", points);
            detail.add(d);
        }
        JSONObject d = new JSONObject(true);
        d.put("totalIntegral", Store.dec(user, "integral").intValue());
        d.put("detail", detail);
        d.put("integralRule", "每日签到可获得" + points + "积分,每天限签一次");
        d.put("currentDaySign", signed(user, LocalDate.now().toString()));
        return obj("data", d);
    }

    /** Today's sign-in: the points go to the user; a second one the same day is refused. */
    private static Object sign(Req r) {
        JSONObject user = OldStore.user(r);
        String today = LocalDate.now().toString();
        JSONObject d = new JSONObject(true);
        if (signed(user, today)) {
            d.put("success", false);
            d.put("message", "今日已签到,请明天再来");
            return obj("data", d);
        }
        int points = OldStore.st().settings().getIntValue("signIntegral");
        JSONObject s = new JSONObject(true);
        s.put("userId", user.getString("id"));
        s.put("date", today);
        s.put("integral", points);
        OldStore.st().all("signRecords").add(s);
        user.put("integral", Store.dec(user, "integral").add(BigDecimal.valueOf(points)));
        JSONObject x = new JSONObject(true);
        x.put("userId", user.getString("id"));
        x.put("integralType", "IN");
        x.put("mchIntegral", points);
        x.put("integralStatusName", "签到");
        x.put("mchOrderNo", "");
        x.put("createTime", Store.now());
        OldStore.st().insert("integralRecords", x);
        d.put("success", true);
        d.put("message", "签到成功");
        return obj("data", d);
    }

    // ---------------------------------------------------------------- contact

    /** The shop's phones; the delivery phone is the courier of the user's latest order. */
    private static Object hotline(Req r) {
        JSONObject user = OldStore.user(r);
        JSONObject partner = OldStore.partner(r.get("partnerId", "").isEmpty() ? user.getString("partnerId") : r.get("partnerId"));
        if (partner == null) throw new Fail("暂无联系方式");
        String delivery = partner.getString("servicePhone");
        String latest = "";
        for (JSONObject o : OldStore.st().findAll("orders", "userId", user.getString("id"))) {
            String phone = o.getString("ordDeliveryUserPhone");
            if (phone != null && !phone.isEmpty() && o.getString("createTime").compareTo(latest) > 0) {
                latest = o.getString("createTime");
                delivery = phone;
            }
        }
        JSONObject o = obj("deliveryPhone", delivery);
        o.put("serviceHotline", partner.getString("servicePhone"));
        o.put("complaintsHotline", partner.getString("complaintsHotline"));
        return o;
    }
}
