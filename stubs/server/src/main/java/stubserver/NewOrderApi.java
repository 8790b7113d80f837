package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * New app: the merchant's orders and return orders, messages, points and the daily sign-in, the
 * "me" tab's stats row and the partners' service phones. Reads and writes the collections
 * "orders" and "returns" (amounts as numbers, lines under "products" {ssuCode, ssuName,
 * ssuSkuSpecDesc, ssuImgMain, ssuType, buyPrice, salePrice, num, returnNum}), "carts", "ssus",
 * "coupons", "messages", "partners", "integralRecords", "signRecords" and the user's "integral";
 * replies in the new API's forms ({amount}, {quantity}, names from "settings").
 */
final class NewOrderApi {
    private NewOrderApi() {
    }

    static void register(StubServer s) {
        s.newApi("/api/app/order/query/order_list", NewOrderApi::orderList);
        s.newApi("/api/app/order/query/selectMchCreditOrderList", NewOrderApi::creditOrderList);
        s.newApi("/api/app/order/query/orderDetail", NewOrderApi::orderDetail);
        s.newApi("/api/app/order/state/cancel", NewOrderApi::cancel);
        s.newApi("/api/app/ordercart/again_purchase", NewOrderApi::againPurchase);
        s.newApi("/api/app/order/query/returnOrder_list", NewOrderApi::returnList);
        s.newApi("/api/app/order/query/returnOrderDetail", NewOrderApi::returnDetail);
        s.newApi("/api/app/message/messagePageQuery", NewOrderApi::messages);
        s.newApi("/api/app/merchant/mchinfo/findMchInfoIntegralFrequentPurchase", NewOrderApi::stats);
        s.newApi("/api/base/partner/partnerPageQuery", NewOrderApi::partners);
        s.newApi("/api/app/merchant/mchinfo/insertMchInfoSign", NewOrderApi::sign);
        s.newApi("/api/app/merchant/mchinfo/findMchInfoSign", NewOrderApi::signDays);
        s.newApi("/api/app/merchant/mchinfo/findMchInfoIntegral", NewOrderApi::integral);
        s.newApi("/api/app/merchant/mchinfo/findMchInfoIntegralDetails", NewOrderApi::integralDetails);
    }

    private static Store store() {
        return StubServer.store();
    }

    // ---------------------------------------------------------------- orders

    /** The user's orders, newest first, optionally of one status. */
    private static Object orderList(Req r) {
        JSONObject user = Accounts.newUser(r);
        String status = r.get("ordOrderStatus", "");
        List<JSONObject> list = store().where("orders", o -> current(user, o)
                && (status.isEmpty() || status.equals(o.getString("ordOrderStatus"))));
        return page(user, list, r);
    }

    /** Orders still to be paid (not cancelled), optionally matching a keyword. */
    private static Object creditOrderList(Req r) {
        JSONObject user = Accounts.newUser(r);
        String key = r.get("keyWords", "").trim();
        List<JSONObject> list = store().where("orders", o -> current(user, o)
                && "N".equals(o.getString("ordPaymentStatus")) && !cancelled(o) && matches(o, key));
        return page(user, list, r);
    }

    private static boolean matches(JSONObject o, String key) {
        if (key.isEmpty() || o.getString("ordOrderNo").contains(key) || partnerName(o).contains(key)) return true;
        for (JSONObject p : products(o)) if (p.getString("ssuName").contains(key)) return true;
        return false;
    }

    private static Object orderDetail(Req r) {
        JSONObject user = Accounts.newUser(r);
        JSONObject o = order(user, ownOrder(user, r.get("ordOrderNo")));
        JSONObject out = new JSONObject(true);
        out.put("orderProductListVO", o.remove("orderProductListVO"));
        out.put("orderVO", o);
        return out;
    }

    /** Cancels an unpaid order awaiting approval: its goods go back to stock, its coupon and points back to the user. */
    private static Object cancel(Req r) {
        JSONObject user = Accounts.newUser(r);
        JSONObject o = ownOrder(user, r.get("ordOrderNo"));
        if (!"APPROVING".equals(o.getString("ordOrderStatus")) || !"N".equals(o.getString("ordPaymentStatus"))) {
            throw new Fail("订单" + statusName(o) + ",不能取消");
        }
        o.put("ordOrderStatus", "UCANCEL");
        for (JSONObject p : products(o)) {
            JSONObject ssu = store().find("ssus", "ssuCode", p.getString("ssuCode"));
            if (ssu != null) ssu.put("stock", Store.dec(ssu, "stock").add(Store.dec(p, "num")));
        }
        JSONObject coupon = store().find("coupons", "userCouponId", o.getString("userCouponId"));
        if (coupon != null && !o.getString("userCouponId").isEmpty()) coupon.put("useStatus", "UNUSED");
        int points = o.getIntValue("integralUsed");
        if (points > 0) addPoints(user, "IN", points, "取消订单退回", o.getString("ordOrderNo"));
        return new JSONObject();
    }

