package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * The merchant app's routes (S + "/mp" + path, the "state" envelope): login by password or SMS
 * code, version check, catalogue, favourites, orders, addresses, messages, profile, company,
 * hotlines, share URL and password change. It shares the partner side's collections (see
 * PartnerApi): merchants are "mpEndClients" (those with a "password" log in with their
 * contactMobile), "mpPartners" (+ serviceHotline, complaintsHotline), "mpProducts" (+ categoryId),
 * "mpAddresses", "mpOrders" (lines [{id, productId, qty, num, price}]; the merchant confirms
 * receipt of a delivered order: 6 -> 7). Its own (seed-merchant.json): "mpCategories" {id, name,
 * parentId}, "mpFavorites" {endClientId, productId}, "mpMessages" {id, endClientId, messageType,
 * title, content, readState, createTime}, "mpVersions" {userType, version, url, content, status}.
 */
final class MerchantApi {
    /** List pages hold this many rows. */
    static final int PAGE = 10;
    /** SMS codes of this family: one /api/common/sendCode serves both logins (partner staff too) and the password change. */
    static final String SMS = "mp";

    private MerchantApi() {
    }

    private static Store store() {
        return StubServer.store();
    }

    static void register(StubServer s) {
        s.seed("seed-merchant.json");
        s.mpApi("/api/common/sendCode", r -> {
            Accounts.sendCode(r.get("phone", "").trim(), SMS);
            return msg("验证码已发送");
        });
        s.mpApi("/api/user/login", MerchantApi::login);
        s.mpApi("/api/common/versions", r -> {
            JSONObject v = store().find("mpVersions", "userType", r.get("userType"));
            if (v == null) throw new Fail("没有该客户端的版本信息");
            JSONObject o = (JSONObject) v.clone();
            o.put("url", r.base() + "/img/" + v.getString("url"));
            return o;
        });
        s.mpApi("/api/products/show", MerchantApi::products);
        s.mpApi("/api/products/showCategories", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : store().findAll("mpCategories", "parentId", "0")) {
                JSONObject first = pick(c, "id", "name");
                JSONArray children = new JSONArray();
                for (JSONObject child : store().findAll("mpCategories", "parentId", c.getString("id"))) {
                    JSONObject o = pick(child, "id", "name");
                    o.put("selected", 0);
                    children.add(o);
                }
                first.put("children", children);
                out.add(first);
            }
            return out;
        });
        s.mpApi("/api/products/showDetail", r -> {
            JSONObject p = product(r.get("id"));
            JSONObject o = pick(p, "id", "name", "code", "description", "minimum", "partnerMarketPrice", "primeImageUrl", "sellingPrice", "storageQty");
            o.put("favorite", favorite(r.get("uId"), p.getString("id")) ? "1" : "0");
            o.put("data", new JSONArray());
            return both(o);
        });
        s.mpApi("/api/user/addFavorite", r -> {
            JSONObject m = merchant(r.get("uId"));
            String productId = product(r.get("productId")).getString("id");
            if (favorite(m.getString("id"), productId)) throw new Fail("已收藏");
            store().insert("mpFavorites", new JSONObject(true).fluentPut("endClientId", m.getString("id")).fluentPut("productId", productId));
            return msg("收藏成功");
        });
        s.mpApi("/api/user/deleteFavorite", r -> {
            String uId = merchant(r.get("uId")).getString("id");
            String productId = r.get("productId");
            if (store().removeWhere("mpFavorites", f -> uId.equals(f.getString("endClientId")) && productId.equals(f.getString("productId"))) == 0) {
                throw new Fail("该商品未收藏");
            }
            return msg("已取消收藏");
        });
        s.mpApi("/api/endClientOrder/add", MerchantApi::addOrder);
        s.mpApi("/api/endClientOrder/show", r -> {
            String uId = r.get("endClientId");
            List<JSONObject> list = store().where("mpOrders", o -> o.getString("endClientId").equals(uId) && o.getString("orderStatus").equals(r.get("orderStatus")));
            list.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            JSONArray out = new JSONArray();
            for (JSONObject o : page(list, r.get("pageNo"))) {
                JSONObject row = pick(o, "id", "orderNo", "createTime", "orderStatus", "cashReceiptStatus");
                row.put("num", String.valueOf(o.getJSONArray("lines").size()));
                row.put("totalCost", money(total(o)));
                out.add(row);
            }
            return out;
        });
        s.mpApi("/api/endClientOrder/showDetail", r -> {
            JSONObject o = order(r.get("orderId"));
            JSONObject d = pick(o, "id", "orderNo", "endClientId", "createTime", "note", "orderStatus", "paymentStatus",
                    "deliveryName", "deliveryPhone", "deliveryAddress", "deliveryPerson", "deliveryPersonPhone");
            d.put("num", String.valueOf(o.getJSONArray("lines").size()));
            d.put("commodityPrice", money(total(o)));
            d.put("totalCost", money(total(o)));
            return both(d);
        });
        s.mpApi("/api/endClientOrder/updateOrderStatus", r -> {
            JSONObject o = order(r.get("orderId"));
            if (!o.getString("endClientId").equals(r.get("endClientId"))) throw new Fail("无权操作该订单");
            if (!"6".equals(o.getString("orderStatus"))) throw new Fail("订单尚未送达，不能确认收货");
            o.put("orderStatus", "7");
            message(o.getString("endClientId"), "订单已收货", "订单" + o.getString("orderNo") + "已确认收货。");
            return msg("确认收货成功");
        });
        s.mpApi("/api/address/show", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : store().findAll("mpAddresses", "endClientId", merchant(r.get("uId")).getString("id"))) {
                out.add(pick(a, "id", "name", "phone", "addressdetails", "defaultstate"));
            }
            return out;
        });
        s.mpApi("/api/address/add", r -> {
            String uId = merchant(r.get("uId")).getString("id");
            if (r.get("name", "").isEmpty() || r.get("phone", "").isEmpty() || r.get("address", "").isEmpty()) throw new Fail("收货信息不完整");
            JSONObject a = new JSONObject(true);
            a.put("id", store().nextId("A"));
            a.put("endClientId", uId);
            a.put("name", r.get("name"));
            a.put("phone", r.get("phone"));
            a.put("addressdetails", r.get("address"));
            a.put("defaultstate", store().findAll("mpAddresses", "endClientId", uId).isEmpty() ? 1 : 0);
            store().insert("mpAddresses", a);
            return both(pick(a, "id", "defaultstate"));
        });
        s.mpApi("/api/address/update", r -> {
            JSONObject a = address(r);
            for (JSONObject x : store().findAll("mpAddresses", "endClientId", a.getString("endClientId"))) x.put("defaultstate", 0);
            a.put("defaultstate", 1);
            return msg("设置成功");
        });
        s.mpApi("/api/address/delete", r -> {
            store().remove("mpAddresses", address(r));
            return msg("删除成功");
        });
        s.mpApi("/api/message/show", r -> {
            String uId = r.get("endClientId");
            List<JSONObject> list = store().where("mpMessages", m -> m.getString("endClientId").equals(uId) && m.getString("messageType").equals(r.get("messageType")));
            list.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            return new JSONArray(new ArrayList<>(page(list, r.get("pageNo"))));
        });
        s.mpApi("/api/message/showDetail", r -> {
            JSONObject m = store().find("mpMessages", "id", r.get("messageId"));
            if (m == null) throw new Fail("消息不存在");
            m.put("readState", "1");
            return both(m);
        });
        s.mpApi("/api/user/get", r -> both(userInfo(merchant(r.get("uId")))));
        s.mpApi("/api/user/updateEndClientInfo", r -> {
            JSONObject in = r.json("jsonObject");
            JSONObject m = merchant(in.getString("id"));
            if (in.containsKey("image")) m.put("image", in.getString("image"));
            return msg("修改成功");
        });
        s.mpApi("/api/password/update", MerchantApi::changePassword);
        s.mpApi("/api/manage/getHotline", r -> {
            JSONObject m = merchant(r.get("uId"));
            JSONObject p = store().find("mpPartners", "id", m.getString("partnerId"));
            JSONObject o = pick(m, "deliveryName", "deliveryPhone");
            o.put("serviceHotline", p.getString("serviceHotline"));
            o.put("complaintsHotline", p.getString("complaintsHotline"));
            return both(o);
        });
        s.mpApi("/api/manage/getShareUrl", r -> {
            JSONObject m = merchant(r.get("uId"));
            return both(new JSONObject(true).fluentPut("shareUrl", r.base() + "/share/" + m.getString("partnerId") + "?from=" + m.getString("id")));
        });
    }

    // ---------------------------------------------------------------- routes

    private static Object login(Req r) {
        JSONObject m = store().find("mpEndClients", "contactMobile", r.get("phone", "").trim());
        if (m == null || m.getString("password") == null) throw new Fail("该账号不存在");
        String code = r.get("code", "").trim();
        if ("1".equals(r.get("type"))) {
            Accounts.checkCode(m.getString("contactMobile"), SMS, code);
        } else if (!code.equals(m.getString("password"))) {
            throw new Fail("账号或密码错误");
        }
        JSONObject o = userInfo(m);
        o.put("id", m.getString("id"));
        o.put("partnerId", m.getString("partnerId"));
        o.put("token", Accounts.login(m));
        return o;
    }

    /** type 0 all (level 1: a first-level category, 2: second-level ids), 1 bought before, 2 favourites. */
    private static Object products(Req r) {
        String uId = r.get("uId", "");
        String type = r.get("type", "0"), level = r.get("level", "0"), name = r.get("name", "");
        List<String> ids = Arrays.asList(r.get("ids", "0").split(","));
        Map<String, Integer> bought = new LinkedHashMap<>();
        for (JSONObject o : store().findAll("mpOrders", "endClientId", uId)) {
            for (Object x : o.getJSONArray("lines")) bought.merge(((JSONObject) x).getString("productId"), 1, Integer::sum);
        }
        List<JSONObject> list = store().where("mpProducts", p -> {
            if (!p.getString("partnerId").equals(r.get("partnerId")) || !"1".equals(p.getString("shelfStatus"))) return false;
            if (!name.isEmpty() && !p.getString("name").contains(name)) return false;
            if ("1".equals(type)) return bought.containsKey(p.getString("id"));
            if ("2".equals(type)) return favorite(uId, p.getString("id"));
            JSONObject c = store().find("mpCategories", "id", p.getString("categoryId"));
            if ("1".equals(level)) return c != null && ids.contains(c.getString("parentId"));
            if ("2".equals(level)) return ids.contains(p.getString("categoryId"));
            return true;
        });
        if ("1".equals(type)) list.sort((a, b) -> bought.get(b.getString("id")) - bought.get(a.getString("id")));
        JSONArray out = new JSONArray();
        for (JSONObject p : page(list, r.get("pageNo"))) {
            JSONObject o = pick(p, "id", "name", "code", "sellingPrice", "partnerMarketPrice", "minimum", "primeImageUrl", "specifications");
            o.put("favorite", favorite(uId, p.getString("id")) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    /** Checks stock for every line; short lines come back as state "lowStocks" with data [{productId, storageQty}]. */
    private static Object addOrder(Req r) {
        JSONObject in = r.json("jsonObject");
        JSONObject m = merchant(in.getString("endClientId"));
        JSONArray lines = in.getJSONArray("inventoryData");
        if (lines == null || lines.isEmpty()) throw new Fail("请先选择商品");
        JSONArray shortLines = new JSONArray();
        JSONArray items = new JSONArray();
        for (Object x : lines) {
            JSONObject line = (JSONObject) x;
            JSONObject p = product(line.getString("productId"));
            int qty = line.getIntValue("qty");
            if (qty <= 0) throw new Fail("商品数量有误");
            if (qty > p.getIntValue("storageQty")) {
                shortLines.add(new JSONObject(true).fluentPut("productId", p.getString("id")).fluentPut("storageQty", p.getString("storageQty")));
            }
            items.add(new JSONObject(true).fluentPut("productId", p.getString("id")).fluentPut("qty", qty).fluentPut("num", 0)
                    .fluentPut("price", p.getString("sellingPrice")));
        }
        if (!shortLines.isEmpty()) {
            JSONObject o = new JSONObject(true);
            o.put("state", "lowStocks");
            o.put("messageContent", "部分商品库存不足");
            o.put("data", shortLines);
            return o;
        }
        for (Object x : items) {
            JSONObject item = (JSONObject) x;
            JSONObject p = product(item.getString("productId"));
            p.put("storageQty", p.getIntValue("storageQty") - item.getIntValue("qty"));
        }
        JSONObject order = new JSONObject(true);
        order.put("id", store().nextId("MO"));
        order.put("orderNo", "MO" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + store().nextId(""));
        order.put("endClientId", m.getString("id"));
        order.put("partnerId", r.get("partnerId", m.getString("partnerId")));
        order.put("orderStatus", "1");
        order.put("paymentStatus", "0");
        order.put("cashReceiptStatus", "0");
        order.put("abnormalStatus", "0");
        order.put("abnormalNote", "");
        order.put("entrust", "0");
        order.put("createTime", Store.now());
        order.put("note", in.getString("note"));
        order.put("deliveryName", in.getString("deliveryName"));
        order.put("deliveryPhone", in.getString("deliveryPhone"));
        order.put("deliveryAddress", in.getString("deliveryAddress"));
        order.put("deliveryPerson", "");
        order.put("deliveryPersonPhone", "");
        for (int i = 0; i < items.size(); i++) items.getJSONObject(i).put("id", order.getString("id") + "-" + (i + 1));
        order.put("lines", items);
        store().insert("mpOrders", order);
        message(m.getString("id"), "订单已提交", "订单" + order.getString("orderNo") + "已提交，等待审核。");
        JSONObject o = new JSONObject(true);
        o.put("orderNo", order.getString("orderNo"));
        o.put("data", pick(order, "id", "orderNo"));
        return o;
    }

    /** The token in jsonObject must be a live session of the user; the SMS code must be the one issued for the phone. */
    private static Object changePassword(Req r) {
        JSONObject in = r.json("jsonObject");
        JSONObject session = store().find("sessions", "token", in.getString("token"));
        if (session == null || !session.getString("userId").equals(in.getString("id"))) throw new Fail("tokenError", "登录信息有误，请重新登录");
        if (session.getBooleanValue("expired")) throw new Fail("tokenInvalid", "登录已过期，请重新登录");
        JSONObject m = merchant(in.getString("id"));
        String p1 = in.getString("password1"), p2 = in.getString("password2");
        if (p1 == null || p1.isEmpty()) throw new Fail("密码不能为空");
        if (!p1.equals(p2)) throw new Fail("两次输入密码不一致");
        Accounts.checkCode(m.getString("contactMobile"), SMS, in.getString("authCode"));
        m.put("password", p1);
        return new JSONObject(true).fluentPut("messageContent", "重置密码成功").fluentPut("body", new JSONObject());
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject merchant(String id) {
        JSONObject m = store().find("mpEndClients", "id", id);
        if (m == null) throw new Fail("用户不存在");
        return m;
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

    private static JSONObject address(Req r) {
        JSONObject a = store().find("mpAddresses", "id", r.get("addId"));
        if (a == null || !a.getString("endClientId").equals(r.get("uId"))) throw new Fail("收货地址不存在");
        return a;
    }

    private static boolean favorite(String uId, String productId) {
        for (JSONObject f : store().findAll("mpFavorites", "endClientId", uId)) if (productId.equals(f.getString("productId"))) return true;
        return false;
    }

    private static JSONObject userInfo(JSONObject m) {
        return pick(m, "name", "image", "contactMobile", "contactEmail", "contactPosition");
    }

    private static BigDecimal total(JSONObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object x : order.getJSONArray("lines")) {
            JSONObject item = (JSONObject) x;
            sum = sum.add(Store.dec(item, "price").multiply(Store.dec(item, "qty")));
        }
        return sum;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A new message of the order kind (messageType 2) for the merchant. */
    private static void message(String endClientId, String title, String content) {
        JSONObject n = new JSONObject(true);
        n.put("id", store().nextId("N"));
        n.put("endClientId", endClientId);
        n.put("messageType", "2");
        n.put("title", title);
        n.put("content", content);
        n.put("readState", "0");
        n.put("createTime", Store.now());
        store().insert("mpMessages", n);
    }

    private static List<JSONObject> page(List<JSONObject> all, String pageNo) {
        int n = pageNo == null || pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo);
        int from = Math.min(all.size(), (n - 1) * PAGE), to = Math.min(all.size(), from + PAGE);
        return all.subList(from, to);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) if (from.containsKey(k)) o.put(k, from.get(k));
        return o;
    }

    /** An object reply: its fields at the top level and again under "data". */
    private static JSONObject both(JSONObject o) {
        JSONObject out = new JSONObject(true);
        out.putAll(o);
        out.put("data", o);
        return out;
    }

    private static JSONObject msg(String message) {
        return new JSONObject(true).fluentPut("messageContent", message);
    }
}
