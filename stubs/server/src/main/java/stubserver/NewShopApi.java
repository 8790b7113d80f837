package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * New app shop: home banners, product lists (frequent, recommended, new, best sellers, banner and
 * activity collections, categories, search), the cart, settlement, the cashier and placing or
 * paying orders. Goods are those of the partners of the user's site; a product row is a SKU of
 * "goods" with its on-shelf "ssus" and the quantity the user's "carts" hold. Every amount
 * (activity tiers, gifts, coupons, points, totals) is computed here from the cart.
 */
final class NewShopApi {
    private static final String[] ONLINE = {"WXPAY", "ALIPAY", "CHINAUMS_WXXCX", "CHINAUMS_ZFBXCX", "CASH", "POS"};
    private static final Map<String, String> METHOD_NAMES = new LinkedHashMap<>();

    static {
        METHOD_NAMES.put("CHINAUMS_WXXCX", "微信小程序支付");
        METHOD_NAMES.put("CHINAUMS_ZFBXCX", "支付宝小程序支付");
    }

    private NewShopApi() {
    }

    static void register(StubServer s) {
        s.newApi("/api/app/banner/bannerListQuery", NewShopApi::banners);
        s.newApi("/api/app/merchant/product/frequent_purchase_product_list", r -> {
            JSONObject u = Accounts.newUser(r);
            Map<String, Integer> times = new LinkedHashMap<>();
            for (JSONObject o : store().findAll("orders", "userId", u.getString("id"))) {
                if ("UCANCEL".equals(o.getString("ordOrderStatus"))) continue;
                for (Object p : o.getJSONArray("products")) {
                    JSONObject ssu = ssu(((JSONObject) p).getString("ssuCode"));
                    if (ssu != null) times.merge(ssu.getString("skuCode"), 1, Integer::sum);
                }
            }
            List<JSONObject> list = goods(u, g -> times.containsKey(g.getString("skuCode")));
            list.sort(Comparator.comparing((JSONObject g) -> -times.get(g.getString("skuCode"))));
            return page(u, list, r);
        });
        s.newApi("/api/app/recommend/productRecommendPageQuery", r -> {
            JSONObject u = Accounts.newUser(r);
            return page(u, goods(u, g -> g.getBooleanValue("recommend")), r);
        });
        s.newApi("/api/app/merchant/product/top_up_shelf_product_list", r -> sorted(r, "shelfTime", "desc"));
        s.newApi("/api/app/merchant/product/top_sale_product_list", r -> sorted(r, "dateSkuSaleCount", "desc"));
        s.newApi("/api/app/banner/bannerProductListQuery", r -> {
            JSONObject u = Accounts.newUser(r);
            JSONObject b = store().find("banners", "id", r.get("id"));
            if (b == null || !"LINKMUITI".equals(b.getString("bannerLinkType"))) throw new Fail("该活动已下线");
            List<String> codes = b.getJSONArray("ssuCodes").toJavaList(String.class);
            return page(u, goods(u, g -> hasSsu(g, codes)), r);
        });
        s.newApi("/api/app/merchant/product/activity_product_list", r -> {
            JSONObject u = Accounts.newUser(r);
            String actId = r.get("actId", ""), type = r.get("activityType", "");
            List<JSONObject> acts = store().where("activities", a -> (actId.isEmpty() || actId.equals(a.getString("actId")))
                    && (type.isEmpty() || type.equals(a.getString("activityType"))));
            if (acts.isEmpty()) throw new Fail("活动已结束");
            List<String> codes = new ArrayList<>();
            for (JSONObject a : acts) codes.addAll(a.getJSONArray("ssuCodes").toJavaList(String.class));
            JSONObject out = page(u, goods(u, g -> hasSsu(g, codes)), r);
            out.put("activityTypeName", acts.get(0).getString("activityTypeName"));
            out.put("activityDetail", acts.get(0).getString("activityDetail"));
            return out;
        });
        s.newApi("/api/app/merchant/product/query_category_list", r -> {
            Accounts.newUser(r);
            JSONObject out = new JSONObject(true);
            out.put("categoryVos", categories("0"));
            return out;
        });
        s.newApi("/api/app/merchant/product/category_product_list", r -> {
            JSONObject u = Accounts.newUser(r);
            String[] ids = {r.get("ssuCategoryFstid", ""), r.get("ssuCategorySecid", ""), r.get("ssuCategoryThdid", "")};
            List<JSONObject> list = goods(u, g -> {
                JSONArray c = g.getJSONArray("categoryIds");
                for (int i = 0; i < 3; i++) if (!ids[i].isEmpty() && (c.size() <= i || !ids[i].equals(c.getString(i)))) return false;
                return true;
            });
            sort(list, r.get("sortWord", "ssuId"), r.get("sortType"));
            return page(u, list, r);
        });
        s.newApi("/api/base/hotwords/hotKeyWordList", r -> {
            JSONObject out = new JSONObject(true);
            out.put("list", store().all("hotwords"));
            return out;
        });
        s.newApi("/api/app/merchant/product/search_keyWords_list", r -> {
            JSONObject u = Accounts.newUser(r);
            String key = r.get("keyWords", "").trim();
            List<String> words = new ArrayList<>();
            for (JSONObject g : goods(u, g -> matches(g, key))) {
                if (words.size() < 10 && !words.contains(g.getString("ssuSkuName"))) words.add(g.getString("ssuSkuName"));
            }
            JSONObject out = new JSONObject(true);
            out.put("keyWordsList", words);
            return out;
        });
        s.newApi("/api/app/merchant/product/product_search_list", r -> {
            JSONObject u = Accounts.newUser(r);
            String key = r.get("keyWords", "").trim();
            if (key.isEmpty()) throw new Fail("请输入搜索关键字");
            List<JSONObject> list = goods(u, g -> matches(g, key));
            if (r.get("sortWord") != null) sort(list, r.get("sortWord"), r.get("sortType"));
            return page(u, list, r);
        });
        s.newApi("/api/app/ordercart/up_and_down", NewShopApi::upAndDown);
        s.newApi("/api/app/ordercart/detail", r -> cart(Accounts.newUser(r)));
        s.newApi("/api/app/ordercart/delete", r -> {
            JSONObject u = Accounts.newUser(r);
            JSONArray codes = r.data().getJSONArray("ssuCodes");
            if (codes == null || codes.isEmpty()) throw new Fail("请选择要删除的商品");
            store().removeWhere("carts", c -> u.getString("id").equals(c.getString("userId")) && codes.contains(c.getString("ssuCode")));
            return cart(u);
        });
        s.newApi("/api/app/ordercart/cart_settlement", r -> {
            JSONObject u = Accounts.newUser(r);
            return settle(u, r.data()).reply;
        });
        s.newApi("/api/app/ordercart/cashier", r -> {
            JSONObject u = Accounts.newUser(r);
            Settlement st = settle(u, r.data());
            boolean offline = true, gift = false;
            for (JSONObject shop : st.shops) {
                offline &= "OFFLINE".equals(store().find("partners", "id", shop.getString("partnerId")).getString("supportPayMethod"));
                for (Object l : shop.getJSONArray("appSsuListVoList")) gift |= ((JSONObject) l).getIntValue("ssuType") == 0;
            }
            return cashier(st.total, offline, gift ? "货到付款不参与满赠活动,将不再赠送赠品,确定选择吗?" : null);
        });
        s.newApi("/api/app/ordercart/pay_again_cashier", r -> {
            JSONObject o = unpaidOrder(Accounts.newUser(r), r.get("ordOrderNo"));
            return cashier(due(o), false, null);
        });
        s.newApi("/api/app/order/state/build_order", NewShopApi::buildOrder);
    }

