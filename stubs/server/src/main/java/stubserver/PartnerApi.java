package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Merchant/partner family, the partner (supplier) side: staff login with the permissions of their
 * duties, products, order review and the order's item lines, payments, delivery (packing,
 * departure, arrival, returns, cash), reports computed from the orders and payments, merchants
 * (end clients), orders placed for a merchant, company info and employees.
 * <p>
 * The merchant family (MerchantApi) shares its collections: mpPartners (the company), mpEndClients
 * (the merchants: id, partnerId, name, image, addressDetail, contactName, contactMobile,
 * secondaryPhone, contactPosition, areaId, loginStatus "0" until activated, and password when the
 * merchant logs in), mpProducts, mpAddresses and mpOrders {id, orderNo, partnerId, endClientId,
 * orderStatus, paymentStatus, cashReceiptStatus, abnormalStatus, abnormalNote, note, entrust "1"
 * for orders placed by the partner, createTime, delivery*, removedBy[] (delivery staff who cleared
 * it from their packing list), lines [{id, productId, qty, num (returned pieces), price}]}.
 * Its own collections (partner.json): mpAreas {id, partnerId, name} (delivery regions);
 * mpDuties {id, partnerId, name, permissions[]}; mpStaff {id, partnerId, phone, password, name,
 * image, contactMobile, secondaryPhone, dutiesIds[], regionId ("0" none)}; mpPayments {id,
 * orderId, partnerId, fromAcctName, method, paymentTimeStamp, paymentAmount}.
 * <p>
 * Order status: 1 awaiting review, 2 approved (to pack), 3 packed, 5 departed, 6 delivered,
 * 7 received by the merchant, 8 voided, 9 completed (delivered and paid).
 */
final class PartnerApi {
    private static final int PAGE_SIZE = 10;

    private PartnerApi() {
    }

