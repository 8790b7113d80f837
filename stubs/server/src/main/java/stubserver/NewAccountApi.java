package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * New API accounts: login by password or SMS code, merchant registration (image captcha, SMS
 * code, partner list), the merchant's own info and avatar, password change by SMS code and the
 * application to cancel the account.
 */
final class NewAccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private NewAccountApi() {
    }

    static void register(StubServer s) {
        s.newApi("/api/common/account/login", NewAccountApi::login);
        s.newApi("/api/common/account/mobile_code", r -> {
            String mobile = r.get("mobile", "").trim();
            if (store().find("users", "mobile", mobile) == null) throw new Fail("该手机号未注册");
            Accounts.sendCode(mobile, "login");
            return new JSONObject();
        });
        s.newApi("/api/common/account/imgCode", NewAccountApi::imageCode);
        s.newApi("/api/common/account/mobileRegisterCode", r -> {
            String mobile = r.get("mobile", "").trim();
            checkCaptcha(r.get("verifySign"), r.get("code"), mobile);
            if (store().find("users", "mobile", mobile) != null) throw new Fail("该手机号已注册,请直接登录");
            Accounts.sendCode(mobile, "register");
            return new JSONObject();
        });
        s.newApi("/api/common/account/getPartnerList", NewAccountApi::partners);
        s.newApi("/api/common/account/insert", NewAccountApi::insert);
        s.newApi("/api/app/merchant/mchinfo/findLoginMchInfo", r -> mchInfo(Accounts.newUser(r)));
        s.newApi("/api/app/merchant/mchinfo/updateLoginMchImage", r -> {
            JSONObject u = Accounts.newUser(r);
            String image = r.get("image", "");
            if (!store().files.containsKey(image)) throw new Fail("图片不存在,请重新上传");
            u.put("image", image);
            return new JSONObject();
        });
        s.newApi("/api/app/merchant/mchinfo/mobileCode", r -> {
            String mobile = ownMobile(Accounts.newUser(r), r.get("mobile"));
            Accounts.sendCode(mobile, "password");
            return new JSONObject();
        });
        s.newApi("/api/app/merchant/mchinfo/updatePwd", r -> {
            JSONObject u = Accounts.newUser(r);
            String mobile = ownMobile(u, r.get("mobile"));
            if (r.get("pwd", "").trim().isEmpty()) throw new Fail("密码不能为空");
            Accounts.checkCode(mobile, "password", r.get("code", "").trim());
            u.put("password", r.get("pwd").trim());
            Accounts.logoutAll(u);
            return new JSONObject();
        });
        s.newApi("/api/app/merchant/mchinfo/cannelQuery", r -> {
            JSONObject u = Accounts.newUser(r), d = new JSONObject(true);
            for (String k : new String[]{"mchApplyRemark", "mchProcess", "mchProcessTime", "mchProcessAdvise"}) d.put(k, u.getString(k) == null ? "" : u.getString(k));
            return d;
        });
        s.newApi("/api/app/merchant/mchinfo/cannelApply", r -> {
            JSONObject u = Accounts.newUser(r);
            String remark = r.get("mchApplyRemark", "").trim();
            if (remark.isEmpty()) throw new Fail("请填写注销原因");
            if ("APPLY".equals(u.getString("mchProcess"))) throw new Fail("注销申请审核中,请勿重复提交");
            if ("APPROVED".equals(u.getString("mchProcess"))) throw new Fail("账号已注销");
            u.put("mchApplyRemark", remark);
            u.put("mchProcess", "APPLY");
            u.put("mchProcessTime", Store.now());
            u.put("mchProcessAdvise", "");
            return new JSONObject();
        });
    }

    private static Store store() {
        return StubServer.store();
    }

    /** flag "1": account (or mobile) and password; flag "2": mobile and the SMS code sent to it. */
    private static Object login(Req r) {
        String account = r.get("account", "").trim(), password = r.get("password", "").trim();
        if (account.isEmpty()) throw new Fail("请输入用户名或者手机");
        if (password.isEmpty()) throw new Fail("请输入密码或者验证码");
        boolean sms = "2".equals(r.get("flag"));
        JSONObject u;
        if (sms) {
            u = store().find("users", "mobile", account);
            if (u == null) throw new Fail("该手机号未注册");
            Accounts.checkCode(account, "login", password);
        } else {
            u = Accounts.byAccount(account);
            if (u == null || !password.equals(u.getString("password"))) throw new Fail("账号或密码错误");
        }
        if ("APPROVED".equals(u.getString("mchProcess"))) throw new Fail("该账号已注销");
        JSONObject d = new JSONObject(true);
        d.put("showPrice", u.getBooleanValue("showPrice"));
        d.put("orderPay", u.getBooleanValue("orderPay"));
        if (!sms && u.getBooleanValue("smsLogin")) {
            d.put("open", true);
            d.put("oldSystem", "");
            return d;
        }
        d.put("open", false);
        String token = Accounts.login(u);
        if (u.getBooleanValue("oldSystem")) {
            d.put("oldSystem", "true");
            JSONObject c = new JSONObject(true);
            c.put("token", token);
            c.put("id", u.getString("id"));
            c.put("siteId", u.getString("siteId"));
            c.put("partnerId", u.getString("partnerId"));
            c.put("name", u.getString("name"));
            c.put("contactMobile", u.getString("mobile"));
            c.put("image", u.getString("image"));
            c.put("isDt", u.getString("isDt"));
            d.put("endClientInfo", c);
        } else {
            d.put("oldSystem", "false");
            JSONObject m = new JSONObject(true);
            m.put("mchAppToken", token);
            m.put("mchId", u.getString("id"));
            m.put("mchSiteId", u.getString("siteId"));
            m.put("mchName", u.getString("name"));
            m.put("mchContactName", u.getString("contactName"));
            m.put("mchContactMobile", u.getString("mobile"));
            m.put("mchImage", u.getString("image"));
            d.put("mchVO", m);
        }
        return d;
    }

    /** A 4-digit image captcha for the phone: {body: base64 PNG, verifySign}. */
    private static Object imageCode(Req r) {
        String phone = r.get("phone", "").trim();
        if (phone.length() != 11) throw new Fail("请输入11位手机号码");
        JSONObject c = new JSONObject(true);
        c.put("verifySign", UUID.randomUUID().toString().replace("-", ""));
        c.put("phone", phone);
        c.put("code", String.format("%04d", RANDOM.nextInt(10000)));
        store().removeWhere("captchas", x -> phone.equals(x.getString("phone")));
        store().insert("captchas", c);
        StubServer.log("image captcha for " + phone + ": " + c.getString("code"));
        JSONObject d = new JSONObject(true);
        d.put("body", Base64.getEncoder().encodeToString(Png.digits(c.getString("code"))));
        d.put("verifySign", c.getString("verifySign"));
        return d;
    }

    private static JSONObject checkCaptcha(String verifySign, String code, String phone) {
        JSONObject c = store().find("captchas", "verifySign", verifySign);
        if (c == null || !c.getString("code").equals(code == null ? "" : code.trim())) throw new Fail("图形验证码错误");
        if (!c.getString("phone").equals(phone)) throw new Fail("手机号与图形验证码不符,请重新获取");
        return c;
    }

    /** Sites and their partners, by province (districtId) and a part of the site or partner name. */
    private static Object partners(Req r) {
        String name = r.get("siteName", ""), province = r.get("districtId", "");
        JSONArray out = new JSONArray();
        for (JSONObject p : store().all("partners")) {
            JSONObject site = store().find("sites", "id", p.getString("siteId"));
            if (site == null || !province.isEmpty() && !province.equals(site.getString("provinceId"))) continue;
            if (!name.isEmpty() && !site.getString("siteName").contains(name) && !p.getString("partnerName").contains(name)) continue;
            JSONObject o = new JSONObject(true);
            o.put("siteId", site.getString("id"));
            o.put("siteName", site.getString("siteName"));
            o.put("partnerId", p.getString("id"));
            o.put("partnerName", p.getString("partnerName"));
            out.add(o);
        }
        return out;
    }

    /** Registration: checks the image captcha and SMS code, then the merchant account exists. */
    private static Object insert(Req r) {
        JSONObject b = r.data();
        String phone = b.getString("phone") == null ? "" : b.getString("phone").trim();
        if (isEmpty(b, "name")) throw new Fail("请输入商户名称");
        if (isEmpty(b, "contactName")) throw new Fail("请输入联系人");
        JSONObject partner = store().find("partners", "id", b.getString("partnerId"));
        if (partner == null || !partner.getString("siteId").equals(b.getString("siteId"))) throw new Fail("请选择站点店铺");
        JSONObject captcha = checkCaptcha(b.getString("verifySign"), b.getString("code"), phone);
        if (store().find("users", "mobile", phone) != null) throw new Fail("该手机号已注册,请直接登录");
        Accounts.checkCode(phone, "register", b.getString("noteCode") == null ? "" : b.getString("noteCode").trim());
        store().remove("captchas", captcha);
        JSONObject u = new JSONObject(true);
        u.put("id", store().nextId("U"));
        u.put("account", phone);
        u.put("mobile", phone);
        u.put("oldSystem", false);
        u.put("name", b.getString("name").trim());
        u.put("contactName", b.getString("contactName").trim());
        u.put("image", "");
        u.put("siteId", partner.getString("siteId"));
        u.put("partnerId", partner.getString("id"));
        for (String k : new String[]{"Province", "City", "District"}) {
            u.put(k.toLowerCase(), b.getString("mch" + k));
            u.put(k.toLowerCase() + "Id", b.getString("mch" + k + "Id"));
        }
        u.put("addressDetail", b.getString("address") == null ? "" : b.getString("address"));
        u.put("showPrice", true);
        u.put("orderPay", true);
        u.put("smsLogin", false);
        u.put("integral", 0);
        u.put("createTime", Store.now());
        store().insert("users", u);
        JSONObject a = new JSONObject(true);
        a.put("userId", u.getString("id"));
        a.put("contactName", u.getString("contactName"));
        a.put("contactMobile", phone);
        for (String k : new String[]{"province", "city", "district", "addressDetail"}) a.put(k, u.getString(k));
        a.put("isDefault", true);
        store().insert("addresses", a);
        JSONObject d = new JSONObject(true);
        d.put("mchId", u.getString("id"));
        return d;
    }

    private static JSONObject mchInfo(JSONObject u) {
        JSONObject d = new JSONObject(true);
        d.put("mchImage", u.getString("image"));
        d.put("mchName", u.getString("name"));
        d.put("mchContactName", u.getString("contactName"));
        d.put("mchContactMobile", u.getString("mobile"));
        StringBuilder address = new StringBuilder();
        for (String k : new String[]{"province", "city", "district", "addressDetail"}) if (u.getString(k) != null) address.append(u.getString(k));
        d.put("mchAddressDetail", address.toString());
        return d;
    }

    /** The logged-in merchant's own mobile, else refused. */
    private static String ownMobile(JSONObject u, String mobile) {
        mobile = mobile == null ? "" : mobile.trim();
        if (mobile.isEmpty()) throw new Fail("手机号不能为空");
        if (!mobile.equals(u.getString("mobile"))) throw new Fail("请输入账号绑定的手机号");
        return mobile;
    }

    private static boolean isEmpty(JSONObject b, String key) {
        return b.getString(key) == null || b.getString(key).trim().isEmpty();
    }
}