    private static Store store() {
        return StubServer.store();
    }

    // ---------------------------------------------------------------- home and product lists

    private static Object banners(Req r) {
        JSONObject u = Accounts.newUser(r);
        String site = r.get("siteId", "").isEmpty() ? u.getString("siteId") : r.get("siteId");
        JSONObject out = new JSONObject(true);
        out.put("bannerList", new JSONArray());
        out.put("advertisementList", new JSONArray());
        out.put("open", null);
        out.put("idxpop", null);
        for (JSONObject b : store().findAll("banners", "siteId", site)) {
            JSONObject v = new JSONObject(true);
            for (String k : new String[]{"id", "bannerName", "bannerImageUrl", "bannerLinkType", "ssuCode", "ssuSkuCode"}) v.put(k, b.getString(k));
            String link = b.getString("bannerImageLinkUrl");
            v.put("bannerImageLinkUrl", link != null && link.startsWith("/") ? r.base() + link : link);
            String pos = b.getString("position");
            if ("banner".equals(pos)) out.getJSONArray("bannerList").add(v);
            else if ("advertisement".equals(pos)) out.getJSONArray("advertisementList").add(v);
            else out.put(pos, v);
        }
        return out;
    }

    private static JSONObject ssu(String code) {
        return store().find("ssus", "ssuCode", code);
    }

    /** The SKUs on sale at the user's site (gifts left out) that pass the test, catalogue order. */
    private static List<JSONObject> goods(JSONObject u, java.util.function.Predicate<JSONObject> p) {
        return store().where("goods", g -> {
            JSONObject partner = store().find("partners", "id", g.getString("partnerId"));
            return !g.getBooleanValue("gift") && partner != null && partner.getString("siteId").equals(u.getString("siteId"))
                    && !shelfSsus(g).isEmpty() && p.test(g);
        });
    }

    /** The SKU's specs on shelf, cheapest first. */
    private static List<JSONObject> shelfSsus(JSONObject g) {
        List<JSONObject> list = store().where("ssus", x -> g.getString("skuCode").equals(x.getString("skuCode")) && "1".equals(x.getString("status")));
        list.sort(Comparator.comparing((JSONObject x) -> Store.dec(x, "price")));
        return list;
    }