    static void register(StubServer s) {
        s.seed("partner.json");
        s.mpApi("/api/pUser/login", PartnerApi::login);
        // products
        s.mpApi("/api/partner/products/show", r -> products(r, !r.get("endClientId", "").isEmpty()));
        s.mpApi("/api/partner/products/showProductsList", r -> products(r, true));
        s.mpApi("/api/partner/products/showDetail", PartnerApi::productDetail);
        s.mpApi("/api/partner/products/update", PartnerApi::productUpdate);
        // order review
        s.mpApi("/api/partnerOrder/show", PartnerApi::orders);
        s.mpApi("/api/partnerOrder/showDetail", r -> orderBean(order(r.get("orderId"))));
        s.mpApi("/api/partnerOrder/updateOrderStatus", r -> {
            JSONObject o = order(r.get("orderId"));
            if (!"8".equals(r.get("orderStatus")) || status(o) > 1) throw new Fail("已审核的订单不能作废");
            o.put("orderStatus", "8");
            restock(o);
            return new JSONObject();
        });
        s.mpApi("/api/partnerOrder/updatePatchOrderStatus", r -> {
            int n = 0;
            for (String id : ids(r.get("ordersId"))) {
                JSONObject o = order(id);
                if ("2".equals(r.get("orderStatus")) && status(o) == 1) {
                    o.put("orderStatus", "2");
                    n++;
                }
            }
            if (n == 0) throw new Fail("当前订单不能审核");
            return new JSONObject();
        });
        s.mpApi("/api/partnerOrder/showInventoryList", r -> lines(order(r.get("orderId"))));
        s.mpApi("/api/endClientOrder/showInventoryList", r -> lines(order(r.get("orderId"))));
        s.mpApi("/api/partnerOrder/updateInventory", PartnerApi::updateLines);
        s.mpApi("/api/partnerOrder/deleteInventory", PartnerApi::deleteLine);
        s.mpApi("/api/partnerOrder/add", PartnerApi::addPayment);
        // delivery
        s.mpApi("/api/partnerOrder/showDeliveryOrder", PartnerApi::deliveryOrders);
        s.mpApi("/api/partnerOrder/batchProcessingOrderStatus", PartnerApi::batchStatus);
        s.mpApi("/api/partnerOrder/returnOrder", PartnerApi::returnOrder);
        s.mpApi("/api/partnerOrder/removeOrderList", r -> {
            String uId = staff(r.get("uId")).getString("id");
            for (String id : ids(r.get("ordersId"))) {
                JSONObject o = order(id);
                JSONArray removed = o.getJSONArray("removedBy") == null ? new JSONArray() : o.getJSONArray("removedBy");
                if (!removed.contains(uId)) removed.add(uId);
                o.put("removedBy", removed);
            }
            return new JSONObject();
        });
        s.mpApi("/api/partnerOrder/updateCashReceiptStatus", r -> {
            staff(r.get("uId"));
            JSONObject o = order(r.get("orderId"));
            if (status(o) != 6 && status(o) != 7) throw new Fail("订单当前状态不能收款");
            if ("1".equals(o.getString("cashReceiptStatus"))) throw new Fail("已经收款，请勿重复添加");
            o.put("cashReceiptStatus", "1");
            pay(o, endClient(o.getString("endClientId")).getString("contactName"), "现金", new SimpleDateFormat("yyyy-M-d H:m").format(new Date()));
            return new JSONObject();
        });
        s.mpApi("/api/partnerOrder/updateInventoryProduct", PartnerApi::returnLine);
        // reports and receivables
        s.mpApi("/api/partnerOrder/showProfit", PartnerApi::profit);
        s.mpApi("/api/partnerOrder/countOrderMap", r -> {
            List<JSONObject> day = where(r.get("partnerId"), o -> status(o) != 8 && o.getString("createTime").startsWith(day(r.get("beginDate"))));
            return count(day(r.get("beginDate")), day);
        });
        s.mpApi("/api/partnerOrder/countOrderList", PartnerApi::countList);
        s.mpApi("/api/partnerOrder/showPaymentMap", r -> {
            BigDecimal total = BigDecimal.ZERO;
            List<JSONObject> payments = payments(r.get("partnerId"));
            for (JSONObject p : payments) total = total.add(Store.dec(p, "paymentAmount"));
            JSONObject d = new JSONObject(true);
            d.put("beginDate", day(r.get("endDate")));
            d.put("endDate", day(r.get("endDate")));
            d.put("totalCost", money(total));
            d.put("paymentNum", String.valueOf(payments.size()));
            return d(d);
        });
        s.mpApi("/api/partnerOrder/showPaymentList", r -> page(payments(r.get("partnerId")), r.get("pageNo")));
        s.mpApi("/api/partnerOrder/showPaymentDetail", r -> {
            JSONObject p = store().find("mpPayments", "id", r.get("id"));
            if (p == null) throw new Fail("收款记录不存在");
            return d(payment(p));
        });
        // merchants (end clients) and orders for them
        s.mpApi("/api/partnerEndClient/showEndClient", PartnerApi::endClients);
        s.mpApi("/api/partnerEndClient/showEndClientDetail", r -> listReply(Arrays.asList(endClientBean(endClient(r.get("endClientId"))))));
        s.mpApi("/api/partnerEndClient/showEndClientDistributionArea", r -> listReply(areas(r.get("partnerId"))));
        s.mpApi("/api/partnerEndClient/showDistributionArea", r -> listReply(areas(r.get("partnerId"))));
        s.mpApi("/api/partnerEndClient/add", PartnerApi::addEndClient);
        s.mpApi("/api/partnerEndClient/update", PartnerApi::updateEndClient);
        s.mpApi("/api/partnerEndClient/endClientAddressList", r -> {
            return store().findAll("mpAddresses", "endClientId", endClient(r.get("endClientId")).getString("id"));
        });
        s.mpApi("/api/partnerEndClient/addEntrustOrder", PartnerApi::addEntrustOrder);
        s.mpApi("/api/partnerEndClient/showEntrustOrder", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : sorted(store().findAll("mpOrders", "entrust", "1"))) {
                JSONObject b = new JSONObject(true);
                for (String k : new String[]{"id", "createTime", "orderStatus"}) b.put(k, o.getString(k));
                b.put("merchantName", endClient(o.getString("endClientId")).getString("name"));
                b.put("totalCost", money(total(o)));
                out.add(b);
            }
            return page(out, r.get("pageNo"));
        });
        // company, personal info and employees
        s.mpApi("/api/partner/update", r -> {
            JSONObject j = r.json("jsonObject"), p = partner(j.getString("id"));
            for (String k : new String[]{"name", "addressDetails", "manageArea", "contactName", "contactMobile"}) {
                if (j.getString(k) == null || j.getString(k).trim().isEmpty()) throw new Fail("公司信息不完整");
                p.put(k, j.getString(k).trim());
            }
            return new JSONObject();
        });
        s.mpApi("/api/partner/show", r -> {
            JSONObject out = (JSONObject) partner(r.get("partnerId")).clone();
            out.put("data", partner(r.get("partnerId")).clone());
            return out;
        });
        s.mpApi("/api/pUser/showUserInfo", r -> d(staffBean(staff(r.get("uId")))));
        s.mpApi("/api/pUser/showPartnerUserInfo", r -> d(staffBean(staff(r.get("userId")))));
        s.mpApi("/api/pUser/showUserList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : store().findAll("mpStaff", "partnerId", r.get("partnerId"))) out.add(staffBean(u));
            return page(out, r.get("pageNo"));
        });
        s.mpApi("/api/pUser/showUserDuties", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : store().findAll("mpDuties", "partnerId", r.get("partnerId"))) out.add(duty(d, "0"));
            return out;
        });
        s.mpApi("/api/pUser/addUserInfo", r -> {
            JSONObject j = r.json("jsonObject");
            JSONObject u = new JSONObject(true);
            u.put("id", store().nextId("U"));
            u.put("partnerId", staff(j.getString("uId")).getString("partnerId"));
            u.put("password", "123456");
            saveStaff(u, j);
            store().insert("mpStaff", u);
            return new JSONObject();
        });
        s.mpApi("/api/pUser/updateUserInfo", r -> {
            JSONObject j = r.json("jsonObject");
            saveStaff(staff(j.getString("uId")), j);
            return new JSONObject();
        });
    }

    private static Store store() {
        return StubServer.store();
    }

    // ---------------------------------------------------------------- login

    /** Partner staff login: password (type 0) or the SMS code sent to the phone (type 1). */
    private static Object login(Req r) {
        String phone = r.get("phone", "").trim(), code = r.get("code", "").trim();
        JSONObject u = store().find("mpStaff", "phone", phone);
        if (u == null) throw new Fail("该账号不存在");
        if ("1".equals(r.get("type"))) Accounts.checkCode(phone, "mp", code);
        else if (!u.getString("password").equals(code)) throw new Fail("密码错误");
        JSONObject out = new JSONObject(true);
        out.put("id", u.getString("id"));
        out.put("partnerId", u.getString("partnerId"));
        out.put("name", u.getString("name"));
        out.put("token", Accounts.login(u));
        out.put("permissions", permissions(u));
        out.put("data", out.clone());
        return out;
    }

    private static List<String> permissions(JSONObject u) {
        Set<String> set = new LinkedHashSet<>();
        for (Object id : u.getJSONArray("dutiesIds")) {
            JSONObject d = store().find("mpDuties", "id", id);
            if (d != null) for (Object p : d.getJSONArray("permissions")) set.add(String.valueOf(p));
        }
        return new ArrayList<>(set);
    }

    // ---------------------------------------------------------------- lookups and beans

    private static JSONObject partner(String id) {
        JSONObject p = store().find("mpPartners", "id", id);
        if (p == null) throw new Fail("代理商不存在");
        return p;
    }

    private static JSONObject staff(String id) {
        JSONObject u = store().find("mpStaff", "id", id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static JSONObject endClient(String id) {
        JSONObject e = store().find("mpEndClients", "id", id);
        if (e == null) throw new Fail("商户不存在");
        return e;
    }

    private static JSONObject product(String id) {
        JSONObject p = store().find("mpProducts", "id", id);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    private static JSONObject order(String id) {
        JSONObject o = store().find("mpOrders", "id", id);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    private static int status(JSONObject o) {
        return o.getIntValue("orderStatus");
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : (csv == null ? "" : csv).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        if (out.isEmpty()) throw new Fail("请选择订单");
        return out;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "yyyy-MM-dd" of a time in epoch milliseconds (today when absent). */
    private static String day(String millis) {
        long t = millis == null || millis.isEmpty() ? System.currentTimeMillis() : Long.parseLong(millis);
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    /** A JSONObject payload under "data". */
    private static JSONObject d(Object data) {
        JSONObject out = new JSONObject(true);
        out.put("data", data);
        return out;
    }

    /** A list under "data" and under "endClients" (the key the merchant screens read). */
    private static JSONObject listReply(List<?> list) {
        JSONObject out = new JSONObject(true);
        out.put("data", list);
        out.put("endClients", list);
        return out;
    }

    /** Page pageNo (from 1) of PAGE_SIZE items under "data". */
    private static JSONObject page(List<JSONObject> all, String pageNo) {
        int n = pageNo == null || pageNo.isEmpty() ? 1 : Math.max(1, Integer.parseInt(pageNo));
        int from = Math.min(all.size(), (n - 1) * PAGE_SIZE), to = Math.min(all.size(), from + PAGE_SIZE);
        return d(new ArrayList<>(all.subList(from, to)));
    }

    private static List<JSONObject> sorted(List<JSONObject> orders) {
        orders.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        return orders;
    }

    private static List<JSONObject> where(String partnerId, java.util.function.Predicate<JSONObject> p) {
        return sorted(store().where("mpOrders", o -> o.getString("partnerId").equals(partnerId) && p.test(o)));
    }

    private static List<JSONObject> areas(String partnerId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : store().findAll("mpAreas", "partnerId", partnerId)) {
            JSONObject b = new JSONObject(true);
            b.put("id", a.getString("id"));
            b.put("name", a.getString("name"));
            out.add(b);
        }
        return out;
    }

    private static String areaName(String id) {
        JSONObject a = store().find("mpAreas", "id", id);
        return a == null ? "" : a.getString("name");
    }

    private static JSONObject duty(JSONObject d, String selected) {
        JSONObject b = new JSONObject(true);
        b.put("id", d.getString("id"));
        b.put("name", d.getString("name"));
        b.put("isSelected", selected);
        return b;
    }

    private static JSONObject staffBean(JSONObject u) {
        JSONObject b = new JSONObject(true);
        for (String k : new String[]{"id", "name", "image", "contactMobile", "secondaryPhone", "regionId"}) b.put(k, u.getString(k));
        JSONArray duties = new JSONArray();
        for (Object id : u.getJSONArray("dutiesIds")) {
            JSONObject d = store().find("mpDuties", "id", id);
            if (d != null) duties.add(duty(d, "1"));
        }
        b.put("duties", duties);
        b.put("regionName", areaName(u.getString("regionId")));
        return b;
    }

    /** Fills a staff member from the add/update form (name, image, mobile, duties, region). */
    private static void saveStaff(JSONObject u, JSONObject j) {
        String name = j.getString("name"), mobile = j.getString("contactMobile");
        if (name == null || name.trim().isEmpty() || mobile == null || mobile.trim().isEmpty()) throw new Fail("员工信息不完整");
        JSONObject same = store().find("mpStaff", "phone", mobile.trim());
        if (same != null && same != u) throw new Fail("该手机号已被使用");
        List<String> duties = new ArrayList<>();
        for (String id : (j.getString("dutiesIds") == null ? "" : j.getString("dutiesIds")).split(",")) {
            if (!id.trim().isEmpty() && store().find("mpDuties", "id", id.trim()) != null) duties.add(id.trim());
        }
        if (duties.isEmpty()) throw new Fail("员工职务不能为空");
        u.put("name", name.trim());
        u.put("phone", mobile.trim());
        u.put("contactMobile", mobile.trim());
        u.put("secondaryPhone", j.getString("secondaryPhone") == null ? "" : j.getString("secondaryPhone"));
        if (j.getString("image") != null && !j.getString("image").isEmpty()) u.put("image", j.getString("image"));
        u.put("dutiesIds", new JSONArray(new ArrayList<Object>(duties)));
        u.put("regionId", j.getString("regionId") == null ? "0" : j.getString("regionId"));
    }

    /** A merchant as the partner screens read it; a merchant of the merchant seed gets its defaults here. */
    private static JSONObject endClientBean(JSONObject e) {
        JSONObject b = new JSONObject(true), home = null;
        for (JSONObject a : store().findAll("mpAddresses", "endClientId", e.getString("id"))) if (home == null || a.getIntValue("defaultstate") == 1) home = a;
        for (String k : new String[]{"id", "name", "image", "contactMobile", "contactPosition"}) b.put(k, e.getString(k));
        b.put("addressDetail", e.containsKey("addressDetail") ? e.getString("addressDetail") : home == null ? "" : home.getString("addressdetails"));
        b.put("contactName", e.containsKey("contactName") ? e.getString("contactName") : home == null ? e.getString("name") : home.getString("name"));
        b.put("secondaryPhone", e.getString("secondaryPhone") == null ? "" : e.getString("secondaryPhone"));
        b.put("areaId", e.getString("areaId") == null ? "0" : e.getString("areaId"));
        b.put("loginStatus", e.containsKey("loginStatus") ? e.getString("loginStatus") : "1");
        b.put("businessAreas", areaName(b.getString("areaId")));
        return b;
    }

    private static JSONObject productBean(JSONObject p) {
        JSONObject b = new JSONObject(true);
        for (String k : new String[]{"id", "name", "code", "primeImageUrl", "specifications", "sellingPrice", "partnerMarketPrice", "storageQty", "shelfStatus", "minimum"}) {
            b.put(k, p.getString(k));
        }
        return b;
    }

    // ---------------------------------------------------------------- orders

    private static BigDecimal total(JSONObject o) {
        BigDecimal t = BigDecimal.ZERO;
        for (Object x : o.getJSONArray("lines")) {
            JSONObject l = (JSONObject) x;
            t = t.add(Store.dec(l, "price").multiply(Store.dec(l, "qty")));
        }
        return t;
    }

    private static int pieces(JSONObject o) {
        int n = 0;
        for (Object x : o.getJSONArray("lines")) n += ((JSONObject) x).getIntValue("qty");
        return n;
    }

    /** The order as every partner screen reads it (list, detail, delivery and packing beans). */
    private static JSONObject orderBean(JSONObject o) {
        JSONObject e = endClient(o.getString("endClientId"));
        JSONObject b = new JSONObject(true);
        for (String k : new String[]{"id", "orderNo", "createTime", "endClientId", "orderStatus", "paymentStatus", "cashReceiptStatus", "abnormalStatus", "abnormalNote", "note", "deliveryName", "deliveryPhone", "deliveryAddress"}) {
            b.put(k, o.getString(k));
        }
        b.put("merchantName", e.getString("name"));
        b.put("num", String.valueOf(pieces(o)));
        b.put("commodityPrice", money(total(o)));
        b.put("totalCost", money(total(o)));
        b.put("areaName", areaName(e.getString("areaId")));
        b.put("businessAreas", areaName(e.getString("areaId")));
        b.put("cashReceipts", o.getString("cashReceiptStatus"));
        b.put("isSelected", "0");
        List<JSONObject> paid = store().findAll("mpPayments", "orderId", o.getString("id"));
        if (!paid.isEmpty()) {
            JSONObject p = paid.get(paid.size() - 1);
            b.put("fromAcctName", p.getString("fromAcctName"));
            b.put("paymentTimeStamp", p.getString("paymentTimeStamp"));
            b.put("method", p.getString("method"));
        }
        return d(b);
    }

    private static Object orders(Req r) {
        String s = r.get("orderStatus", "6");
        List<JSONObject> list = where(r.get("partnerId"), o -> {
            int st = status(o);
            switch (s) {
                case "6":
                    return st >= 1 && st <= 7;
                case "4":
                    return st >= 2 && st <= 7;
                default:
                    return String.valueOf(st).equals(s);
            }
        });
        return page(beans(list), r.get("pageNo"));
    }

    private static List<JSONObject> beans(List<JSONObject> orders) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders) out.add(orderBean(o).getJSONObject("data"));
        return out;
    }

    /** The order's item lines: id is the product, inventoryId the line; num is the returned count. */
    private static List<JSONObject> lines(JSONObject o) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : o.getJSONArray("lines")) {
            JSONObject l = (JSONObject) x, p = product(l.getString("productId")), b = new JSONObject(true);
            b.put("id", p.getString("id"));
            b.put("inventoryId", l.getString("id"));
            for (String k : new String[]{"name", "code", "primeImageUrl", "specifications"}) b.put(k, p.getString(k));
            b.put("price", l.getString("price"));
            b.put("qty", l.getString("qty"));
            b.put("num", String.valueOf(l.getIntValue("num")));
            b.put("type", l.getIntValue("num") > 0 ? "1" : "0");
            out.add(b);
        }
        return out;
    }

    private static JSONObject line(String id) {
        for (JSONObject o : store().all("mpOrders")) {
            for (Object x : o.getJSONArray("lines")) if (id != null && id.equals(((JSONObject) x).getString("id"))) return (JSONObject) x;
        }
        throw new Fail("商品不存在");
    }

    private static JSONObject orderOfLine(JSONObject line) {
        for (JSONObject o : store().all("mpOrders")) if (o.getJSONArray("lines").contains(line)) return o;
        throw new Fail("订单不存在");
    }

    /** Edits the quantities of an order awaiting review (jsonArrayStr [{id, productId, qty}]). */
    private static Object updateLines(Req r) {
        staff(r.get("uId"));
        JSONObject o = order(r.get("orderId"));
        if (status(o) != 1) throw new Fail("当前订单不能修改");
        JSONArray edits = JSON.parseArray(r.get("jsonArrayStr", "[]"));
        for (Object x : edits) {
            JSONObject e = (JSONObject) x;
            if (orderOfLine(line(e.getString("id"))) != o) throw new Fail("商品不属于该订单");
            if (e.getIntValue("qty") < 1) throw new Fail("商品数量不正确");
        }
        for (Object x : edits) line(((JSONObject) x).getString("id")).put("qty", ((JSONObject) x).getIntValue("qty"));
        return summary(o);
    }

    private static Object deleteLine(Req r) {
        staff(r.get("uId"));
        JSONObject l = line(r.get("id")), o = orderOfLine(l);
        if (status(o) != 1) throw new Fail("当前订单不能修改");
        if (o.getJSONArray("lines").size() == 1) throw new Fail("订单至少保留一种商品");
        o.getJSONArray("lines").remove(l);
        return summary(o);
    }

    private static JSONObject summary(JSONObject o) {
        JSONObject s = new JSONObject(true);
        s.put("num", String.valueOf(pieces(o)));
        s.put("commodityPrice", money(total(o)));
        s.put("totalCost", money(total(o)));
        return d(s);
    }

    /** Records a payment: the order is paid, and a delivered order is then completed. */
    private static void pay(JSONObject o, String payer, String method, String time) {
        JSONObject p = new JSONObject(true);
        p.put("id", store().nextId("PAY"));
        p.put("orderId", o.getString("id"));
        p.put("partnerId", o.getString("partnerId"));
        p.put("fromAcctName", payer);
        p.put("method", method);
        p.put("paymentTimeStamp", time);
        p.put("paymentAmount", money(total(o)));
        store().insert("mpPayments", p);
        o.put("paymentStatus", "1");
        if (status(o) == 6 || status(o) == 7) o.put("orderStatus", "9");
    }

    private static Object addPayment(Req r) {
        JSONObject j = r.json("jsonObject"), o = order(j.getString("orderId"));
        if ("1".equals(o.getString("paymentStatus"))) throw new Fail("订单已付款");
        if (status(o) == 8) throw new Fail("订单已作废");
        for (String k : new String[]{"fromAcctName", "method", "paymentTimeStamp"}) {
            if (j.getString(k) == null || j.getString(k).trim().isEmpty()) throw new Fail("付款信息不完整");
        }
        pay(o, j.getString("fromAcctName").trim(), j.getString("method"), j.getString("paymentTimeStamp"));
        return new JSONObject();
    }

    private static List<JSONObject> payments(String partnerId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : store().findAll("mpPayments", "partnerId", partnerId)) out.add(payment(p));
        out.sort(Comparator.comparing((JSONObject p) -> p.getString("id")).reversed());
        return out;
    }

    private static JSONObject payment(JSONObject p) {
        JSONObject b = new JSONObject(true);
        for (String k : new String[]{"id", "fromAcctName", "method", "paymentTimeStamp", "paymentAmount"}) b.put(k, p.getString(k));
        b.put("orderNo", order(p.getString("orderId")).getString("orderNo"));
        return b;
    }

    // ---------------------------------------------------------------- delivery

    /** The partner's orders for delivery staff: 2 to pack, 3 packed or departed, 6 delivered and later. */
    private static Object deliveryOrders(Req r) {
        JSONObject u = staff(r.get("uId"));
        String s = r.get("orderStatus", "3");
        List<JSONObject> list = where(u.getString("partnerId"), o -> {
            int st = status(o);
            switch (s) {
                case "2":
                    return st == 2 && (o.getJSONArray("removedBy") == null || !o.getJSONArray("removedBy").contains(u.getString("id")));
                case "3":
                    return st == 3 || st == 5;
                case "6":
                    return st == 6 || st == 7 || st == 9;
                default:
                    return String.valueOf(st).equals(s);
            }
        });
        return page(beans(list), r.get("pageNo"));
    }

    /** Packing (2 to 3), departure (3 to 5) and arrival (5 to 6) for a comma list of orders. */
    private static Object batchStatus(Req r) {
        staff(r.get("uId"));
        String to = r.get("orderStatus", "");
        Map<String, Integer> from = new LinkedHashMap<>();
        from.put("3", 2);
        from.put("5", 3);
        from.put("6", 5);
        if (!from.containsKey(to)) throw new Fail("订单状态不正确");
        int n = 0;
        for (String id : ids(r.get("ordersId"))) {
            JSONObject o = order(id);
            if (status(o) == from.get(to)) {
                o.put("orderStatus", to);
                n++;
            }
        }
        if (n == 0) throw new Fail("订单当前状态不能修改");
        return new JSONObject();
    }

    /** type 0: a packing-list order goes back for review (to 1); type 1: the whole order is returned. */
    private static Object returnOrder(Req r) {
        staff(r.get("uId"));
        JSONObject o = order(r.get("orderId"));
        String reason = r.get("reason", "").replaceAll(",$", "");
        if ("0".equals(r.get("type"))) {
            if (status(o) != 2) throw new Fail("当前订单不能重审");
            o.put("orderStatus", "1");
        } else {
            if ("1".equals(o.getString("paymentStatus"))) throw new Fail("客户已付款，不能整单退回");
            if (status(o) < 1 || status(o) > 5) throw new Fail("当前订单不能整单退回");
            o.put("orderStatus", "8");
            restock(o);
        }
        o.put("abnormalStatus", "1");
        o.put("abnormalNote", reason);
        return new JSONObject();
    }

    /** Returns num pieces of one line; the reply's commodityPrice is the order's new amount. */
    private static Object returnLine(Req r) {
        staff(r.get("uId"));
        JSONObject l = line(r.get("id")), o = orderOfLine(l);
        int num = Integer.parseInt(r.get("num", "0"));
        if (status(o) >= 6 || status(o) < 1) throw new Fail("商品状态不能退货");
        if (num < 1 || num > l.getIntValue("qty")) throw new Fail("退货数量不正确");
        l.put("qty", l.getIntValue("qty") - num);
        l.put("num", l.getIntValue("num") + num);
        JSONObject p = product(l.getString("productId"));
        p.put("storageQty", p.getIntValue("storageQty") + num);
        o.put("abnormalStatus", "1");
        o.put("abnormalNote", "部分商品退货");
        return summary(o);
    }

    private static void restock(JSONObject o) {
        for (Object x : o.getJSONArray("lines")) {
            JSONObject l = (JSONObject) x, p = product(l.getString("productId"));
            p.put("storageQty", p.getIntValue("storageQty") + l.getIntValue("qty"));
        }
    }

    // ---------------------------------------------------------------- reports

    /** Income of the day of beginDate: its payments, each with the order's merchant. */
    private static Object profit(Req r) {
        String day = day(r.get("beginDate"));
        BigDecimal total = BigDecimal.ZERO;
        List<JSONObject> reports = new ArrayList<>();
        for (JSONObject p : store().findAll("mpPayments", "partnerId", r.get("partnerId"))) {
            if (!dayOf(p.getString("paymentTimeStamp")).equals(day)) continue;
            JSONObject o = order(p.getString("orderId")), b = new JSONObject(true);
            b.put("orderNo", o.getString("orderNo"));
            b.put("merchantName", endClient(o.getString("endClientId")).getString("name"));
            b.put("totalCost", p.getString("paymentAmount"));
            b.put("createTime", p.getString("paymentTimeStamp"));
            reports.add(b);
            total = total.add(Store.dec(p, "paymentAmount"));
        }
        JSONObject data = new JSONObject(true);
        data.put("totalCost", money(total));
        data.put("reports", reports);
        return d(data);
    }

    /** "2016-12-14 18:00" and "2016-12-4 8:5" both give "2016-12-14" / "2016-12-04". */
    private static String dayOf(String time) {
        String[] p = time.split(" ")[0].split("-");
        return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static JSONObject count(String day, List<JSONObject> orders) {
        Set<String> clients = new LinkedHashSet<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            clients.add(o.getString("endClientId"));
            total = total.add(total(o));
        }
        JSONObject b = new JSONObject(true);
        b.put("beginDate", day);
        b.put("countNum", String.valueOf(orders.size()));
        b.put("endClientNum", String.valueOf(clients.size()));
        b.put("totalCost", money(total));
        return d(b);
    }

    /** Orders (not voided) per day, newest day first, a page of days under data.commodityPlans. */
    private static Object countList(Req r) {
        Map<String, List<JSONObject>> byDay = new LinkedHashMap<>();
        for (JSONObject o : where(r.get("partnerId"), o -> status(o) != 8)) {
            byDay.computeIfAbsent(o.getString("createTime").substring(0, 10), k -> new ArrayList<>()).add(o);
        }
        List<JSONObject> days = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byDay.entrySet()) days.add(count(e.getKey(), e.getValue()).getJSONObject("data"));
        JSONObject data = new JSONObject(true);
        data.put("commodityPlans", page(days, r.get("pageNo")).get("data"));
        return d(data);
    }

    // ---------------------------------------------------------------- products

    /** A partner's products by page; onShelf limits them to those on sale (orders for a merchant). */
    private static Object products(Req r, boolean onShelf) {
        String name = r.get("name", "").trim();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : store().findAll("mpProducts", "partnerId", r.get("partnerId"))) {
            if (onShelf && !"1".equals(p.getString("shelfStatus"))) continue;
            if (!name.isEmpty() && !p.getString("name").contains(name) && !p.getString("code").contains(name)) continue;
            out.add(productBean(p));
        }
        return page(out, r.get("pageNo"));
    }

    private static Object productDetail(Req r) {
        JSONObject p = product(r.get("id")), b = productBean(p);
        b.put("description", p.getString("description"));
        JSONObject spec = new JSONObject(true), value = new JSONObject(true);
        value.put("value", p.getString("specifications"));
        value.put("mId", p.getString("id"));
        spec.put("name", "规格");
        spec.put("data", Arrays.asList(value));
        b.put("data", Arrays.asList(spec));
        return d(b);
    }

    private static Object productUpdate(Req r) {
        JSONObject j = r.json("jsonObject"), p = product(j.getString("productId"));
        if (!p.getString("partnerId").equals(r.get("partnerId"))) throw new Fail("没有修改该商品的权限");
        BigDecimal price;
        int qty;
        try {
            price = new BigDecimal(j.getString("sellingPrice"));
            qty = Integer.parseInt(j.getString("storageQty"));
        } catch (RuntimeException e) {
            throw new Fail("价格或库存不正确");
        }
        if (price.signum() <= 0 || qty < 0) throw new Fail("价格或库存不正确");
        p.put("sellingPrice", money(price));
        p.put("storageQty", qty);
        p.put("shelfStatus", "0".equals(j.getString("shelfStatus")) ? "0" : "1");
        return new JSONObject();
    }

    // ---------------------------------------------------------------- merchants

    private static Object endClients(Req r) {
        String name = r.get("name", "").trim();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : store().findAll("mpEndClients", "partnerId", r.get("partnerId"))) {
            JSONObject b = endClientBean(e);
            if (name.isEmpty() || b.getString("name").contains(name) || b.getString("contactName").contains(name)) out.add(b);
        }
        int n = r.get("pageNo") == null ? 1 : Math.max(1, Integer.parseInt(r.get("pageNo")));
        List<JSONObject> page = out.subList(Math.min(out.size(), (n - 1) * PAGE_SIZE), Math.min(out.size(), n * PAGE_SIZE));
        return listReply(new ArrayList<>(page));
    }

    private static void checkEndClient(JSONObject j, String address) {
        if (j.getString("name") == null || j.getString("name").trim().isEmpty()) throw new Fail("请输入商铺名称");
        if (address == null || address.trim().isEmpty()) throw new Fail("请输入详细地址");
        if (j.getString("contactName") == null || j.getString("contactName").trim().isEmpty()) throw new Fail("请输入姓名");
        String mobile = j.getString("contactMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("电话号码不合法");
    }

    private static Object addEndClient(Req r) {
        JSONObject j = r.json("jsonObject");
        partner(r.get("partnerId"));
        checkEndClient(j, j.getString("addressDetail"));
        JSONObject e = new JSONObject(true);
        e.put("id", store().nextId("E"));
        e.put("partnerId", r.get("partnerId"));
        e.put("name", j.getString("name").trim());
        e.put("image", j.getString("image") == null ? "" : j.getString("image"));
        e.put("addressDetail", j.getString("addressDetail").trim());
        e.put("contactName", j.getString("contactName").trim());
        e.put("contactMobile", j.getString("contactMobile"));
        e.put("secondaryPhone", j.getString("secondaryPhone") == null ? "" : j.getString("secondaryPhone"));
        e.put("contactEmail", "");
        e.put("contactPosition", "");
        e.put("areaId", j.getString("areaId") == null ? "0" : j.getString("areaId"));
        e.put("loginStatus", "0");
        store().insert("mpEndClients", e);
        JSONObject a = new JSONObject(true);
        a.put("id", store().nextId("AD"));
        a.put("endClientId", e.getString("id"));
        a.put("name", e.getString("contactName"));
        a.put("phone", e.getString("contactMobile"));
        a.put("addressdetails", e.getString("addressDetail"));
        a.put("defaultstate", 1);
        store().insert("mpAddresses", a);
        return new JSONObject();
    }

    private static Object updateEndClient(Req r) {
        staff(r.get("uId"));
        JSONObject j = r.json("jsonObject"), e = endClient(j.getString("endClientId"));
        checkEndClient(j, j.getString("addressDetails"));
        e.put("name", j.getString("name").trim());
        if (j.getString("image") != null && !j.getString("image").isEmpty()) e.put("image", j.getString("image"));
        e.put("addressDetail", j.getString("addressDetails").trim());
        e.put("contactName", j.getString("contactName").trim());
        e.put("contactMobile", j.getString("contactMobile"));
        e.put("secondaryPhone", j.getString("secondaryPhone") == null ? "" : j.getString("secondaryPhone"));
        e.put("areaId", j.getString("areaId") == null ? "0" : j.getString("areaId"));
        return new JSONObject();
    }

    /**
     * An order placed by the partner for a merchant (awaiting review). Lines ordering more than the
     * stock give state "lowStocks" with data [{productId, storageQty}] and no order.
     */
    private static Object addEntrustOrder(Req r) {
        JSONObject j = r.json("jsonObject"), e = endClient(j.getString("endClientId"));
        for (String k : new String[]{"deliveryName", "deliveryPhone", "deliveryAddress"}) {
            if (j.getString(k) == null || j.getString(k).trim().isEmpty()) throw new Fail("收货信息不完整");
        }
        JSONArray items = j.getJSONArray("inventoryData");
        if (items == null || items.isEmpty()) throw new Fail("请选择商品");
        JSONArray low = new JSONArray();
        for (Object x : items) {
            JSONObject i = (JSONObject) x, p = product(i.getString("productId"));
            if (!"1".equals(p.getString("shelfStatus")) || i.getIntValue("qty") > p.getIntValue("storageQty")) {
                JSONObject q = new JSONObject(true);
                q.put("productId", p.getString("id"));
                q.put("storageQty", "1".equals(p.getString("shelfStatus")) ? p.getString("storageQty") : "0");
                low.add(q);
            }
            if (i.getIntValue("qty") < 1) throw new Fail("商品数量不正确");
        }
        if (!low.isEmpty()) {
            JSONObject out = new JSONObject(true);
            out.put("state", "lowStocks");
            out.put("messageContent", "商品库存不足");
            out.put("data", low);
            return out;
        }
        JSONObject o = new JSONObject(true);
        o.put("id", store().nextId("O"));
        o.put("orderNo", "MO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + store().nextId(""));
        o.put("endClientId", e.getString("id"));
        o.put("partnerId", r.get("partnerId"));
        o.put("orderStatus", "1");
        o.put("paymentStatus", "0");
        o.put("cashReceiptStatus", "0");
        o.put("createTime", Store.now());
        o.put("note", j.getString("note") == null ? "" : j.getString("note"));
        for (String k : new String[]{"deliveryName", "deliveryPhone", "deliveryAddress"}) o.put(k, j.getString(k).trim());
        o.put("deliveryPerson", "");
        o.put("deliveryPersonPhone", "");
        o.put("abnormalStatus", "0");
        o.put("abnormalNote", "");
        o.put("entrust", "1");
        JSONArray lines = new JSONArray();
        for (Object x : items) {
            JSONObject i = (JSONObject) x, p = product(i.getString("productId")), l = new JSONObject(true);
            l.put("id", o.getString("id") + "-" + (lines.size() + 1));
            l.put("productId", p.getString("id"));
            l.put("qty", i.getIntValue("qty"));
            l.put("num", 0);
            l.put("price", p.getString("sellingPrice"));
            lines.add(l);
            p.put("storageQty", p.getIntValue("storageQty") - i.getIntValue("qty"));
        }
        o.put("lines", lines);
        store().insert("mpOrders", o);
        JSONObject out = new JSONObject(true);
        out.put("orderNo", o.getString("orderNo"));
        out.put("data", o.getString("orderNo"));
        return out;
    }
}
