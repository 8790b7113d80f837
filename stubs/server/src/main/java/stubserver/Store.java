package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The server's state: named collections of JSON objects, seeded from stubserver/*.json (each
 * file: {"collection": [ {...}, ... ], ...}; files naming the same collection add to it), plus
 * uploaded files by key. Routes run one at a time while holding this object's lock.
 * <p>
 * The shop model (shop.json; money as decimals, keys of pictures are served at /img/KEY):
 * <ul>
 * <li>settings (one object): signIntegral, integralPerYuan, orderIntegralPerYuan, orderStatusNames,
 * paymentStatusNames, paymentMethodNames</li>
 * <li>versions {appClientsType, versionCode, versionName, forceUpdate, fileSize, updateMsg, updateTime, url}</li>
 * <li>areas {id, name, parentId} (GB codes; "0" = province); sites {id, siteName, provinceId, cityId}</li>
 * <li>partners {id, partnerName, siteId, servicePhone, complaintsHotline, orderMinMoney, supportPayMethod}</li>
 * <li>users {id, account, mobile, password, oldSystem, name, contactName, image, siteId, partnerId,
 * province(Id), city(Id), district(Id), addressDetail, showPrice, orderPay, smsLogin (password login
 * answers "open": use SMS), integral, balance (old app), isDt, needPhoneVerify (old login),
 * mchApplyRemark, mchProcess (APPLY|APPROVED|REJECT), mchProcessTime, mchProcessAdvise}</li>
 * <li>sessions {token, userId, createTime, expired?}; smsCodes {mobile, purpose, code, time};
 * captchas {verifySign, phone, code}; uploadTokens {token, userId, deadline}</li>
 * <li>addresses {id, userId, contactName, contactMobile, province, city, district, addressDetail, isDefault}</li>
 * <li>categories {id, label, parentId} (three levels, "0" = top)</li>
 * <li>goods (SKU) {skuCode, ssuSkuName, skuAlias, skuImgMain, partnerId, categoryIds [1st, 2nd, 3rd],
 * shelfTime, saleCount, recommend, gift?}; ssus (specs) {ssuCode, skuCode, ssuName, ssuSkuSpecDesc,
 * ssuImgMain, price, stock, limit (purchase limit or null), status ("1" on shelf), ssuType (0 gift)}</li>
 * <li>activities {actId, actName, activityType REDUCE|GIVE, activityTypeName, activityDetail, partnerId,
 * reduceRule [{limit, reduce}], giveMoneylimit, giveSsuCode, giveCount, ssuCodes}</li>
 * <li>banners {id, position banner|advertisement|open|idxpop, siteId, bannerName, bannerImageUrl,
 * bannerImageLinkUrl (a leading "/" means on this server), bannerLinkType H5|LINKSINGLE|LINKMUITI,
 * ssuCode, ssuSkuCode, ssuCodes}; hotwords {id, keywordName}</li>
 * <li>coupons (a user's) {userCouponId, userId, partnerId, couponName, arriveMoney, cutMoney,
 * useStatus UNUSED|USED, beginTime, endTime}</li>
 * <li>integralRecords {id, userId, integralType IN|OUT, mchIntegral, integralStatusName, mchOrderNo,
 * createTime}; signRecords {userId, date yyyy-MM-dd, integral}</li>
 * <li>messages {id, pushApp, siteId, pushTitle, pushContent, createTime}</li>
 * <li>carts {userId, ssuCode, quantity}</li>
 * <li>orders {ordOrderNo, userId, partnerId, ordOrderStatus APPROVING|DELIVERY|FINISHED|UCANCEL,
 * ordPaymentStatus N|Y, ordPaymentType ONLINE|OFFLINE, ordPaymentMethod, ordOrderTotalPrice,
 * ordTotalDiscountAmount, ordDiscountType, ordDiscountTypeName, ordCommodityPrice, paymentAmount,
 * billReceivedAmount, integralUsed, userCouponId, ordAbnormalStatus NORMAL|RTPART|RTALL, ordRefundTradeNo,
 * createTime, ordPaymentedTime, ordOrderNote, ordDelivery{Name,Phone,Address}, ordDeliveryUser{Name,Phone},
 * products [{ssuCode, ssuName, ssuSkuSpecDesc, ssuImgMain, ssuType, buyPrice, salePrice, num, returnNum}]}</li>
 * <li>returns {returnNo, returnOrderNo, userId, partnerId, returnStatus PENDING|PASS|CANCEL, returnType
 * RTPART|RTALL, returnTypeName, returnOrderPrice, returnPrice, returnReason, createTime, confirmInTime,
 * products [... as orders]}</li>
 * </ul>
 */