    private static boolean hasSsu(JSONObject g, List<String> codes) {
        for (JSONObject x : shelfSsus(g)) if (codes.contains(x.getString("ssuCode"))) return true;
        return false;
    }

    private static boolean matches(JSONObject g, String key) {
        if (key.isEmpty()) return false;
        if (g.getString("ssuSkuName").contains(key) || g.getString("skuAlias").contains(key)) return true;
        for (JSONObject x : shelfSsus(g)) if (x.getString("ssuName").contains(key)) return true;
        return false;
    }

    private static Object sorted(Req r, String word, String type) {
        JSONObject u = Accounts.newUser(r);
        List<JSONObject> list = goods(u, g -> true);
        sort(list, word, type);
        return page(u, list, r);
    }

    /** ssuId (code), shelfTime, dateSkuSaleCount (newest / best selling first) or ssuSellingPrice (cheapest first); sortType turns it. */
    private static void sort(List<JSONObject> list, String word, String type) {
        Comparator<JSONObject> c;
        boolean desc;
        if ("shelfTime".equals(word)) {
            c = Comparator.comparing((JSONObject g) -> g.getString("shelfTime"));
            desc = !"asc".equals(type);
        } else if ("dateSkuSaleCount".equals(word)) {
            c = Comparator.comparing((JSONObject g) -> g.getIntValue("saleCount"));
            desc = !"asc".equals(type);
        } else if ("ssuSellingPrice".equals(word)) {
            c = Comparator.comparing((JSONObject g) -> Store.dec(shelfSsus(g).get(0), "price"));
            desc = "desc".equals(type);
        } else {
            c = Comparator.comparing((JSONObject g) -> g.getString("skuCode"));
            desc = "desc".equals(type);
        }
        list.sort(desc ? c.reversed() : c);
    }

