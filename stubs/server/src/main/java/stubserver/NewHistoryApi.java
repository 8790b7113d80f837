package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * The new app's history screens (a_new/activity/order/old): a merchant's orders and return orders
 * from before the new system ("history": true in "orders" and "returns", seeded from
 * history.json), read through the old API by the merchant's phone. Cancel and pay of such an
 * order go through the old app's own routes (endClientOrder/...).
 */
final class NewHistoryApi {
    private NewHistoryApi() {
    }

    static void register(StubServer s) {
        s.seed("history.json");
        s.oldApi("/api/saas/order/show", NewHistoryApi::orders);
        s.oldApi("/api/saas/order/showDetail", r -> OldShopApi.obj("data", OldShopApi.orderDetail(history(r, "orders", "ordOrderNo", r.get("orderId")))));
        s.oldApi("/api/saas/order/returnOrderDetail", NewHistoryApi::returns);
        s.oldApi("/api/saas/order/returnOrderProductsDetail", r -> OldShopApi.obj("data", returnDetail(history(r, "returns", "returnNo", r.get("orderId")))));
    }

    /** The user of the request, when the phone sent is theirs. */
    private static JSONObject user(Req r) {
        JSONObject user = OldStore.user(r);
        String phone = r.get("phone");
        if (phone != null && !phone.equals(user.getString("mobile"))) throw new Fail("手机号与账号不符");
        return user;
    }

    private static List<JSONObject> mine(Req r, String coll) {
        String id = user(r).getString("id");
        List<JSONObject> list = OldStore.st().where(coll, o -> o.getBooleanValue("history") && id.equals(o.getString("userId")));
        Collections.reverse(list);
        list.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        return list;
    }

    private static JSONObject history(Req r, String coll, String key, String value) {
        for (JSONObject o : mine(r, coll)) if (o.getString(key).equals(value)) return o;
        throw new Fail("订单不存在");
    }

    /** The orders of one old status number (the tab), a page of 10 (pageNo from 1). */
    private static Object orders(Req r) {
        int status = Integer.parseInt(r.get("orderStatus", "0"));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject o : mine(r, "orders")) if (OldStore.oldStatus(o) == status) all.add(o);
        int from = Math.min(all.size(), (Integer.parseInt(r.get("pageNo", "1")) - 1) * 10);
        JSONArray list = new JSONArray();
        for (JSONObject o : all.subList(from, Math.min(all.size(), from + 10))) {
            JSONObject e = new JSONObject(true);
            e.put("id", o.getString("ordOrderNo"));
            e.put("orderNo", o.getString("ordOrderNo"));
            e.put("orderStatus", OldStore.oldStatus(o));
            e.put("paymentStatus", "Y".equals(o.getString("ordPaymentStatus")) ? 1 : 0);
            e.put("createTime", o.getString("createTime"));
            e.put("partnerName", OldStore.partnerName(o.getString("partnerId")));
            e.put("totalCost", OldStore.money(Store.dec(o, "ordOrderTotalPrice")));
            BigDecimal num = BigDecimal.ZERO;
            JSONArray products = new JSONArray();
            for (JSONObject p : OldStore.products(o)) {
                num = num.add(Store.dec(p, "num"));
                JSONObject b = new JSONObject(true);
                b.put("name", p.getString("ssuName"));
                b.put("primeImageUrl", p.getString("ssuImgMain"));
                b.put("price", OldStore.money(Store.dec(p, "buyPrice")));
                b.put("qty", Store.dec(p, "num").stripTrailingZeros().toPlainString());
                b.put("num", b.getString("qty"));
                products.add(b);
            }
            e.put("num", num.stripTrailingZeros().toPlainString());
            e.put("specifications", products.size() == 1 ? OldStore.products(o).get(0).getString("ssuSkuSpecDesc") : "");
            e.put("productsList", products);
            list.add(e);
        }
        return OldShopApi.obj("data", list);
    }

    /** Pending (orderReturnProcStatus 0) or processed (1) return orders, a page of 10 (offset from 0). */
    private static Object returns(Req r) {
        boolean pending = "0".equals(r.get("orderReturnProcStatus"));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject o : mine(r, "returns")) if (pending == "PENDING".equals(o.getString("returnStatus"))) all.add(o);
        int from = Math.min(all.size(), Integer.parseInt(r.get("offset", "0")) * 10);
        JSONArray list = new JSONArray();
        for (JSONObject o : all.subList(from, Math.min(all.size(), from + 10))) {
            JSONObject first = OldStore.products(o).get(0);
            BigDecimal num = BigDecimal.ZERO;
            for (JSONObject p : OldStore.products(o)) num = num.add(Store.dec(p, "returnNum"));
            JSONObject e = new JSONObject(true);
            e.put("orderId", o.getString("returnNo"));
            e.put("orderReturnNum", o.getString("returnNo"));
            e.put("returnType", o.getString("returnTypeName"));
            e.put("primeImageUrl", first.getString("ssuImgMain"));
            e.put("productName", first.getString("ssuName"));
            e.put("description", first.getString("ssuSkuSpecDesc"));
            e.put("sellingPrice", OldStore.money(Store.dec(first, "buyPrice")));
            e.put("firstProductQty", "x" + Store.dec(first, "returnNum").stripTrailingZeros().toPlainString());
            e.put("number", num.stripTrailingZeros().toPlainString());
            e.put("price", OldStore.money(Store.dec(o, "returnOrderPrice")));
            e.put("createTime", millis(o.getString("createTime")));
            list.add(e);
        }
        return OldShopApi.obj("data", list);
    }

    private static JSONObject returnDetail(JSONObject o) {
        JSONObject order = OldStore.st().find("orders", "ordOrderNo", o.getString("returnOrderNo"));
        JSONObject d = order == null ? new JSONObject(true) : OldShopApi.orderDetail(order);
        d.put("orderReturnNum", o.getString("returnNo"));
        d.put("orderReturnProcStatus", "PENDING".equals(o.getString("returnStatus")) ? 0 : 1);
        d.put("returnType", o.getString("returnTypeName"));
        d.put("returnPrice", OldStore.money(Store.dec(o, "returnPrice")));
        d.put("price", OldStore.money(Store.dec(o, "returnOrderPrice")));
        d.put("returnTime", o.getString("createTime"));
        d.put("note", o.getString("returnReason"));
        JSONArray products = new JSONArray();
        for (JSONObject p : OldStore.products(o)) {
            JSONObject x = new JSONObject(true);
            x.put("primeImageUrl", p.getString("ssuImgMain"));
            x.put("productName", p.getString("ssuName"));
            x.put("name", p.getString("ssuName"));
            x.put("specifications", p.getString("ssuSkuSpecDesc"));
            x.put("price", OldStore.money(Store.dec(p, "buyPrice")));
            x.put("qty", Store.dec(p, "returnNum").stripTrailingZeros().toPlainString());
            products.add(x);
        }
        d.put("productsList", products);
        d.put("productImgList", products);
        return d;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