    /** Puts the order's goods (gifts left out) into the cart again, as far as they are still on sale. */
    private static Object againPurchase(Req r) {
        JSONObject user = Accounts.newUser(r);
        JSONObject o = ownOrder(user, r.get("ordOrderNo"));
        List<String> off = new ArrayList<>();
        for (JSONObject p : products(o)) {
            if (p.getIntValue("ssuType") == 0) continue;
            JSONObject ssu = store().find("ssus", "ssuCode", p.getString("ssuCode"));
            if (ssu == null || !"1".equals(ssu.getString("status"))) {
                off.add(p.getString("ssuName"));
                continue;
            }
            JSONObject line = null;
            for (JSONObject c : store().findAll("carts", "userId", user.getString("id"))) if (p.getString("ssuCode").equals(c.getString("ssuCode"))) line = c;
            if (line == null) {
                line = new JSONObject(true);
                line.put("userId", user.getString("id"));
                line.put("ssuCode", p.getString("ssuCode"));
                store().all("carts").add(line);
            }
            line.put("quantity", Store.dec(line, "quantity").add(Store.dec(p, "num")));
        }
        JSONObject out = new JSONObject(true);
        out.put("againPurchaseMessage", off.isEmpty() ? "" : String.join("、", off) + " 已下架,其余商品已加入购物车");
        return out;
    }

    private static JSONObject ownOrder(JSONObject user, String no) {
        JSONObject o = store().find("orders", "ordOrderNo", no);
        if (o == null || !current(user, o)) throw new Fail("订单不存在");
        return o;
    }

    /** The user's own order or return order of this system (not one of the old system's, see NewHistoryApi). */
    private static boolean current(JSONObject user, JSONObject o) {
        return user.getString("id").equals(o.getString("userId")) && !o.getBooleanValue("history");
    }

    private static boolean cancelled(JSONObject o) {
        return "UCANCEL".equals(o.getString("ordOrderStatus")) || "VOID".equals(o.getString("ordOrderStatus"));
    }