    /** A page of product rows (pageSize default 10; without pageNum the whole list). */
    private static JSONObject page(JSONObject u, List<JSONObject> goods, Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : goods) rows.add(row(u, g));
        String size = r.get("pageSize", r.get("pageNum") == null ? String.valueOf(Math.max(1, rows.size())) : "10");
        return Store.page(rows, r.get("pageNum"), size);
    }

    private static JSONObject row(JSONObject u, JSONObject g) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"skuCode", "ssuSkuName", "skuAlias", "skuImgMain"}) v.put(k, g.getString(k));
        JSONArray specs = new JSONArray(), ssus = new JSONArray(), acts = new JSONArray();
        for (JSONObject x : shelfSsus(g)) {
            specs.add(x.getString("ssuSkuSpecDesc"));
            JSONObject line = line(x, cartQuantity(u, x.getString("ssuCode")));
            ssus.add(line);
            for (Object a : line.getJSONArray("ssuActivityNameList")) if (!acts.contains(a)) acts.add(a);
        }
        v.put("skuSpecDescList", specs);
        v.put("skuActivityNameList", acts);
        v.put("ssuList", ssus);
        return v;
    }

    /** An SSU as lists and the cart show it. */
    private static JSONObject line(JSONObject x, BigDecimal quantity) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"ssuCode", "skuCode", "ssuName", "ssuSkuSpecDesc", "ssuImgMain"}) v.put(k, x.getString(k));
        v.put("ssuSellingPrice", Store.money(Store.dec(x, "price")));
        v.put("productNum", Store.qty(quantity));
        v.put("ssuSellingAvailableNum", Store.qty(Store.dec(x, "stock")));
        v.put("limitedNum", x.get("limit") == null ? null : Store.qty(Store.dec(x, "limit").min(Store.dec(x, "stock"))));
        JSONArray names = new JSONArray();
        for (JSONObject a : activitiesOf(x.getString("ssuCode"))) names.add(a.getString("actName"));
        v.put("ssuActivityNameList", names);
        v.put("ssuStatus", x.getString("status"));
        v.put("ssuType", x.getIntValue("ssuType"));
        return v;
    }

    private static List<JSONObject> activitiesOf(String ssuCode) {
        return store().where("activities", a -> a.getJSONArray("ssuCodes").contains(ssuCode));
    }

    private static JSONArray categories(String parent) {
        JSONArray out = new JSONArray();
        for (JSONObject c : store().findAll("categories", "parentId", parent)) {
            JSONObject v = new JSONObject(true);
            v.put("id", c.getString("id"));
            v.put("label", c.getString("label"));
            JSONArray children = categories(c.getString("id"));
            if (!children.isEmpty()) v.put("children", children);
            out.add(v);
        }
        return out;
    }

    // ---------------------------------------------------------------- cart

    private static List<JSONObject> cartLines(JSONObject u) {
        return store().findAll("carts", "userId", u.getString("id"));
    }

    private static BigDecimal cartQuantity(JSONObject u, String ssuCode) {
        for (JSONObject c : cartLines(u)) if (ssuCode.equals(c.getString("ssuCode"))) return Store.dec(c, "quantity");
        return BigDecimal.ZERO;
    }

    /** Sets the absolute quantity of one spec in the cart (0 removes it), within limit and stock. */
    private static Object upAndDown(Req r) {
        JSONObject u = Accounts.newUser(r);
        JSONObject b = r.data();
        Object n = b.get("productNum");
        String num = n instanceof JSONObject ? ((JSONObject) n).getString("quantity") : n == null ? null : n.toString();
        JSONObject x = ssu(b.getString("ssuCode"));
        if (x == null) throw new Fail("商品不存在");
        if (x.getIntValue("ssuType") == 0) throw new Fail("赠品不能单独购买");
        BigDecimal q;
        try {
            q = new BigDecimal(num.trim());
        } catch (RuntimeException e) {
            throw new Fail("请输入购买的数量");
        }
        if (q.signum() < 0) throw new Fail("请输入购买的数量");
        if (q.signum() > 0 && !"1".equals(x.getString("status"))) throw new Fail(x.getString("ssuName") + " 已下架");
        BigDecimal max = x.get("limit") == null ? Store.dec(x, "stock") : Store.dec(x, "limit").min(Store.dec(x, "stock"));
        if (q.compareTo(max) > 0) throw new Fail("最大购买数量：" + max.stripTrailingZeros().toPlainString());
        JSONObject line = null;
        for (JSONObject c : cartLines(u)) if (x.getString("ssuCode").equals(c.getString("ssuCode"))) line = c;
        if (q.signum() == 0) {
            if (line != null) store().remove("carts", line);
        } else {
            if (line == null) {
                line = new JSONObject(true);
                line.put("userId", u.getString("id"));
                line.put("ssuCode", x.getString("ssuCode"));
                store().all("carts").add(line);
            }
            line.put("quantity", q.stripTrailingZeros());
        }
        JSONObject out = new JSONObject(true);
        out.put("totalNum", total(u));
        return out;
    }

    private static JSONObject total(JSONObject u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject c : cartLines(u)) sum = sum.add(Store.dec(c, "quantity"));
        return Store.qty(sum);
    }

    /** The cart by shop, each shop's lines grouped by activity (a GIVE group carries its gift line). */
    private static JSONObject cart(JSONObject u) {
        Map<String, List<JSONObject>> byShop = new LinkedHashMap<>();
        for (JSONObject c : cartLines(u)) {
            JSONObject x = ssu(c.getString("ssuCode"));
            JSONObject g = x == null ? null : store().find("goods", "skuCode", x.getString("skuCode"));
            if (g != null) byShop.computeIfAbsent(g.getString("partnerId"), k -> new ArrayList<>()).add(line(x, Store.dec(c, "quantity")));
        }
        JSONArray shops = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> e : byShop.entrySet()) {
            JSONObject p = store().find("partners", "id", e.getKey());
            JSONObject shop = shopHead(p);
            shop.put("partnerIntegral", p.getIntValue("partnerIntegral"));
            JSONArray groups = new JSONArray();
            List<JSONObject> rest = new ArrayList<>(e.getValue());
            for (JSONObject a : store().findAll("activities", "partnerId", p.getString("id"))) {
                JSONArray lines = new JSONArray();
                for (JSONObject l : e.getValue()) if (a.getJSONArray("ssuCodes").contains(l.getString("ssuCode")) && rest.remove(l)) lines.add(l);
                if (lines.isEmpty()) continue;
                if ("GIVE".equals(a.getString("activityType"))) lines.add(line(ssu(a.getString("giveSsuCode")), Store.dec(a, "giveCount")));
                groups.add(group(a.getString("activityType"), activityInfo(a), lines));
            }
            if (!rest.isEmpty()) groups.add(group("NONE", null, new JSONArray(new ArrayList<>(rest))));
            shop.put("ssuGroup", groups);
            shops.add(shop);
        }
        JSONObject out = new JSONObject(true);
        out.put("totalNum", total(u));
        out.put("appPartnerListVoList", shops);
        return out;
    }

    private static JSONObject shopHead(JSONObject p) {
        JSONObject shop = new JSONObject(true);
        shop.put("partnerId", p.getString("id"));
        shop.put("partnerName", p.getString("partnerName"));
        shop.put("orderMinMoney", Store.money(Store.dec(p, "orderMinMoney")));
        shop.put("supportPayMethod", p.getString("supportPayMethod"));
        return shop;
    }

    private static JSONObject group(String type, JSONObject info, JSONArray lines) {
        JSONObject g = new JSONObject(true);
        g.put("groupType", type);
        g.put("activityInfo", info);
        g.put("appSsuListVoList", lines);
        return g;
    }

    private static JSONObject activityInfo(JSONObject a) {
        JSONObject i = new JSONObject(true);
        i.put("actId", a.getString("actId"));
        if ("REDUCE".equals(a.getString("activityType"))) {
            JSONArray rules = new JSONArray();
            for (Object o : a.getJSONArray("reduceRule")) {
                JSONObject rule = new JSONObject(true);
                rule.put("ruleLimitMoney", Store.money(Store.dec((JSONObject) o, "limit")));
                rule.put("ruleReduceMoney", Store.money(Store.dec((JSONObject) o, "reduce")));
                rules.add(rule);
            }
            i.put("reduceRule", rules);
        } else {
            JSONObject gift = ssu(a.getString("giveSsuCode"));
            i.put("giveMoneylimit", Store.money(Store.dec(a, "giveMoneylimit")));
            i.put("giveSsuName", gift.getString("ssuName"));
            i.put("giveSsuSpec", gift.getString("ssuSkuSpecDesc"));
            i.put("giveCount", Store.qty(Store.dec(a, "giveCount")));
        }
        return i;
    }

    // ---------------------------------------------------------------- settlement

    /** What a settlement request comes to: the reply, each shop's computed view and the total due. */
    private static final class Settlement {
        JSONObject reply;
        List<JSONObject> shops = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        int points;
    }

    /**
     * The chosen cart lines by shop (quantities from the cart), with each shop's activity discount,
     * gift, best or chosen coupon and minimum order, then the points the user chose to use.
     */
    private static Settlement settle(JSONObject u, JSONObject body) {
        JSONArray shopsIn = body.getJSONArray("appPartnerListVoList");
        if (shopsIn == null || shopsIn.isEmpty()) throw new Fail("选择需要购买的商品");
        Settlement st = new Settlement();
        BigDecimal goodsTotal = BigDecimal.ZERO, discountTotal = BigDecimal.ZERO, count = BigDecimal.ZERO;
        for (Object so : shopsIn) {
            JSONObject in = (JSONObject) so;
            JSONObject p = store().find("partners", "id", in.getString("partnerId"));
            if (p == null) throw new Fail("店铺不存在");
            JSONObject shop = shopHead(p);
            JSONArray lines = new JSONArray();
            BigDecimal sum = BigDecimal.ZERO, num = BigDecimal.ZERO, reduce = BigDecimal.ZERO;
            List<String> names = new ArrayList<>();
            for (Object lo : in.getJSONArray("appSsuListVoList")) {
                JSONObject l = (JSONObject) lo;
                if (l.getIntValue("ssuType") == 0) continue;
                JSONObject x = ssu(l.getString("ssuCode"));
                BigDecimal q = x == null ? BigDecimal.ZERO : cartQuantity(u, x.getString("ssuCode"));
                if (q.signum() == 0) throw new Fail("购物车已变化,请返回购物车重新结算");
                if (!"1".equals(x.getString("status"))) throw new Fail(x.getString("ssuName") + " 已下架请删除");
                if (q.compareTo(Store.dec(x, "stock")) > 0) throw new Fail(x.getString("ssuName") + " 库存不足");
                lines.add(line(x, q));
                sum = sum.add(Store.dec(x, "price").multiply(q));
                num = num.add(q);
            }
            for (JSONObject a : store().findAll("activities", "partnerId", p.getString("id"))) {
                BigDecimal in_act = BigDecimal.ZERO;
                for (Object l : lines) {
                    JSONObject line = (JSONObject) l;
                    if (a.getJSONArray("ssuCodes").contains(line.getString("ssuCode"))) in_act = in_act.add(Store.dec(line.getJSONObject("ssuSellingPrice"), "amount").multiply(Store.dec(line.getJSONObject("productNum"), "quantity")));
                }
                if (in_act.signum() == 0) continue;
                if ("REDUCE".equals(a.getString("activityType"))) {
                    BigDecimal best = BigDecimal.ZERO;
                    for (Object o : a.getJSONArray("reduceRule")) if (in_act.compareTo(Store.dec((JSONObject) o, "limit")) >= 0) best = best.max(Store.dec((JSONObject) o, "reduce"));
                    if (best.signum() > 0) {
                        reduce = reduce.add(best);
                        names.add(a.getString("actName"));
                    }
                } else if (in_act.compareTo(Store.dec(a, "giveMoneylimit")) >= 0) {
                    JSONObject gift = line(ssu(a.getString("giveSsuCode")), Store.dec(a, "giveCount"));
                    gift.put("actId", a.getString("actId"));
                    lines.add(gift);
                    names.add(a.getString("actName"));
                }
            }
            if (sum.compareTo(Store.dec(p, "orderMinMoney")) < 0) {
                throw new Fail(p.getString("partnerName") + "还差￥" + Store.dec(p, "orderMinMoney").subtract(sum).setScale(2, RoundingMode.HALF_UP) + "起送");
            }
            BigDecimal afterActivity = sum.subtract(reduce);
            JSONArray coupons = new JSONArray();
            JSONObject chosen = null;
            String wanted = in.getString("userCouponId");
            for (JSONObject c : store().findAll("coupons", "userId", u.getString("id"))) {
                if (!p.getString("id").equals(c.getString("partnerId")) || !"UNUSED".equals(c.getString("useStatus"))
                        || afterActivity.compareTo(Store.dec(c, "arriveMoney")) < 0) continue;
                JSONObject v = new JSONObject(true);
                v.put("userCouponId", c.getString("userCouponId"));
                v.put("activityMessage", c.getString("couponName"));
                v.put("cutMoney", Store.dec(c, "cutMoney"));
                coupons.add(v);
                if (wanted != null ? wanted.equals(c.getString("userCouponId")) : chosen == null || Store.dec(c, "cutMoney").compareTo(chosen.getBigDecimal("cutMoney")) > 0) chosen = v;
            }
            BigDecimal cut = BigDecimal.ZERO;
            for (Object c : coupons) ((JSONObject) c).put("isSelect", c == chosen);
            if (chosen != null) {
                cut = chosen.getBigDecimal("cutMoney");
                names.add(chosen.getString("activityMessage"));
            }
            for (Object c : coupons) ((JSONObject) c).remove("cutMoney");
            shop.put("appSsuListVoList", lines);
            shop.put("discountApproachList", coupons);
            shop.put("userCouponId", chosen == null ? null : chosen.getString("userCouponId"));
            shop.put("partnerProductNum", Store.qty(num));
            shop.put("partnerProductPrice", Store.money(afterActivity.subtract(cut)));
            shop.put("ordOrderNote", in.getString("ordOrderNote"));
            shop.put("goodsPrice", sum);
            shop.put("discount", reduce.add(cut));
            shop.put("discountNames", String.join("+", names));
            st.shops.add(shop);
            goodsTotal = goodsTotal.add(sum);
            discountTotal = discountTotal.add(reduce).add(cut);
            count = count.add(num);
        }
        BigDecimal due = goodsTotal.subtract(discountTotal);
        int perYuan = Math.max(1, StubServer.store().settings().getIntValue("integralPerYuan"));
        int have = u.getIntValue("integral");
        boolean deductible = have >= perYuan && due.compareTo(BigDecimal.ONE) >= 0;
        boolean use = deductible && "DEDUCTION".equals(body.getString("integralDeduction"));
        int yuan = Math.min(have / perYuan, due.setScale(0, RoundingMode.DOWN).intValue());
        if (use) {
            st.points = yuan * perYuan;
            due = due.subtract(BigDecimal.valueOf(yuan));
            discountTotal = discountTotal.add(BigDecimal.valueOf(yuan));
        }
        JSONObject info = new JSONObject(true);
        info.put("deductible", deductible);
        info.put("integralSelect", use);
        info.put("integralMessage", "共" + have + "积分,可用" + yuan * perYuan + "积分抵扣￥" + yuan);
        JSONObject address = null;
        for (JSONObject a : store().findAll("addresses", "userId", u.getString("id"))) if (address == null || a.getBooleanValue("isDefault")) address = a;
        if (address == null) throw new Fail("请先完善收货地址");
        JSONObject mch = new JSONObject(true);
        for (String k : new String[]{"contactName", "contactMobile", "province", "city", "district", "addressDetail"}) mch.put(k, address.getString(k));
        JSONObject reply = new JSONObject(true);
        reply.put("integralInformation", info);
        reply.put("mchInfo", mch);
        reply.put("ordCommodityPrice", Store.money(due));
        reply.put("ordOrderTotalNum", Store.qty(count));
        reply.put("ordTotalDiscountAmount", Store.money(discountTotal));
        JSONArray shops = new JSONArray();
        for (JSONObject shop : st.shops) {
            JSONObject v = (JSONObject) shop.clone();
            v.remove("goodsPrice");
            v.remove("discount");
            v.remove("discountNames");
            shops.add(v);
        }
        reply.put("appPartnerListVoList", shops);
        st.reply = reply;
        st.total = due;
        return st;
    }

    // ---------------------------------------------------------------- cashier and orders

    private static JSONObject cashier(BigDecimal price, boolean offline, String offlineWarning) {
        JSONArray methods = new JSONArray();
        for (String m : ONLINE) methods.add(method("ONLINE", m, price, null));
        if (offline) methods.add(method("OFFLINE", "OFFLINE", price, offlineWarning));
        JSONObject out = new JSONObject(true);
        out.put("discountMessage", null);
        out.put("method", methods);
        return out;
    }

    private static JSONObject method(String type, String m, BigDecimal price, String warning) {
        JSONObject v = new JSONObject(true);
        v.put("paymentType", type);
        v.put("paymentMethod", m);
        v.put("paymentMethodName", methodName(m));
        v.put("paymentImage", null);
        v.put("commodityPrice", Store.money(price));
        v.put("giveActNotOffpayConfirm", warning);
        return v;
    }

    private static String methodName(String m) {
        String n = StubServer.store().settings().getJSONObject("paymentMethodNames").getString(m);
        return n != null ? n : METHOD_NAMES.getOrDefault(m, m);
    }

    private static JSONObject unpaidOrder(JSONObject u, String no) {
        JSONObject o = store().find("orders", "ordOrderNo", no);
        if (o == null || !u.getString("id").equals(o.getString("userId"))) throw new Fail("订单不存在");
        if ("Y".equals(o.getString("ordPaymentStatus")) || "UCANCEL".equals(o.getString("ordOrderStatus"))) throw new Fail("该订单无需支付");
        if (Store.dec(o, "billReceivedAmount").signum() > 0) throw new Fail("该订单存在部分收款，不支持在线支付！");
        return o;
    }

    private static BigDecimal due(JSONObject o) {
        return Store.dec(o, "ordCommodityPrice").subtract(Store.dec(o, "billReceivedAmount"));
    }

    /**
     * Places the settled orders (one per shop; once per formId) or takes an existing unpaid order
     * (ordOrderNo), then applies the payment chosen: CASH and POS are taken as paid, OFFLINE is paid
     * on delivery, the online channels get their parameters and the orders stay unpaid until paid.
     */
    private static Object buildOrder(Req r) {
        JSONObject u = Accounts.newUser(r), b = r.data();
        String type = b.getString("ordPaymentType"), m = b.getString("ordPaymentMethod");
        boolean online = "ONLINE".equals(type) && java.util.Arrays.asList(ONLINE).contains(m);
        if (!online && !("OFFLINE".equals(type) && "OFFLINE".equals(m))) throw new Fail("支付方式异常,请选择其他支付方式");
        List<JSONObject> orders = new ArrayList<>();
        if (b.getString("ordOrderNo") != null) {
            if (!online) throw new Fail("该订单只支持在线支付");
            orders.add(unpaidOrder(u, b.getString("ordOrderNo")));
        } else {
            String formId = b.getString("formId");
            if (formId != null) orders.addAll(store().where("orders", o -> formId.equals(o.getString("formId")) && u.getString("id").equals(o.getString("userId"))));
            if (orders.isEmpty()) orders = place(u, b, !online);
            else if (!online || "Y".equals(orders.get(0).getString("ordPaymentStatus"))) throw new Fail("订单已提交,请到订单列表中查看");
        }
        BigDecimal price = BigDecimal.ZERO;
        List<String> nos = new ArrayList<>();
        boolean paid = online && ("CASH".equals(m) || "POS".equals(m));
        for (JSONObject o : orders) {
            price = price.add(due(o));
            nos.add(o.getString("ordOrderNo"));
            o.put("ordPaymentType", type);
            o.put("ordPaymentMethod", m);
            if (paid) {
                o.put("ordPaymentStatus", "Y");
                o.put("paymentAmount", Store.dec(o, "ordCommodityPrice"));
                o.put("billReceivedAmount", Store.dec(o, "ordCommodityPrice"));
                o.put("ordPaymentedTime", Store.now());
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("ordPaymentType", type);
        out.put("ordPaymentMethod", m);
        out.put("ordPaymentMethodName", methodName(m));
        out.put("orderNos", nos);
        out.put("commodityPrice", Store.money(price));
        out.put("orderMessage", paid || !online ? "订单已提交" : "订单已提交,请在订单列表中完成支付");
        String trade = String.join(",", nos);
        // The WeChat Pay fields are made up locally. prepayid and sign come from Java string hash
        // codes, appId is a fixed placeholder, and partnerid holds the user's id. Real WeChat Pay
        // works differently: prepayid comes back from its unified-order call, partnerid is the
        // merchant's id, and sign is computed from these fields with the merchant's key. A real
        // WeChat SDK would refuse this payload.
        if ("WXPAY".equals(m)) {
            JSONObject wx = new JSONObject(true);
            wx.put("appId", "YOUR_WECHAT_APP_ID");
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("noncestr", Long.toHexString(System.nanoTime()));
            wx.put("prepayid", "wx" + trade.hashCode());
            wx.put("partnerid", u.getString("id"));
            wx.put("sign", Integer.toHexString((trade + price).hashCode()));
            out.put("wxpayOrderinfo", wx);
        } else if ("ALIPAY".equals(m)) {
            // This string is only an unsigned query of out_trade_no, total_amount and subject.
            // Real Alipay app payment needs an order string that also carries the app id, the
            // method and biz_content, signed with the merchant's key. The Alipay SDK would not
            // start a payment from this one.
            out.put("alipayOrderinfo", "out_trade_no=" + trade + "&total_amount=" + price.setScale(2, RoundingMode.HALF_UP) + "&subject=订单支付");
        } else if ("CHINAUMS_ZFBXCX".equals(m)) {
            JSONObject p = new JSONObject(true);
            JSONObject req = new JSONObject(true);
            req.put("merOrderId", trade);
            req.put("totalAmount", price.movePointRight(2).setScale(0, RoundingMode.HALF_UP));
            p.put("appPayRequest", req.toJSONString());
            out.put("chinaumsZfbPayParam", p);
        }
        return out;
    }

    /** One APPROVING order per settled shop; stock, coupon, points and cart are taken at once. */
    private static List<JSONObject> place(JSONObject u, JSONObject b, boolean offline) {
        Settlement st = settle(u, b);
        JSONObject address = store().find("addresses", "userId", u.getString("id"));
        for (JSONObject a : store().findAll("addresses", "userId", u.getString("id"))) if (a.getBooleanValue("isDefault")) address = a;
        List<JSONObject> orders = new ArrayList<>();
        int points = st.points;
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JSONArray notes = b.getJSONArray("appPartnerListVoList");
        for (int i = 0; i < st.shops.size(); i++) {
            JSONObject shop = st.shops.get(i);
            JSONObject o = new JSONObject(true);
            o.put("ordOrderNo", "O" + day + store().nextId(""));
            o.put("userId", u.getString("id"));
            o.put("partnerId", shop.getString("partnerId"));
            o.put("formId", b.getString("formId"));
            o.put("ordOrderStatus", "APPROVING");
            o.put("ordPaymentStatus", "N");
            BigDecimal due = shop.getBigDecimal("goodsPrice").subtract(shop.getBigDecimal("discount"));
            int yuan = Math.min(points / Math.max(1, store().settings().getIntValue("integralPerYuan")), due.intValue());
            int used = yuan * Math.max(1, store().settings().getIntValue("integralPerYuan"));
            points -= used;
            o.put("ordOrderTotalPrice", shop.getBigDecimal("goodsPrice"));
            o.put("ordTotalDiscountAmount", shop.getBigDecimal("discount").add(BigDecimal.valueOf(yuan)));
            String names = shop.getString("discountNames") + (used > 0 ? (shop.getString("discountNames").isEmpty() ? "" : "+") + "积分抵扣" : "");
            o.put("ordDiscountType", names.isEmpty() ? "" : "DISCOUNT");
            o.put("ordDiscountTypeName", names);
            o.put("ordCommodityPrice", due.subtract(BigDecimal.valueOf(yuan)));
            o.put("paymentAmount", BigDecimal.ZERO);
            o.put("billReceivedAmount", BigDecimal.ZERO);
            o.put("integralUsed", used);
            o.put("userCouponId", shop.getString("userCouponId") == null ? "" : shop.getString("userCouponId"));
            o.put("ordAbnormalStatus", "NORMAL");
            o.put("ordRefundTradeNo", "");
            o.put("createTime", Store.now());
            o.put("ordPaymentedTime", "");
            String note = i < notes.size() ? notes.getJSONObject(i).getString("ordOrderNote") : null;
            o.put("ordOrderNote", note == null ? "" : note.trim());
            o.put("ordDeliveryName", address.getString("contactName"));
            o.put("ordDeliveryPhone", address.getString("contactMobile"));
            o.put("ordDeliveryAddress", address.getString("province") + address.getString("city") + address.getString("district") + address.getString("addressDetail"));
            o.put("ordDeliveryUserName", "");
            o.put("ordDeliveryUserPhone", "");
            JSONArray products = new JSONArray();
            for (Object lo : shop.getJSONArray("appSsuListVoList")) {
                JSONObject l = (JSONObject) lo;
                if (offline && l.getIntValue("ssuType") == 0) continue;
                JSONObject x = ssu(l.getString("ssuCode"));
                BigDecimal q = Store.dec(l.getJSONObject("productNum"), "quantity");
                JSONObject p = new JSONObject(true);
                for (String k : new String[]{"ssuCode", "ssuName", "ssuSkuSpecDesc", "ssuImgMain"}) p.put(k, x.getString(k));
                p.put("ssuType", x.getIntValue("ssuType"));
                p.put("buyPrice", Store.dec(x, "price"));
                p.put("salePrice", Store.dec(x, "price"));
                p.put("num", q);
                p.put("returnNum", 0);
                products.add(p);
                x.put("stock", Store.dec(x, "stock").subtract(q).max(BigDecimal.ZERO));
                JSONObject g = store().find("goods", "skuCode", x.getString("skuCode"));
                g.put("saleCount", g.getIntValue("saleCount") + q.intValue());
                if (x.getIntValue("ssuType") != 0) {
                    store().removeWhere("carts", c -> u.getString("id").equals(c.getString("userId")) && x.getString("ssuCode").equals(c.getString("ssuCode")));
                }
            }
            o.put("products", products);
            JSONObject coupon = store().find("coupons", "userCouponId", o.getString("userCouponId"));
            if (coupon != null) coupon.put("useStatus", "USED");
            if (used > 0) {
                u.put("integral", u.getIntValue("integral") - used);
                JSONObject rec = new JSONObject(true);
                rec.put("id", store().nextId("IR"));
                rec.put("userId", u.getString("id"));
                rec.put("integralType", "OUT");
                rec.put("mchIntegral", used);
                rec.put("integralStatusName", "下单抵扣");
                rec.put("mchOrderNo", o.getString("ordOrderNo"));
                rec.put("createTime", Store.now());
                store().insert("integralRecords", rec);
            }
            store().all("orders").add(o);
            orders.add(o);
        }
        return orders;
    }
}
