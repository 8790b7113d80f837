package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * The old API's view of the shop ({@link Store}): old-system users and their sessions, shops,
 * goods (an old product is an ssu: id = productId = partnerProductId = ssuCode),
 * categories, addresses, coupons, points and orders are the shop's own collections; what only
 * the old app has comes from seed-old.json: oldSettings (pay methods, order status numbers),
 * oldShops {partnerId, partnerIntegral}, oldCategories {id (int), categoryId, icon}, oldGoods
 * {ssuCode, productUnit, hot, favorable, limitType}, oldHomeSections, oldNotices, oldSeckills
 * (time slots in minutes from the last reset), oldFavorites {userId, ssuCode}.
 * Shared by the old-app families (OldShopApi, OldPersonalApi).
 */
public final class OldStore {
    private OldStore() {
    }

    public static Store st() {
        return StubServer.store();
    }

    /** The old-system user of the request (fields uId / endClientToken), else tokenError. */
    public static JSONObject user(Req r) {
        return Accounts.oldUser(r);
    }

    public static JSONObject settings() {
        return st().all("oldSettings").get(0);
    }

    /** When the state was last seeded (first asked after it): the flash-sale slots are timed from it. */
    public static long seededAt() {
        JSONObject s = settings();
        if (!s.containsKey("seededAt")) {
            s.put("seededAt", System.currentTimeMillis());
        }
        return s.getLongValue("seededAt");
    }

    // ---------------------------------------------------------------- shops and goods

    public static JSONObject partner(String partnerId) {
        return st().find("partners", "id", partnerId);
    }

    public static String partnerName(String partnerId) {
        JSONObject p = partner(partnerId);
        return p == null ? "" : p.getString("partnerName");
    }

    public static int partnerIntegral(String partnerId) {
        JSONObject s = st().find("oldShops", "partnerId", partnerId);
        return s == null ? 0 : s.getIntValue("partnerIntegral");
    }

    /** The ssu of a code, or of the number an order line names it by (see {@link #number}). */
    public static JSONObject ssu(String ssuCode) {
        JSONObject s = st().find("ssus", "ssuCode", ssuCode);
        return s != null || ssuCode == null || !ssuCode.matches("\\d+") ? s : st().find("ssus", "ssuCode", "S" + ssuCode);
    }

    /** The number an order line gives its product by (the old app reads those ids as ints): "S1001" is 1001. */
    public static int number(String ssuCode) {
        return Integer.parseInt(ssuCode.replaceAll("\\D", ""));
    }

    public static JSONObject sku(String skuCode) {
        return st().find("goods", "skuCode", skuCode);
    }

    public static JSONObject extra(String ssuCode) {
        JSONObject e = st().find("oldGoods", "ssuCode", ssuCode);
        return e == null ? new JSONObject() : e;
    }