public final class Store {
    private final Map<String, List<JSONObject>> colls = new LinkedHashMap<>();
    /** Uploaded files by key (served at /img/KEY). */
    public final Map<String, byte[]> files = new HashMap<>();
    private long seq;

    synchronized void load(List<String> seeds) {
        colls.clear();
        files.clear();
        seq = 1000;
        for (String name : seeds) {
            JSONObject seed = JSON.parseObject(new String(StubServer.resource(name), StandardCharsets.UTF_8));
            for (String c : seed.keySet()) {
                Object v = seed.get(c);
                List<JSONObject> list = all(c);
                if (v instanceof JSONArray) {
                    for (Object o : (JSONArray) v) list.add((JSONObject) o);
                } else {
                    list.add((JSONObject) v);
                }
            }
        }
    }

    /** The live list of a collection (created empty when unknown). */
    public synchronized List<JSONObject> all(String coll) {
        return colls.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    /** First object whose field equals the value (compared as text); null when none. */
    public synchronized JSONObject find(String coll, String key, Object value) {
        for (JSONObject o : all(coll)) if (same(o.get(key), value)) return o;
        return null;
    }

    /** Every object whose field equals the value (compared as text). */
    public synchronized List<JSONObject> findAll(String coll, String key, Object value) {
        return where(coll, o -> same(o.get(key), value));
    }

    public synchronized List<JSONObject> where(String coll, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(coll)) if (p.test(o)) out.add(o);
        return out;
    }

    /** Adds the object (given an "id" from {@link #nextId} when it has none) and returns it. */
    public synchronized JSONObject insert(String coll, JSONObject o) {
        if (!o.containsKey("id")) o.put("id", nextId(""));
        all(coll).add(o);
        return o;
    }

    public synchronized boolean remove(String coll, JSONObject o) {
        return all(coll).removeIf(x -> x == o);
    }

    public synchronized int removeWhere(String coll, Predicate<JSONObject> p) {
        List<JSONObject> list = all(coll);
        int n = list.size();
        list.removeIf(p);
        return n - list.size();
    }

    /** A fresh id: prefix + a number counting up from 1001 after each reset. */
    public synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    /** The single object of the "settings" collection. */
    public JSONObject settings() {
        List<JSONObject> s = all("settings");
        if (s.isEmpty()) s.add(new JSONObject());
        return s.get(0);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        return Objects.equals(String.valueOf(a), String.valueOf(b));
    }

    // ---------------------------------------------------------------- value helpers

    /** A decimal field (0 when absent). */
    public static BigDecimal dec(JSONObject o, String key) {
        BigDecimal d = o == null ? null : o.getBigDecimal(key);
        return d == null ? BigDecimal.ZERO : d;
    }

    /** A money object as the new API writes it: {"amount": "12.50"}. */
    public static JSONObject money(BigDecimal v) {
        JSONObject m = new JSONObject(true);
        m.put("amount", v.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return m;
    }

    /** A quantity object: {"quantity": "3"} (plain number text; a double also parses it). */
    public static JSONObject qty(BigDecimal v) {
        JSONObject q = new JSONObject(true);
        q.put("quantity", v.stripTrailingZeros().toPlainString());
        return q;
    }

    /** "yyyy-MM-dd HH:mm:ss" of now. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A page of a list: {"pageInfo": {"list": [...], "pageNum", "pageSize", "total"}}. */
    public static JSONObject page(List<?> all, String pageNum, String pageSize) {
        int n = pageNum == null || pageNum.isEmpty() ? 1 : Integer.parseInt(pageNum);
        int size = pageSize == null || pageSize.isEmpty() ? 10 : Integer.parseInt(pageSize);
        int from = Math.min(all.size(), (n - 1) * size), to = Math.min(all.size(), from + size);
        JSONObject info = new JSONObject(true);
        info.put("list", new ArrayList<>(all.subList(from, to)));
        info.put("pageNum", n);
        info.put("pageSize", size);
        info.put("total", all.size());
        JSONObject out = new JSONObject(true);
        out.put("pageInfo", info);
        return out;
    }
}
