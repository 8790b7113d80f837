package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old API's data (routes S + "/v390/api/..."): old-system users, shops, the category tree,
 * goods with stock and purchase limits, the home page, flash sales, favourites, addresses,
 * coupons, points and orders. Seeded from seed-old.json; reset() reseeds it. Shared by the
 * old-app families (OldShopApi, OldPersonalApi) and whoever answers old routes.
 */
public final class OldStore {
    private OldStore() {
    }

    public static class User {
        public String id, phone, password, name, contactMobile, contactName, contactEmail, contactPosition,
                addressDetails, image, balance, partnerId, isDt, siteId;
        public boolean needPhoneVerify;
        /** points balance */
        public int integral;
        /** the session token issued at the last login, null before */
        public String token;
    }

    public static class Partner {
        public String id, name;
        public int partnerIntegral;
    }

    public static class Category {
        public int id;
        public String name, icon;
        public List<Category> children = new ArrayList<>();
    }

    public static class Goods {
        public String id, partnerProductId, partnerId, name, subtitle, specif, description, primeImageUrl,
                sellingPrice, partnerMarketPrice, productUnit, code;
        public int categoryId, limitStatus, limitType;
        public double storageQty, saleNum, limitNum, minimum;
        public boolean isFullCutActivity, isCouponActivity, isIntegralActivity, hot, favorable, recommend;
    }

    /** A shop's full-cut offer: orders of at least arrive take cut off. */
    public static class FullCut {
        public String partnerId;
        public double arrive, cut;
    }

    public static class Keyword {
        public String id, keywordName;
    }

    public static class Notice {
        public String id, title, contact;
    }

    /** A home page entry (banner, menu entry, image, seckill teaser, category tab). */
    public static class Child {
        public String id, name, title, picture, url, productId, partnerId;
        public int bannerType;
    }

    public static class Section {
        public String id, title;
        public int homeSectionType;
        public List<Child> childList = new ArrayList<>();
    }

    public static class Seckill {
        public String id, name, picture;
        public List<SeckillTime> times = new ArrayList<>();
    }

    /** A time slot; start and end are minutes from the time of the last reset. */
    public static class SeckillTime {
        public String seckilltimeId;
        public int startMinutes, endMinutes;
        public List<SeckillGoods> products = new ArrayList<>();

        public long startTime() {
            return seededAt + startMinutes * 60000L;
        }

        public long endTime() {
            return seededAt + endMinutes * 60000L;
        }

        /** 0 not started, 1 running, 2 over */
        public int status(long now) {
            return now < startTime() ? 0 : now < endTime() ? 1 : 2;
        }
    }

    public static class SeckillGoods {
        public String partnerProductId;
        public double activityPrice, activityQty, soldNum;
    }

    public static class Address {
        public String id, userId, name, phone, provience, city, region, addressDetail;
        public int defaultState;

        public String addressDetails() {
            return provience + city + region + addressDetail;
        }
    }

    public static class Coupon {
        public String id, userId, partnerId, couponName, cutMoney, arriveMoney, beginTime, endTime;
        /** 0 unused, 1 used, 2 expired */
        public String useStatus;
    }

    public static class PayMethod {
        public int payMethod;
        public String paymentType, payMethodName, image;
    }

    public static class OrderItem {
        public String productId, partnerProductId, name, primeImageUrl, price, specifications, issekill;
        public double qty;
    }

    public static class Order {
        public String id, orderNo, userId, partnerId, partnerName, paymentMethodName, createTime, note,
                commodityPrice, totalCost, totalDiscountAmount, deliveryName, deliveryPhone, deliveryAddress,
                deliveryPerson, deliveryPersonPhone, guid, userCouponId;
        /** see R.array.oderstuts: 1 to approve, 2 to deliver, 3 delivering, 4 done, 5 cancelled */
        public int orderStatus, paymentStatus, paymentMethod, discountType;
        public boolean integralDeduct;
        public int usedIntegral, receiveIntegral;
        public List<OrderItem> products = new ArrayList<>();
    }

    /** When the state was last seeded; flash sale slots are timed from it. */
    public static long seededAt;
    public static List<User> users;
    public static List<Partner> partners;
    public static List<Category> categories;
    public static List<Goods> goods;
    public static List<FullCut> fullCut;
    /** points worth one yuan */
    public static int integralRate;
    public static List<Keyword> hotKeywords;
    public static List<Notice> notices;
    public static List<Section> homeSections;
    public static Map<String, List<String>> bannerGoods;
    public static JSONObject openScreen;
    public static Child homeLayer;
    public static List<Seckill> seckills;
    /** user id to favourite partnerProductIds */
    public static Map<String, List<String>> favorites;
    /** user id to partnerProductId to the quantity bought so far */
    public static Map<String, Map<String, Double>> bought;
    public static List<Address> addresses;
    public static List<Coupon> coupons;
    public static List<PayMethod> payMethods;
    public static List<Order> orders;
    public static int nextId;

