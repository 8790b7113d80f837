package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Old API (S + "/v390/api/...") for the old app's shopping screens: home page, notices and
 * adverts, categories, product lists and search, flash sales, favourites, the cart refresh,
 * confirm order, placing and paying orders. Replies are the "state" format with the fields the
 * old screens parse; data comes from the shop through {@link OldStore}.
 */
final class OldShopApi {
    private static final int PAGE = 10;

    private OldShopApi() {
    }

    static void register(StubServer s) {
        s.seed("seed-old.json");
        s.oldApi("/api/user/homePageSet", OldShopApi::homePage);
        s.oldApi("/api/activity/showPopAndOpenAdvImages", OldShopApi::adverts);
        s.oldApi("/api/activity/showNotice", r -> {
            JSONObject user = OldStore.user(r);
            JSONArray list = new JSONArray();
            for (JSONObject n : OldStore.st().findAll("oldNotices", "siteId", user.getString("siteId"))) {
                list.add(pick(n, "id", "title", "contact"));
            }
            return obj("noticeList", list);
        });
        s.oldApi("/api/products/productCategoryShow", r -> {
            OldStore.user(r);
            return obj("data", categories("0", 1));
        });
        s.oldApi("/api/products/hotKeyWordList", r -> {
            OldStore.user(r);
            return obj("list", new JSONArray(new ArrayList<Object>(OldStore.st().all("hotwords"))));
        });
        s.oldApi("/api/products/queryProductsByKeyword", r -> {
            JSONObject user = OldStore.user(r);
            String keyword = r.get("keyword", "").trim();
            JSONArray names = new JSONArray();
            for (JSONObject ssu : OldStore.onSale(user)) {
                if (!keyword.isEmpty() && ssu.getString("ssuName").contains(keyword)) {
                    names.add(ssu.getString("ssuName"));
                }
            }
            // the old app reads the suggestions under "date"
            return obj("date", names);
        });
        s.oldApi("/api/products/commonProductList", OldShopApi::productList);
        s.oldApi("/api/products/queryProductsByBannerId", r -> {
            JSONObject user = OldStore.user(r);
            JSONObject banner = OldStore.st().find("banners", "id", r.get("bannerId"));
            List<JSONObject> list = new ArrayList<>();
            if (banner != null && banner.getJSONArray("ssuCodes") != null) {
                for (JSONObject ssu : OldStore.onSale(user)) {
                    if (banner.getJSONArray("ssuCodes").contains(ssu.getString("ssuCode"))) {
                        list.add(OldStore.commodity(ssu, user));
                    }
                }
            }
            return obj("data", page(list, r.get("pageNo")));
        });
        s.oldApi("/api/seckill/querySecKillInfoTimesDt", r -> {
            OldStore.user(r);
            JSONObject sk = OldStore.seckill(r.get("sekkillId"));
            long now = System.currentTimeMillis();
            JSONArray times = new JSONArray();
            for (Object o : sk.getJSONArray("times")) {
                JSONObject t = (JSONObject) o;
                JSONObject x = new JSONObject(true);
                x.put("seckilltimeId", t.getString("seckilltimeId"));
                x.put("startTime", OldStore.startTime(t));
                x.put("activityStatus", OldStore.status(t, now));
                times.add(x);
            }
            JSONObject out = obj("imgUrl", obj("picture", sk.getString("picture")));
            out.put("dtSecKillTimes", times);
            return out;
        });
        s.oldApi("/api/seckill/querySecKillInfoTimeDetailDt", r -> {
            JSONObject user = OldStore.user(r);
            JSONObject t = null;
            for (Object o : OldStore.seckill(r.get("sekkillId")).getJSONArray("times")) {
                if (((JSONObject) o).getString("seckilltimeId").equals(r.get("timeId"))) {
                    t = (JSONObject) o;
                }
            }
            if (t == null) {
                throw new Fail("秒杀场次不存在");
            }
            long now = System.currentTimeMillis();
            JSONArray products = new JSONArray();
            for (Object o : t.getJSONArray("products")) {
                JSONObject p = (JSONObject) o;
                JSONObject c = OldStore.commodity(OldStore.ssu(p.getString("ssuCode")), user);
                BigDecimal left = Store.dec(p, "activityQty").subtract(Store.dec(p, "soldNum"));
                c.put("storageQty", left.min(c.getBigDecimal("storageQty")).max(BigDecimal.ZERO));
                c.put("activityPrice", p.getBigDecimal("activityPrice"));
                c.put("activityQty", p.getBigDecimal("activityQty"));
                c.put("soldNum", p.getBigDecimal("soldNum"));
                c.put("secDes", p.getString("secDes"));
                c.put("feature", c.getString("specif"));
                products.add(c);
            }
            JSONObject out = new JSONObject(true);
            out.put("startTime", OldStore.startTime(t));
            out.put("endTime", OldStore.endTime(t));
            out.put("sysTime", now);
            out.put("activityStatus", OldStore.status(t, now));
            out.put("products", products);
            return out;
        });
        s.oldApi("/api/user/addFavorite", r -> favorite(r, true));
        s.oldApi("/api/user/deleteFavorite", r -> favorite(r, false));
        s.oldApi("/api/products/showShoppingCartInfo", OldShopApi::cartInfo);
        s.oldApi("/api/address/showAddressAndProductsNew", r -> {
            JSONObject user = OldStore.user(r);
            return settle(user, JSON.parseArray(r.get("productsInfo", "[]")), "1".equals(r.get("isIntegralDeduction"))).reply;
        });
        s.raw("/v390/api/endClientOrder/queryOrderNew", OldShopApi::queryOrder);
        s.oldApi("/api/endClientOrder/createOrderAndPayNew", OldShopApi::createAndPay);
        s.oldApi("/api/endClientOrder/showDetail", r -> {
            JSONObject user = OldStore.user(r);
            JSONObject out = obj("data", orderDetail(OldStore.order(user, r.get("orderId"))));
            out.put("yjfUserId", "");
            return out;
        });
    }