    private static List<JSONObject> products(JSONObject o) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.getJSONArray("products");
        if (a != null) for (Object x : a) out.add((JSONObject) x);
        return out;
    }

    private static String partnerName(JSONObject o) {
        JSONObject p = store().find("partners", "id", o.getString("partnerId"));
        return p == null ? "" : p.getString("partnerName");
    }

    private static String name(String table, String key) {
        JSONObject names = store().settings().getJSONObject(table);
        String n = names == null || key == null ? null : names.getString(key);
        return n == null ? "" : n;
    }

    private static String statusName(JSONObject o) {
        return name("orderStatusNames", o.getString("ordOrderStatus"));
    }

    /** A stored order as the app reads it. */
    private static JSONObject order(JSONObject user, JSONObject o) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"ordOrderNo", "partnerId", "ordOrderStatus", "ordPaymentStatus", "ordPaymentType", "ordPaymentMethod",
                "ordDiscountType", "ordDiscountTypeName", "ordAbnormalStatus", "ordRefundTradeNo", "createTime", "ordPaymentedTime",
                "ordOrderNote", "ordDeliveryName", "ordDeliveryPhone", "ordDeliveryAddress", "ordDeliveryUserName", "ordDeliveryUserPhone"}) {
            v.put(k, o.getString(k));
        }
        v.put("partnerName", partnerName(o));
        v.put("ordOrderMchName", user.getString("name"));
        v.put("ordOrderStatusName", statusName(o));
        v.put("ordPaymentStatusName", name("paymentStatusNames", o.getString("ordPaymentStatus")));
        v.put("ordPaymentMethodName", name("paymentMethodNames", o.getString("ordPaymentMethod")));
        for (String k : new String[]{"ordOrderTotalPrice", "ordCommodityPrice", "paymentAmount", "billReceivedAmount", "ordTotalDiscountAmount"}) {
            v.put(k, Store.money(Store.dec(o, k)));
        }
        BigDecimal count = BigDecimal.ZERO;
        JSONArray lines = new JSONArray();
        for (JSONObject p : products(o)) {
            count = count.add(Store.dec(p, "num"));
            lines.add(line(p));
        }
        v.put("ordOrderTotalNum", Store.qty(count));
        v.put("orderProductListVO", lines);
        return v;
    }

    private static JSONObject line(JSONObject p) {
        JSONObject l = new JSONObject(true);
        for (String k : new String[]{"ssuCode", "ssuName", "ssuSkuSpecDesc", "ssuImgMain"}) l.put(k, p.getString(k));
        l.put("ssuType", p.getIntValue("ssuType"));
        l.put("ordProductBuyPrice", Store.money(Store.dec(p, "buyPrice")));
        l.put("ordProductSalePrice", Store.money(Store.dec(p, "salePrice")));
        l.put("ordProductNum", Store.qty(Store.dec(p, "num")));
        l.put("ordReturnNum", Store.qty(Store.dec(p, "returnNum")));
        return l;
    }

    /** A page of stored orders or returns, newest first, each as the app reads it. */
    private static Object page(JSONObject user, List<JSONObject> stored, Req r) {
        List<JSONObject> list = new ArrayList<>(stored);
        Collections.reverse(list);
        list.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) out.add(o.containsKey("returnNo") ? returnOrder(user, o) : order(user, o));
        return Store.page(out, r.get("pageNum"), r.get("pageSize"));
    }

    // ---------------------------------------------------------------- return orders

    /** returnStatus 0: pending; 1: processed. */
    private static Object returnList(Req r) {
        JSONObject user = Accounts.newUser(r);
        boolean pending = "0".equals(r.get("returnStatus"));
        return page(user, store().where("returns", o -> current(user, o)
                && pending == "PENDING".equals(o.getString("returnStatus"))), r);
    }

    private static Object returnDetail(Req r) {
        JSONObject user = Accounts.newUser(r);
        JSONObject o = store().find("returns", "returnNo", r.get("returnNo"));
        if (o == null || !current(user, o)) throw new Fail("退单不存在");
        JSONObject v = returnOrder(user, o);
        JSONObject out = new JSONObject(true);
        out.put("orderProductListVO", v.remove("orderProductListVO"));
        out.put("orderVO", v);
        return out;
    }

    private static JSONObject returnOrder(JSONObject user, JSONObject o) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"returnNo", "returnOrderNo", "returnStatus", "returnType", "returnTypeName", "returnReason", "createTime", "confirmInTime"}) {
            v.put(k, o.getString(k));
        }
        v.put("ordOrderMchName", user.getString("name"));
        v.put("returnOrderPrice", Store.money(Store.dec(o, "returnOrderPrice")));
        v.put("returnPrice", Store.money(Store.dec(o, "returnPrice")));
        JSONObject order = store().find("orders", "ordOrderNo", o.getString("returnOrderNo"));
        for (String k : new String[]{"ordDeliveryName", "ordDeliveryPhone", "ordDeliveryAddress", "ordDeliveryUserName", "ordDeliveryUserPhone"}) {
            v.put(k, order == null ? "" : order.getString(k));
        }
        BigDecimal count = BigDecimal.ZERO;
        JSONArray lines = new JSONArray();
        for (JSONObject p : products(o)) {
            count = count.add(Store.dec(p, "returnNum"));
            JSONObject l = line(p);
            l.put("returnNum", Store.qty(Store.dec(p, "returnNum")));
            lines.add(l);
        }
        v.put("returnTotalNum", Store.qty(count));
        v.put("orderProductListVO", lines);
        return v;
    }

    // ---------------------------------------------------------------- messages, stats, partners

    /** The messages for this app on the user's site, newest first. */
    private static Object messages(Req r) {
        JSONObject user = Accounts.newUser(r);
        String app = r.get("pushApp", "MCH");
        List<JSONObject> list = store().where("messages", m -> app.equals(m.getString("pushApp")) && user.getString("siteId").equals(m.getString("siteId")));
        list.sort(Comparator.comparing((JSONObject m) -> m.getString("createTime")).reversed());
        return Store.page(list, r.get("pageNum"), r.get("pageSize"));
    }

    /** The "me" tab's stats row: points, goods bought before, unused coupons. */
    private static Object stats(Req r) {
        JSONObject user = Accounts.newUser(r);
        Set<String> bought = new LinkedHashSet<>();
        for (JSONObject o : store().findAll("orders", "userId", user.getString("id"))) {
            if (current(user, o) && !cancelled(o)) for (JSONObject p : products(o)) bought.add(p.getString("ssuCode"));
        }
        int coupons = store().where("coupons", c -> user.getString("id").equals(c.getString("userId")) && "UNUSED".equals(c.getString("useStatus"))).size();
        JSONArray out = new JSONArray();
        out.add(stat("integral", "我的积分", Store.dec(user, "integral").toPlainString()));
        out.add(stat("frequentPurchase", "我的常购", String.valueOf(bought.size())));
        out.add(stat("coupon", "购物券", String.valueOf(coupons)));
        return out;
    }

    private static JSONObject stat(String key, String name, String value) {
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        o.put("name", name);
        o.put("value", value);
        return o;
    }

    private static Object partners(Req r) {
        Accounts.newUser(r);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : store().findAll("partners", "siteId", r.get("siteId"))) {
            JSONObject o = new JSONObject(true);
            o.put("partnerName", p.getString("partnerName"));
            o.put("servicePhone", p.getString("servicePhone"));
            list.add(o);
        }
        return Store.page(list, r.get("pageNum"), r.get("pageSize"));
    }

    // ---------------------------------------------------------------- points and sign-in

    private static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;

    /** Signs today in, once a day, earning the points of settings.signIntegral. */
    private static Object sign(Req r) {
        JSONObject user = Accounts.newUser(r);
        String today = LocalDate.now().format(DAY);
        if (signed(user, today)) throw new Fail("今日已签到,请明天再来");
        int points = store().settings().getIntValue("signIntegral");
        JSONObject s = new JSONObject(true);
        s.put("userId", user.getString("id"));
        s.put("date", today);
        s.put("integral", points);
        store().all("signRecords").add(s);
        addPoints(user, "IN", points, "签到", "");
        return new JSONObject();
    }

    /** Adds (IN) or takes (OUT) points, with a line in the user's points history. */
    private static void addPoints(JSONObject user, String type, int points, String name, String orderNo) {
        BigDecimal p = BigDecimal.valueOf(points);
        user.put("integral", Store.dec(user, "integral").add("IN".equals(type) ? p : p.negate()));
        JSONObject d = new JSONObject(true);
        d.put("userId", user.getString("id"));
        d.put("integralType", type);
        d.put("mchIntegral", points);
        d.put("integralStatusName", name);
        d.put("mchOrderNo", orderNo);
        d.put("createTime", Store.now());
        store().insert("integralRecords", d);
    }

    private static boolean signed(JSONObject user, String day) {
        return !store().where("signRecords", s -> user.getString("id").equals(s.getString("userId")) && day.equals(s.getString("date"))).isEmpty();
    }

    /** The week around today: the points of each day and whether it is signed; today reads "今日". */
    private static Object signDays(Req r) {
        JSONObject user = Accounts.newUser(r);
        LocalDate today = LocalDate.now();
        int points = store().settings().getIntValue("signIntegral");
        JSONArray days = new JSONArray();
        for (int i = -3; i <= 3; i++) {
            LocalDate d = today.plusDays(i);
            JSONObject o = new JSONObject(true);
            o.put("integral", "+" + points);
            o.put("createTime", i == 0 ? "今日" : d.format(DateTimeFormatter.ofPattern("MM.dd")));
            o.put("sign", signed(user, d.format(DAY)));
            days.add(o);
        }
        JSONObject out = new JSONObject(true);
        out.put("details", days);
        return out;
    }

    private static Object integral(Req r) {
        JSONObject out = new JSONObject(true);
        out.put("mchIntegral", Store.dec(Accounts.newUser(r), "integral").toPlainString());
        return out;
    }

    /** The points history, newest first. */
    private static Object integralDetails(Req r) {
        JSONObject user = Accounts.newUser(r);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : store().findAll("integralRecords", "userId", user.getString("id"))) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"integralStatusName", "createTime", "integralType", "mchIntegral", "mchOrderNo"}) o.put(k, d.getString(k));
            list.add(o);
        }
        Collections.reverse(list);
        list.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        return Store.page(list, r.get("pageNum"), r.get("pageSize"));
    }
}