    static {
        reset();
    }

    /** Reseeds every old-API list from seed-old.json. */
    public static synchronized void reset() {
        JSONObject seed = JSON.parseObject(read("seed-old.json"));
        seededAt = System.currentTimeMillis();
        users = seed.getJSONArray("users").toJavaList(User.class);
        partners = seed.getJSONArray("partners").toJavaList(Partner.class);
        categories = seed.getJSONArray("categories").toJavaList(Category.class);
        goods = seed.getJSONArray("goods").toJavaList(Goods.class);
        fullCut = seed.getJSONArray("fullCut").toJavaList(FullCut.class);
        integralRate = seed.getIntValue("integralRate");
        hotKeywords = seed.getJSONArray("hotKeywords").toJavaList(Keyword.class);
        notices = seed.getJSONArray("notices").toJavaList(Notice.class);
        homeSections = seed.getJSONArray("homeSections").toJavaList(Section.class);
        bannerGoods = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : seed.getJSONObject("bannerGoods").entrySet()) {
            bannerGoods.put(e.getKey(), JSON.parseArray(JSON.toJSONString(e.getValue()), String.class));
        }
        openScreen = seed.getJSONObject("openScreen");
        homeLayer = seed.getObject("homeLayer", Child.class);
        seckills = seed.getJSONArray("seckills").toJavaList(Seckill.class);
        favorites = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : seed.getJSONObject("favorites").entrySet()) {
            favorites.put(e.getKey(), new ArrayList<>(JSON.parseArray(JSON.toJSONString(e.getValue()), String.class)));
        }
        bought = new LinkedHashMap<>();
        JSONObject b = seed.getJSONObject("bought");
        for (String uid : b.keySet()) {
            Map<String, Double> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : b.getJSONObject(uid).entrySet()) {
                m.put(e.getKey(), new BigDecimal(e.getValue().toString()).doubleValue());
            }
            bought.put(uid, m);
        }
        addresses = seed.getJSONArray("addresses").toJavaList(Address.class);
        coupons = seed.getJSONArray("coupons").toJavaList(Coupon.class);
        payMethods = seed.getJSONArray("payMethods").toJavaList(PayMethod.class);
        orders = seed.getJSONArray("orders").toJavaList(Order.class);
        nextId = 1000;
    }

    static String read(String name) {
        try (InputStream in = OldStore.class.getResourceAsStream("/stubserver/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    public static synchronized String newId(String prefix) {
        return prefix + (++nextId);
    }

    public static User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public static User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose id and token a request carries (uId and endClientToken), else null. */
    public static User session(String uId, String token) {
        User u = user(uId);
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    public static Partner partner(String id) {
        for (Partner p : partners) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Goods by partnerProductId. */
    public static Goods goods(String partnerProductId) {
        for (Goods g : goods) {
            if (g.partnerProductId.equals(partnerProductId)) {
                return g;
            }
        }
        return null;
    }

    public static Goods goodsById(String productId) {
        for (Goods g : goods) {
            if (g.id.equals(productId)) {
                return g;
            }
        }
        return null;
    }

    public static Category category(int id) {
        List<Category> all = new ArrayList<>(categories);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).id == id) {
                return all.get(i);
            }
            all.addAll(all.get(i).children);
        }
        return null;
    }

    /** The ids of a category and everything under it. */
    public static List<Integer> subtree(int id) {
        List<Integer> ids = new ArrayList<>();
        Category c = category(id);
        if (c != null) {
            ids.add(c.id);
            for (Category child : c.children) {
                ids.addAll(subtree(child.id));
            }
        }
        return ids;
    }

    public static Seckill seckill(String id) {
        for (Seckill s : seckills) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** The running flash-sale entry of a product, or null. */
    public static SeckillGoods runningSeckill(String partnerProductId) {
        long now = System.currentTimeMillis();
        for (Seckill s : seckills) {
            for (SeckillTime t : s.times) {
                if (t.status(now) == 1) {
                    for (SeckillGoods g : t.products) {
                        if (g.partnerProductId.equals(partnerProductId)) {
                            return g;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static List<String> favorites(String userId) {
        List<String> list = favorites.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            favorites.put(userId, list);
        }
        return list;
    }

    public static Map<String, Double> bought(String userId) {
        Map<String, Double> m = bought.get(userId);
        if (m == null) {
            m = new LinkedHashMap<>();
            bought.put(userId, m);
        }
        return m;
    }

    public static Address defaultAddress(String userId) {
        Address first = null;
        for (Address a : addresses) {
            if (a.userId.equals(userId)) {
                if (a.defaultState == 1) {
                    return a;
                }
                if (first == null) {
                    first = a;
                }
            }
        }
        return first;
    }

    public static Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Money as the old API writes it: two decimals. */
    public static String money(double v) {
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