    // ---------------------------------------------------------------- home

    private static Object homePage(Req r) {
        JSONObject user = OldStore.user(r);
        JSONArray list = new JSONArray();
        for (JSONObject sec : OldStore.st().all("oldHomeSections")) {
            JSONObject out = pick(sec, "id", "title", "homeSectionType");
            JSONArray children = new JSONArray();
            if (sec.getJSONArray("childList") != null) {
                children.addAll(sec.getJSONArray("childList"));
            }
            if (sec.getString("banners") != null) {
                for (JSONObject b : banners(user, sec.getString("banners"))) {
                    children.add(bannerChild(r, b));
                }
            }
            if (sec.getString("seckill") != null) {
                JSONObject sk = OldStore.seckill(sec.getString("seckill"));
                JSONObject c = pick(sk, "id", "name");
                c.put("url", sk.getString("picture"));
                c.put("beginDate", untilNextChange(sk));
                children.add(c);
            }
            if (sec.getJSONArray("categories") != null) {
                for (Object id : sec.getJSONArray("categories")) {
                    JSONObject cat = OldStore.st().find("categories", "id", OldStore.categoryId(id.toString()));
                    JSONObject c = new JSONObject(true);
                    c.put("id", id.toString());
                    c.put("name", cat.getString("label"));
                    children.add(c);
                }
            }
            out.put("childList", children);
            list.add(out);
        }
        return obj("list", list);
    }

    /** Milliseconds until the running slot ends, else until the next one starts (0 when none). */
    private static long untilNextChange(JSONObject seckill) {
        long now = System.currentTimeMillis(), best = 0;
        for (Object o : seckill.getJSONArray("times")) {
            JSONObject t = (JSONObject) o;
            int st = OldStore.status(t, now);
            long left = st == 1 ? OldStore.endTime(t) - now : st == 0 ? OldStore.startTime(t) - now : 0;
            if (st == 1) {
                return left;
            }
            if (left > 0 && (best == 0 || left < best)) {
                best = left;
            }
        }
        return best;
    }