    /** The ssus on sale to the user: on the shelf, not gifts, from shops of the user's site. */
    public static List<JSONObject> onSale(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : st().all("ssus")) {
            JSONObject sku = sku(s.getString("skuCode"));
            JSONObject p = sku == null ? null : partner(sku.getString("partnerId"));
            if ("1".equals(s.getString("status")) && s.getIntValue("ssuType") == 1 && p != null
                    && p.getString("siteId").equals(user.getString("siteId"))) {
                out.add(s);
            }
        }
        return out;
    }

    /** A product as the old app's CommodityEntity reads it, for this user. */
    public static JSONObject commodity(JSONObject ssu, JSONObject user) {
        JSONObject sku = sku(ssu.getString("skuCode"));
        JSONObject extra = extra(ssu.getString("ssuCode"));
        String ssuCode = ssu.getString("ssuCode");
        String partnerId = sku.getString("partnerId");
        JSONObject c = new JSONObject(true);
        c.put("id", ssuCode);
        c.put("productId", ssuCode);
        c.put("partnerProductId", ssuCode);
        c.put("partnerId", partnerId);
        c.put("partnerName", partnerName(partnerId));
        c.put("name", ssu.getString("ssuName"));
        c.put("subtitle", sku.getString("skuAlias"));
        c.put("specif", ssu.getString("ssuSkuSpecDesc"));
        c.put("description", sku.getString("ssuSkuName"));
        c.put("primeImageUrl", ssu.getString("ssuImgMain"));
        c.put("productImages", new JSONArray());
        c.put("sellingPrice", money(Store.dec(ssu, "price")));
        c.put("partnerMarketPrice", money(Store.dec(ssu, "price")));
        c.put("storageQty", Store.dec(ssu, "stock"));
        c.put("productUnit", extra.getString("productUnit") == null ? "件" : extra.getString("productUnit"));
        c.put("saleNum", sku.getIntValue("saleCount"));
        c.put("code", ssuCode);
        c.put("favorite", user != null && favorite(user.getString("id"), ssuCode) ? 1 : 0);
        boolean fullCut = fullCut(ssuCode) != null;
        c.put("isFullCutActivity", fullCut);
        c.put("activityType", fullCut ? 1 : 0);
        c.put("isCouponActivity", user != null && !coupons(user.getString("id"), partnerId).isEmpty());
        c.put("isIntegralActivity", partnerIntegral(partnerId) > 0);
        BigDecimal limit = ssu.getBigDecimal("limit");
        c.put("limitStatus", limit == null ? 0 : 1);
        c.put("limitNum", limit == null ? BigDecimal.ZERO : limit);
        c.put("limitType", extra.getIntValue("limitType"));
        c.put("enablePurchaseNum", limit == null ? Store.dec(ssu, "stock") : enablePurchase(user, ssu, limit, extra.getIntValue("limitType")));
        c.put("minimum", 1);
        JSONObject sk = runningSeckill(ssuCode);
        c.put("issekill", sk == null ? "0" : "1");
        c.put("activityPrice", sk == null ? BigDecimal.ZERO : sk.getBigDecimal("activityPrice"));
        c.put("sourceChannel", 0);
        return c;
    }

    /** What the user may still buy of a limited product: per day (limitType 0) less today's orders. */
    private static BigDecimal enablePurchase(JSONObject user, JSONObject ssu, BigDecimal limit, int limitType) {
        if (user == null || limitType != 0) {
            return limit;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        BigDecimal left = limit;
        for (JSONObject o : st().findAll("orders", "userId", user.getString("id"))) {
            if (!"UCANCEL".equals(o.getString("ordOrderStatus")) && o.getString("createTime").startsWith(today)) {
                for (JSONObject p : products(o)) {
                    if (ssu.getString("ssuCode").equals(p.getString("ssuCode"))) {
                        left = left.subtract(Store.dec(p, "num"));
                    }
                }
            }
        }
        return left.max(BigDecimal.ZERO);
    }

    /** The shop's full-cut activity that covers the ssu, or null. */
    public static JSONObject fullCut(String ssuCode) {
        for (JSONObject a : st().findAll("activities", "activityType", "REDUCE")) {
            if (a.getJSONArray("ssuCodes").contains(ssuCode)) {
                return a;
            }
        }
        return null;
    }

    public static boolean favorite(String userId, String ssuCode) {
        for (JSONObject f : st().findAll("oldFavorites", "userId", userId)) {
            if (ssuCode.equals(f.getString("ssuCode"))) {
                return true;
            }
        }
        return false;
    }

    /** The quantities of each ssu the user has ordered (cancelled orders left out). */
    public static Map<String, BigDecimal> bought(String userId) {
        Map<String, BigDecimal> m = new LinkedHashMap<>();
        for (JSONObject o : st().findAll("orders", "userId", userId)) {
            if (!"UCANCEL".equals(o.getString("ordOrderStatus"))) {
                for (JSONObject p : products(o)) {
                    m.merge(p.getString("ssuCode"), Store.dec(p, "num"), BigDecimal::add);
                }
            }
        }
        return m;
    }

    public static List<JSONObject> products(JSONObject order) {
        JSONArray a = order.getJSONArray("products");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    // ---------------------------------------------------------------- categories

    /** The old app's int id of a shop category id, or -1. */
    public static int oldCategoryId(String categoryId) {
        JSONObject c = st().find("oldCategories", "categoryId", categoryId);
        return c == null ? -1 : c.getIntValue("id");
    }

    /** The shop category id of an old int id, or null. */
    public static String categoryId(String oldId) {
        JSONObject c = oldId == null ? null : st().find("oldCategories", "id", oldId);
        return c == null ? null : c.getString("categoryId");
    }

    // ---------------------------------------------------------------- flash sales

    public static long startTime(JSONObject time) {
        return seededAt() + time.getLongValue("startMinutes") * 60000L;
    }

    public static long endTime(JSONObject time) {
        return seededAt() + time.getLongValue("endMinutes") * 60000L;
    }

    /** 0 not started, 1 running, 2 over. */
    public static int status(JSONObject time, long now) {
        return now < startTime(time) ? 0 : now < endTime(time) ? 1 : 2;
    }

    public static JSONObject seckill(String id) {
        JSONObject s = st().find("oldSeckills", "id", id);
        if (s == null) {
            throw new Fail("秒杀活动不存在");
        }
        return s;
    }

    /** The running flash-sale entry {ssuCode, activityPrice, ...} of a product, or null. */
    public static JSONObject runningSeckill(String ssuCode) {
        long now = System.currentTimeMillis();
        for (JSONObject s : st().all("oldSeckills")) {
            for (Object t : s.getJSONArray("times")) {
                if (status((JSONObject) t, now) == 1) {
                    for (Object p : ((JSONObject) t).getJSONArray("products")) {
                        if (ssuCode.equals(((JSONObject) p).getString("ssuCode"))) {
                            return (JSONObject) p;
                        }
                    }
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- addresses, coupons, points

    /** The user's default address (else the first), or null. */
    public static JSONObject defaultAddress(String userId) {
        List<JSONObject> all = st().findAll("addresses", "userId", userId);
        for (JSONObject a : all) {
            if (a.getBooleanValue("isDefault")) {
                return a;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    /** An address as the old app reads it (AddressEntity). */
    public static JSONObject oldAddress(JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.getString("id"));
        o.put("name", a.getString("contactName"));
        o.put("phone", a.getString("contactMobile"));
        o.put("provience", a.getString("province"));
        o.put("city", a.getString("city"));
        o.put("region", a.getString("district"));
        o.put("addressDetail", a.getString("addressDetail"));
        o.put("addressDetails", a.getString("province") + a.getString("city") + a.getString("district") + a.getString("addressDetail"));
        o.put("defaultState", a.getBooleanValue("isDefault") ? 1 : 0);
        return o;
    }

    /** The user's unused coupons of a shop, still within their dates. */
    public static List<JSONObject> coupons(String userId, String partnerId) {
        String now = Store.now();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : st().findAll("coupons", "userId", userId)) {
            if (partnerId.equals(c.getString("partnerId")) && "UNUSED".equals(c.getString("useStatus"))
                    && c.getString("beginTime").compareTo(now) <= 0 && c.getString("endTime").compareTo(now) >= 0) {
                out.add(c);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- orders

    public static JSONObject payMethod(int payMethod) {
        for (Object o : settings().getJSONArray("payMethods")) {
            if (((JSONObject) o).getIntValue("payMethod") == payMethod) {
                return (JSONObject) o;
            }
        }
        throw new Fail("不支持的支付方式");
    }

    /** The old app's pay method number of an order's ordPaymentMethod, or -1. */
    public static int payMethodOf(JSONObject order) {
        for (Object o : settings().getJSONArray("payMethods")) {
            if (((JSONObject) o).getString("code").equals(order.getString("ordPaymentMethod"))) {
                return ((JSONObject) o).getIntValue("payMethod");
            }
        }
        return -1;
    }

    /** The old order status number (R.array.oderstuts) of an order. */
    public static int oldStatus(JSONObject order) {
        return settings().getJSONObject("orderStatus").getIntValue(order.getString("ordOrderStatus"));
    }

    /** The user's order with this number (the old app's orderId), else refused. */
    public static JSONObject order(JSONObject user, String orderId) {
        JSONObject o = st().find("orders", "ordOrderNo", orderId);
        if (o == null || !o.getString("userId").equals(user.getString("id"))) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    /** A fresh order number no order has yet. */
    public static String newOrderNo() {
        String no;
        do {
            no = st().nextId("O");
        } while (st().find("orders", "ordOrderNo", no) != null);
        return no;
    }

    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