    private static List<JSONObject> banners(JSONObject user, String position) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : OldStore.st().findAll("banners", "position", position)) {
            if (user.getString("siteId").equals(b.getString("siteId"))) {
                out.add(b);
            }
        }
        return out;
    }

    /** A shop banner as the old home page reads it: bannerType 1 web page, 2 one product, 3 a product list. */
    private static JSONObject bannerChild(Req r, JSONObject b) {
        JSONObject c = new JSONObject(true);
        c.put("id", b.getString("id"));
        c.put("name", b.getString("bannerName"));
        c.put("title", b.getString("bannerName"));
        c.put("picture", b.getString("bannerImageUrl"));
        String type = b.getString("bannerLinkType");
        if ("H5".equals(type)) {
            String url = b.getString("bannerImageLinkUrl");
            c.put("bannerType", 1);
            c.put("url", url.startsWith("/") ? r.base() + url : url);
        } else if ("LINKSINGLE".equals(type)) {
            c.put("bannerType", 2);
            c.put("productId", b.getString("ssuCode"));
            JSONObject sku = OldStore.sku(b.getString("ssuSkuCode"));
            c.put("partnerId", sku == null ? "" : sku.getString("partnerId"));
        } else {
            c.put("bannerType", 3);
        }
        return c;
    }

    private static Object adverts(Req r) {
        JSONObject user = OldStore.user(r);
        JSONObject data = new JSONObject(true);
        List<JSONObject> open = banners(user, "open");
        if (!open.isEmpty()) {
            JSONObject c = bannerChild(r, open.get(0));
            JSONObject o = new JSONObject(true);
            o.put("url", c.getString("url"));
            o.put("bannerType", c.getString("bannerType"));
            o.put("picture", c.getString("picture"));
            data.put("openScreen", o);
        }
        List<JSONObject> layer = banners(user, "idxpop");
        if (!layer.isEmpty()) {
            data.put("homeLayer", bannerChild(r, layer.get(0)));
        }
        return obj("data", data);
    }

    /** The category tree below parentId: level 1 and 2 carry children (left out when none). */
    private static JSONArray categories(String parentId, int level) {
        JSONArray out = new JSONArray();
        for (JSONObject c : OldStore.st().findAll("categories", "parentId", parentId)) {
            JSONObject extra = OldStore.st().find("oldCategories", "categoryId", c.getString("id"));
            JSONObject o = new JSONObject(true);
            o.put("id", OldStore.oldCategoryId(c.getString("id")));
            o.put("name", c.getString("label"));
            o.put("icon", extra == null ? "" : extra.getString("icon"));
            if (level < 3) {
                JSONArray children = categories(c.getString("id"), level + 1);
                if (!children.isEmpty()) {
                    o.put("children", children);
                }
            }
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- product lists

    /**
     * type 1 bought before (with the quantity), 2 favourites, 3 deals, 4 best sellers, 6 the
     * goods of a top category, 7 search (keyword, parentId / ids = old category ids, orderType
     * 0 default / 1 sales / 2 price, orderName "1" ascending).
     */
    private static Object productList(Req r) {
        JSONObject user = OldStore.user(r);
        String type = r.get("type", "4");
        List<JSONObject> all = OldStore.onSale(user);
        List<JSONObject> list = new ArrayList<>();
        Map<String, BigDecimal> bought = OldStore.bought(user.getString("id"));
        String keyword = r.get("keyword", r.get("name", "")).trim();
        String parent = OldStore.categoryId(r.get("parentId"));
        String leaf = OldStore.categoryId(r.get("ids"));
        String root = OldStore.categoryId(r.get("rootlvlCategoryId"));
        for (JSONObject ssu : all) {
            JSONObject sku = OldStore.sku(ssu.getString("skuCode"));
            JSONArray cats = sku.getJSONArray("categoryIds");
            String code = ssu.getString("ssuCode");
            boolean in;
            switch (type) {
                case "1":
                    in = bought.containsKey(code);
                    break;
                case "2":
                    in = OldStore.favorite(user.getString("id"), code);
                    break;
                case "3":
                    in = OldStore.extra(code).getBooleanValue("favorable");
                    break;
                case "6":
                    in = root != null && cats.contains(root);
                    break;
                case "7":
                    in = (keyword.isEmpty() || ssu.getString("ssuName").contains(keyword) || sku.getString("skuAlias").contains(keyword))
                            && (parent == null || cats.contains(parent)) && (leaf == null || cats.contains(leaf));
                    break;
                default:
                    in = true;
            }
            if (in) {
                JSONObject c = OldStore.commodity(ssu, user);
                if ("1".equals(type)) {
                    c.put("num", bought.get(code));
                }
                list.add(c);
            }
        }
        Comparator<JSONObject> order = null;
        if ("1".equals(type)) {
            order = Comparator.comparing((JSONObject c) -> c.getBigDecimal("num")).reversed();
        } else if ("4".equals(type)) {
            order = Comparator.comparing((JSONObject c) -> c.getIntValue("saleNum")).reversed();
        } else if ("7".equals(type) && !"0".equals(r.get("orderType", "0"))) {
            order = "1".equals(r.get("orderType")) ? Comparator.comparing((JSONObject c) -> c.getIntValue("saleNum"))
                    : Comparator.comparing((JSONObject c) -> c.getBigDecimal("sellingPrice"));
            if (!"1".equals(r.get("orderName"))) {
                order = order.reversed();
            }
        }
        if (order != null) {
            list.sort(order);
        }
        return obj("data", "6".equals(type) ? list : page(list, r.get("pageNo")));
    }

    private static List<JSONObject> page(List<JSONObject> list, String pageNo) {
        int n = pageNo == null || pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo);
        int from = Math.min(list.size(), (n - 1) * PAGE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private static Object favorite(Req r, boolean add) {
        JSONObject user = OldStore.user(r);
        String code = r.get("productId");
        if (OldStore.ssu(code) == null) {
            throw new Fail("商品不存在");
        }
        String uid = user.getString("id");
        OldStore.st().removeWhere("oldFavorites", f -> uid.equals(f.getString("userId")) && code.equals(f.getString("ssuCode")));
        if (add) {
            JSONObject f = new JSONObject(true);
            f.put("userId", uid);
            f.put("ssuCode", code);
            OldStore.st().all("oldFavorites").add(f);
        }
        return new JSONObject();
    }

    // ---------------------------------------------------------------- cart

    /**
     * productsInfo: {partnerId: {products: "id,id", productsNum: "[{id, cartNum}]"}}. Answers the
     * current data of each product with its cart quantity; products off the shelf come under
     * data_overdue with overdue "1".
     */
    private static Object cartInfo(Req r) {
        JSONObject user = OldStore.user(r);
        JSONObject info = JSON.parseObject(r.get("productsInfo", "{}"));
        JSONArray groups = new JSONArray();
        JSONArray overdue = new JSONArray();
        for (String partnerId : info.keySet()) {
            JSONArray data = new JSONArray();
            for (Object o : JSON.parseArray(info.getJSONObject(partnerId).getString("productsNum"))) {
                JSONObject item = (JSONObject) o;
                JSONObject ssu = OldStore.ssu(item.getString("id"));
                if (ssu == null) {
                    continue;
                }
                JSONObject c = OldStore.commodity(ssu, user);
                c.put("cartNum", new BigDecimal(item.getString("cartNum")).toPlainString());
                boolean onShelf = "1".equals(ssu.getString("status"));
                c.put("overdue", onShelf ? "0" : "1");
                (onShelf ? data : overdue).add(c);
            }
            JSONObject g = new JSONObject(true);
            g.put("partnerId", partnerId);
            g.put("partnerName", OldStore.partnerName(partnerId));
            g.put("partnerIntegral", OldStore.partnerIntegral(partnerId));
            g.put("data", data);
            groups.add(g);
        }
        JSONObject out = obj("partnerProduct", groups);
        out.put("data_overdue", overdue);
        return out;
    }

    // ---------------------------------------------------------------- confirm order

    /** One settled shop group: its lines, price before and after its discount. */
    private static final class Group {
        String partnerId, note;
        final List<JSONObject[]> lines = new ArrayList<>(); // {ssu, commodity with num}
        BigDecimal goods = BigDecimal.ZERO, num = BigDecimal.ZERO, discount = BigDecimal.ZERO, integral = BigDecimal.ZERO;
        JSONObject chosen; // the selected discount {discountType, userCouponId, activityMessage, cut}
        final JSONArray approaches = new JSONArray();

        BigDecimal pay() {
            return goods.subtract(discount).subtract(integral).max(BigDecimal.ZERO);
        }
    }

    private static final class Settlement {
        final List<Group> groups = new ArrayList<>();
        JSONObject reply;
        int usedIntegral;
        BigDecimal total = BigDecimal.ZERO, discount = BigDecimal.ZERO;
        JSONObject address;
    }

    /**
     * Prices the shop groups the app sends ({partnerId, products [{productId, num | qty,
     * partnerProductId}], discountApproach "{discountType, userCouponId}", note}): the shop's
     * full-cut offer (discountType 1) and the user's coupons (8) it reaches, the chosen or else
     * the best one selected; with points on, no offer applies and the points of shops that take
     * them pay up to their quota.
     */
    static Settlement settle(JSONObject user, JSONArray info, boolean useIntegral) {
        Settlement s = new Settlement();
        int rate = Math.max(1, OldStore.st().settings().getIntValue("integralPerYuan"));
        int points = user.getIntValue("integral");
        JSONArray data = new JSONArray();
        for (Object o : info) {
            JSONObject in = (JSONObject) o;
            Group g = new Group();
            g.partnerId = in.getString("partnerId");
            g.note = in.getString("note");
            for (Object p : in.getJSONArray("products")) {
                JSONObject line = (JSONObject) p;
                String code = line.getString("partnerProductId");
                JSONObject ssu = OldStore.ssu(code);
                if (ssu == null) {
                    throw new Fail("商品已下架,请返回购物车删除");
                }
                BigDecimal num = new BigDecimal(line.getString(line.containsKey("qty") ? "qty" : "num"));
                JSONObject c = OldStore.commodity(ssu, user);
                if (c.getBigDecimal("activityPrice").signum() > 0) {
                    c.put("sellingPrice", OldStore.money(c.getBigDecimal("activityPrice")));
                }
                c.put("num", num.stripTrailingZeros().toPlainString());
                g.lines.add(new JSONObject[]{ssu, c});
                g.goods = g.goods.add(new BigDecimal(c.getString("sellingPrice")).multiply(num));
                g.num = g.num.add(num);
            }
            JSONObject asked = in.getString("discountApproach") == null ? null : JSON.parseObject(in.getString("discountApproach"));
            if (!useIntegral) {
                offers(user, g);
                for (Object a : g.approaches) {
                    JSONObject x = (JSONObject) a;
                    boolean pick = asked != null ? x.getIntValue("discountType") == asked.getIntValue("discountType")
                            && x.getString("userCouponId").equals(asked.getString("userCouponId") == null ? "" : asked.getString("userCouponId"))
                            : g.chosen == null || x.getBigDecimal("cut").compareTo(g.chosen.getBigDecimal("cut")) > 0;
                    if (pick) {
                        g.chosen = x;
                    }
                }
                for (Object a : g.approaches) {
                    ((JSONObject) a).put("isSelected", a == g.chosen);
                }
                g.discount = g.chosen == null ? BigDecimal.ZERO : g.chosen.getBigDecimal("cut").min(g.goods);
            } else {
                int quota = Math.min(points, OldStore.partnerIntegral(g.partnerId));
                BigDecimal yuan = new BigDecimal(quota).divide(new BigDecimal(rate), 2, RoundingMode.DOWN).min(g.goods);
                g.integral = yuan;
                int used = yuan.multiply(new BigDecimal(rate)).intValue();
                points -= used;
                s.usedIntegral += used;
            }
            s.groups.add(g);
            s.total = s.total.add(g.pay());
            s.discount = s.discount.add(g.discount).add(g.integral);
            JSONObject out = new JSONObject(true);
            out.put("partnerId", g.partnerId);
            out.put("partnerName", OldStore.partnerName(g.partnerId));
            JSONArray shown = new JSONArray();
            for (Object a : g.approaches) {
                shown.add(pick((JSONObject) a, "discountType", "userCouponId", "activityMessage", "isSelected"));
            }
            out.put("discountApproachList", shown);
            out.put("commodityPrice", OldStore.money(g.pay()));
            out.put("totalNum", g.num.stripTrailingZeros().toPlainString());
            JSONArray products = new JSONArray();
            for (JSONObject[] l : g.lines) {
                products.add(l[1]);
            }
            out.put("productList", products);
            data.add(out);
        }
        JSONObject address = OldStore.defaultAddress(user.getString("id"));
        s.address = address;
        JSONObject reply = new JSONObject(true);
        if (address != null) {
            JSONObject a = OldStore.oldAddress(address);
            reply.put("address", pick(a, "name", "phone", "addressDetails"));
        } else {
            reply.put("address", null);
        }
        reply.put("data", data);
        reply.put("totalCommodityPrice", OldStore.money(s.total));
        // the points row: offered when the user has points and a shop of the order takes them
        int canUse = 0;
        for (Group g : s.groups) {
            canUse += Math.min(user.getIntValue("integral"), OldStore.partnerIntegral(g.partnerId));
        }
        canUse = Math.min(canUse, user.getIntValue("integral"));
        if (canUse > 0) {
            reply.put("integralDeductionMessage", "可用" + canUse + "积分抵扣"
                    + OldStore.money(new BigDecimal(canUse).divide(new BigDecimal(rate), 2, RoundingMode.DOWN)) + "元");
        }
        s.reply = reply;
        return s;
    }

    /** The shop's full-cut offer and the user's coupons this group reaches. */
    private static void offers(JSONObject user, Group g) {
        for (JSONObject a : OldStore.st().findAll("activities", "partnerId", g.partnerId)) {
            if (!"REDUCE".equals(a.getString("activityType"))) {
                continue;
            }
            BigDecimal base = BigDecimal.ZERO;
            for (JSONObject[] l : g.lines) {
                if (a.getJSONArray("ssuCodes").contains(l[0].getString("ssuCode"))) {
                    base = base.add(new BigDecimal(l[1].getString("sellingPrice")).multiply(new BigDecimal(l[1].getString("num"))));
                }
            }
            BigDecimal cut = BigDecimal.ZERO;
            String msg = null;
            for (Object rule : a.getJSONArray("reduceRule")) {
                JSONObject x = (JSONObject) rule;
                if (base.compareTo(x.getBigDecimal("limit")) >= 0 && x.getBigDecimal("reduce").compareTo(cut) > 0) {
                    cut = x.getBigDecimal("reduce");
                    msg = "满" + x.getBigDecimal("limit").stripTrailingZeros().toPlainString() + "减" + cut.stripTrailingZeros().toPlainString();
                }
            }
            if (msg != null) {
                g.approaches.add(approach(1, "", msg, cut));
            }
        }
        for (JSONObject c : OldStore.coupons(user.getString("id"), g.partnerId)) {
            if (g.goods.compareTo(c.getBigDecimal("arriveMoney")) >= 0) {
                g.approaches.add(approach(8, c.getString("userCouponId"), c.getString("couponName"), c.getBigDecimal("cutMoney")));
            }
        }
    }

    private static JSONObject approach(int type, String couponId, String message, BigDecimal cut) {
        JSONObject a = new JSONObject(true);
        a.put("discountType", type);
        a.put("userCouponId", couponId);
        a.put("activityMessage", message);
        a.put("cut", cut);
        return a;
    }

    /**
     * Checks the order before paying: an address, stock for every line (else state "lowStocks"
     * with the stock of each short product) and purchase limits; answers the pay methods.
     */
    private static Reply queryOrder(Req r) {
        JSONObject out = new JSONObject(true);
        try {
            JSONObject user = OldStore.user(r);
            Settlement s = settle(user, JSON.parseArray(r.get("inventoryData", "[]")), "1".equals(r.get("isIntegralDeduction")));
            JSONArray low = shortOfStock(s);
            if (!low.isEmpty()) {
                out.put("state", "lowStocks");
                out.put("messageContent", "库存不足");
                out.put("data", low);
                return Reply.json(out);
            }
            checkOrder(s);
            out.put("state", "success");
            out.put("messageContent", "操作成功");
            out.putAll(payMethods(s.total));
            out.put("origCost", OldStore.money(s.total.add(s.discount)));
            out.put("totalDiscountAmount", s.discount.setScale(2, RoundingMode.HALF_UP));
            if (s.discount.signum() > 0) {
                out.put("discountMessage", "已优惠" + OldStore.money(s.discount) + "元");
            }
        } catch (Fail f) {
            out.put("state", f.code == null ? "error" : f.code);
            out.put("messageContent", f.getMessage());
        }
        return Reply.json(out);
    }

    private static JSONArray shortOfStock(Settlement s) {
        JSONArray low = new JSONArray();
        for (Group g : s.groups) {
            for (JSONObject[] l : g.lines) {
                if (new BigDecimal(l[1].getString("num")).compareTo(Store.dec(l[1], "storageQty")) > 0) {
                    JSONObject x = new JSONObject(true);
                    x.put("partnerProductId", l[0].getString("ssuCode"));
                    x.put("productId", l[0].getString("ssuCode"));
                    x.put("storageQty", Store.dec(l[1], "storageQty"));
                    low.add(x);
                }
            }
        }
        return low;
    }

    private static void checkOrder(Settlement s) {
        if (s.address == null) {
            throw new Fail("请先添加收货地址");
        }
        for (Group g : s.groups) {
            for (JSONObject[] l : g.lines) {
                JSONObject c = l[1];
                if (c.getIntValue("limitStatus") == 1 && new BigDecimal(c.getString("num")).compareTo(c.getBigDecimal("enablePurchaseNum")) > 0) {
                    throw new Fail(c.getString("name") + " 限购" + c.getBigDecimal("enablePurchaseNum").stripTrailingZeros().toPlainString() + c.getString("productUnit"));
                }
                if (new BigDecimal(c.getString("num")).signum() <= 0) {
                    throw new Fail("请输入购买数量");
                }
            }
        }
    }

    /** orderPayMethod and orderPayMethodGroup (offline methods, then online ones) for an amount. */
    private static JSONObject payMethods(BigDecimal amount) {
        JSONArray all = new JSONArray();
        JSONArray offline = new JSONArray();
        JSONArray online = new JSONArray();
        for (Object o : OldStore.settings().getJSONArray("payMethods")) {
            JSONObject m = pick((JSONObject) o, "payMethod", "paymentType", "payMethodName");
            m.put("commodityPrice", "￥" + OldStore.money(amount));
            all.add(m);
            ("OFFLINE".equals(m.getString("paymentType")) ? offline : online).add(m);
        }
        JSONArray groups = new JSONArray();
        groups.add(obj("orderPayMethodList", offline));
        groups.add(obj("orderPayMethodList", online));
        JSONObject out = obj("orderPayMethod", all);
        out.put("orderPayMethodGroup", groups);
        return out;
    }

    // ---------------------------------------------------------------- placing and paying

    /**
     * New orders (guid, inventoryData, paymentMethod, isIntegralDeduction): one order per shop,
     * stock, coupons and points taken; a retry with the same guid pays the orders already made.
     * An existing order (orderId, type "ANDROID"): pays it. Paying at the store, in cash or by POS
     * completes on the server; WeChat and Alipay hand the app their request and stay unpaid.
     */
    private static Object createAndPay(Req r) {
        JSONObject user = OldStore.user(r);
        int method = Integer.parseInt(r.get("paymentMethod", "-1"));
        JSONObject pm = OldStore.payMethod(method);
        List<JSONObject> orders = new ArrayList<>();
        String guid = r.get("guid");
        if (guid != null) {
            orders.addAll(OldStore.st().findAll("orders", "guid", guid));
        }
        if (orders.isEmpty() && r.get("inventoryData") == null) {
            orders.add(OldStore.order(user, r.get("orderId")));
        }
        if (orders.isEmpty()) {
            orders = place(user, r, guid);
        }
        BigDecimal total = BigDecimal.ZERO;
        int earned = 0;
        List<String> ids = new ArrayList<>();
        List<String> nos = new ArrayList<>();
        for (JSONObject o : orders) {
            if (!o.getString("userId").equals(user.getString("id"))) {
                throw new Fail("订单不存在");
            }
            if ("UCANCEL".equals(o.getString("ordOrderStatus"))) {
                throw new Fail("订单已作废,请重新下单");
            }
            if ("Y".equals(o.getString("ordPaymentStatus"))) {
                throw new Fail("订单已支付");
            }
            o.put("ordPaymentMethod", pm.getString("code"));
            o.put("ordPaymentType", pm.getString("paymentType"));
            if ("OFFLINE".equals(pm.getString("paymentType"))) {
                earned += paid(o);
            }
            total = total.add(Store.dec(o, "ordOrderTotalPrice"));
            ids.add(o.getString("ordOrderNo"));
            nos.add(o.getString("ordOrderNo"));
        }
        JSONObject first = orders.get(0);
        JSONObject out = new JSONObject(true);
        out.put("orderId", first.getString("ordOrderNo"));
        out.put("orderIds", ids);
        out.put("orderNo", String.join(",", nos));
        out.put("orderPrice", OldStore.money(total));
        out.put("paymentMethod", method);
        out.put("paymentMethodName", pm.getString("payMethodName"));
        out.put("isIntegralDeduction", first.getIntValue("integralUsed") > 0);
        out.put("possibleDiscount", "0.00");
        int perYuan = OldStore.st().settings().getIntValue("orderIntegralPerYuan");
        int willEarn = total.multiply(new BigDecimal(perYuan)).intValue();
        out.put("receiveIntegral", earned > 0 ? String.valueOf(earned) : "");
        out.put("receiveIntegralStr", "每消费1元得" + perYuan + "积分,支付后可得" + willEarn + "积分");
        out.put("sweetTip", "OFFLINE".equals(pm.getString("paymentType")) ? "订单已提交,商家审核后为您配送" : "请尽快完成支付");
        out.put("destoryTime", new SimpleDateFormat("HH:mm").format(new Date(
                System.currentTimeMillis() + OldStore.settings().getIntValue("payDeadlineMinutes") * 60000L)));
        out.put("orderPayMethod", payMethods(total).getJSONArray("orderPayMethod"));
        if (method == 3) {
            JSONObject wx = new JSONObject(true);
            wx.put("appId", "YOUR_WECHAT_APP_ID");
            wx.put("partnerid", first.getString("partnerId"));
            wx.put("prepayid", "wx" + first.getString("ordOrderNo"));
            wx.put("noncestr", Long.toHexString(System.nanoTime()));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", "UNSIGNED");
            out.put("wxinfo", wx);
        } else if (method == 4) {
            out.put("orderInfo", "out_trade_no=\"" + first.getString("ordOrderNo") + "\"&total_fee=\"" + OldStore.money(total) + "\"&subject=\"订货\"");
            out.put("sign", "UNSIGNED");
        }
        return out;
    }

    /** Makes the orders of a new purchase, one per shop, taking stock, coupons and points. */
    private static List<JSONObject> place(JSONObject user, Req r, String guid) {
        Settlement s = settle(user, JSON.parseArray(r.get("inventoryData", "[]")), "1".equals(r.get("isIntegralDeduction")));
        if (!shortOfStock(s).isEmpty()) {
            throw new Fail("lowStocks", "库存不足,请返回购物车修改购买数量");
        }
        checkOrder(s);
        JSONObject address = s.address;
        List<JSONObject> orders = new ArrayList<>();
        int rate = Math.max(1, OldStore.st().settings().getIntValue("integralPerYuan"));
        for (Group g : s.groups) {
            JSONObject o = new JSONObject(true);
            o.put("ordOrderNo", OldStore.newOrderNo());
            o.put("userId", user.getString("id"));
            o.put("partnerId", g.partnerId);
            o.put("ordOrderStatus", "APPROVING");
            o.put("ordPaymentStatus", "N");
            o.put("ordOrderTotalPrice", g.pay().setScale(2, RoundingMode.HALF_UP));
            o.put("ordCommodityPrice", g.goods.setScale(2, RoundingMode.HALF_UP));
            o.put("ordTotalDiscountAmount", g.discount.add(g.integral).setScale(2, RoundingMode.HALF_UP));
            o.put("ordDiscountType", g.chosen == null ? (g.integral.signum() > 0 ? "INTEGRAL" : "") : g.chosen.getIntValue("discountType") == 1 ? "REDUCE" : "COUPON");
            o.put("ordDiscountTypeName", g.chosen == null ? "" : g.chosen.getString("activityMessage"));
            o.put("paymentAmount", 0);
            o.put("billReceivedAmount", 0);
            int used = g.integral.multiply(new BigDecimal(rate)).intValue();
            o.put("integralUsed", used);
            o.put("userCouponId", g.chosen == null ? "" : g.chosen.getString("userCouponId"));
            o.put("ordAbnormalStatus", "NORMAL");
            o.put("ordRefundTradeNo", "");
            o.put("createTime", Store.now());
            o.put("ordPaymentedTime", "");
            o.put("ordOrderNote", g.note == null ? "" : g.note);
            o.put("ordDeliveryName", address.getString("contactName"));
            o.put("ordDeliveryPhone", address.getString("contactMobile"));
            o.put("ordDeliveryAddress", address.getString("province") + address.getString("city") + address.getString("district") + address.getString("addressDetail"));
            o.put("ordDeliveryUserName", "");
            o.put("ordDeliveryUserPhone", "");
            o.put("guid", guid);
            JSONArray products = new JSONArray();
            for (JSONObject[] l : g.lines) {
                JSONObject ssu = l[0];
                BigDecimal num = new BigDecimal(l[1].getString("num"));
                JSONObject p = new JSONObject(true);
                p.put("ssuCode", ssu.getString("ssuCode"));
                p.put("ssuName", ssu.getString("ssuName"));
                p.put("ssuSkuSpecDesc", ssu.getString("ssuSkuSpecDesc"));
                p.put("ssuImgMain", ssu.getString("ssuImgMain"));
                p.put("ssuType", 1);
                p.put("buyPrice", new BigDecimal(l[1].getString("sellingPrice")));
                p.put("salePrice", Store.dec(ssu, "price"));
                p.put("num", num);
                p.put("returnNum", 0);
                p.put("issekill", l[1].getString("issekill"));
                products.add(p);
                ssu.put("stock", Store.dec(ssu, "stock").subtract(num));
                JSONObject sk = OldStore.runningSeckill(ssu.getString("ssuCode"));
                if (sk != null) {
                    sk.put("soldNum", Store.dec(sk, "soldNum").add(num));
                }
            }
            o.put("products", products);
            if (g.chosen != null && g.chosen.getIntValue("discountType") == 8) {
                OldStore.st().find("coupons", "userCouponId", g.chosen.getString("userCouponId")).put("useStatus", "USED");
            }
            if (used > 0) {
                user.put("integral", user.getIntValue("integral") - used);
                record(user, "OUT", used, "积分抵扣", o.getString("ordOrderNo"));
            }
            OldStore.st().all("orders").add(o);
            orders.add(o);
        }
        return orders;
    }

    /** Marks an order paid and credits the points it earns; returns them. */
    private static int paid(JSONObject o) {
        o.put("ordPaymentStatus", "Y");
        o.put("ordPaymentedTime", Store.now());
        o.put("paymentAmount", Store.dec(o, "ordOrderTotalPrice"));
        int points = Store.dec(o, "ordOrderTotalPrice").multiply(new BigDecimal(OldStore.st().settings().getIntValue("orderIntegralPerYuan"))).intValue();
        if (points > 0) {
            JSONObject user = OldStore.st().find("users", "id", o.getString("userId"));
            user.put("integral", user.getIntValue("integral") + points);
            record(user, "IN", points, "下单赠送", o.getString("ordOrderNo"));
        }
        return points;
    }

    private static void record(JSONObject user, String type, int points, String name, String orderNo) {
        JSONObject rec = new JSONObject(true);
        rec.put("userId", user.getString("id"));
        rec.put("integralType", type);
        rec.put("mchIntegral", points);
        rec.put("integralStatusName", name);
        rec.put("mchOrderNo", orderNo);
        rec.put("createTime", Store.now());
        OldStore.st().insert("integralRecords", rec);
    }

    /** An order as the old app's OrderDetailEntity.data reads it. */
    static JSONObject orderDetail(JSONObject o) {
        JSONObject d = new JSONObject(true);
        BigDecimal total = Store.dec(o, "ordOrderTotalPrice");
        d.put("id", o.getString("ordOrderNo"));
        d.put("orderNo", o.getString("ordOrderNo"));
        d.put("partnerId", o.getString("partnerId"));
        d.put("deliveryName", OldStore.partnerName(o.getString("partnerId")));
        JSONObject partner = OldStore.partner(o.getString("partnerId"));
        d.put("deliveryPhone", partner == null ? "" : partner.getString("servicePhone"));
        d.put("merchantName", o.getString("ordDeliveryName"));
        d.put("deliveryAddress", o.getString("ordDeliveryAddress"));
        d.put("deliveryPerson", o.getString("ordDeliveryUserName"));
        d.put("deliveryPersonPhone", o.getString("ordDeliveryUserPhone"));
        d.put("createTime", o.getString("createTime"));
        d.put("orderStatus", OldStore.oldStatus(o));
        d.put("paymentStatus", "Y".equals(o.getString("ordPaymentStatus")) ? 1 : 0);
        int method = OldStore.payMethodOf(o);
        d.put("paymentMethod", method);
        d.put("paymentMethodName", method < 0 ? "" : OldStore.payMethod(method).getString("payMethodName"));
        d.put("note", o.getString("ordOrderNote"));
        d.put("abnormalNote", o.getString("ordAbnormalNote"));
        String dt = o.getString("ordDiscountType");
        d.put("discountType", "REDUCE".equals(dt) ? 1 : "COUPON".equals(dt) ? 8 : "INTEGRAL".equals(dt) ? 4 : 0);
        d.put("totalDiscountAmount", OldStore.money(Store.dec(o, "ordTotalDiscountAmount")));
        d.put("origCost", OldStore.money(Store.dec(o, "ordCommodityPrice")));
        d.put("commodityPrice", OldStore.money(total));
        d.put("totalCost", OldStore.money(total));
        d.put("possibleDiscount", "0.00");
        d.put("isIntegralDeduct", o.getIntValue("integralUsed") > 0);
        d.put("orderPayMethod", payMethods(total).getJSONArray("orderPayMethod"));
        JSONArray products = new JSONArray();
        for (JSONObject p : OldStore.products(o)) {
            JSONObject x = new JSONObject(true);
            x.put("id", OldStore.number(p.getString("ssuCode")));
            x.put("primeImageUrl", p.getString("ssuImgMain"));
            x.put("name", p.getString("ssuName"));
            x.put("productName", p.getString("ssuName"));
            x.put("specifications", p.getString("ssuSkuSpecDesc"));
            x.put("price", OldStore.money(Store.dec(p, "buyPrice")));
            x.put("qty", Store.dec(p, "num").stripTrailingZeros().toPlainString());
            x.put("num", Store.dec(p, "num").stripTrailingZeros().toPlainString());
            x.put("issekill", p.getString("issekill") == null ? "0" : p.getString("issekill"));
            products.add(x);
        }
        d.put("productsList", products);
        d.put("productImgList", products);
        return d;
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, from.get(k));
        }
        return o;
    }
}
