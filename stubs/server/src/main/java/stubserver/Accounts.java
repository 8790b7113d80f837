package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Sessions and SMS codes, shared by the families. Collections: "users", "sessions" {token, userId,
 * createTime, expired?}, "smsCodes" {mobile, purpose, code, time(ms)}.
 */
public final class Accounts {
    /** How long an SMS code stays good. */
    static final long CODE_MILLIS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    private static Store store() {
        return StubServer.store();
    }

    /** The user whose account or mobile is the given text (null when none). */
    public static JSONObject byAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        JSONObject u = store().find("users", "account", account);
        return u != null ? u : store().find("users", "mobile", account);
    }

    /** Opens a session for the user and returns its token. */
    public static String login(JSONObject user) {
        JSONObject s = new JSONObject(true);
        s.put("token", UUID.randomUUID().toString().replace("-", ""));
        s.put("userId", user.getString("id"));
        s.put("createTime", Store.now());
        store().insert("sessions", s);
        return s.getString("token");
    }

    /** Ends every session of the user (e.g. after a password change). */
    public static void logoutAll(JSONObject user) {
        store().removeWhere("sessions", s -> user.getString("id").equals(s.getString("userId")));
    }

    private static JSONObject session(String token) {
        return token == null || token.isEmpty() ? null : store().find("sessions", "token", token);
    }

    /** New API: the user of the "token" header, else 401 (the app's re-login dialog). */
    public static JSONObject newUser(Req r) {
        JSONObject s = session(r.header("token"));
        JSONObject u = s == null || s.getBooleanValue("expired") ? null : store().find("users", "id", s.getString("userId"));
        if (u == null) throw new Fail("401", "登录已失效,请重新登录");
        return u;
    }

    /** Old API: the user of the "endClientToken" field, else tokenError / tokenInvalid. */
    public static JSONObject oldUser(Req r) {
        JSONObject s = session(r.get("endClientToken"));
        JSONObject u = s == null ? null : store().find("users", "id", s.getString("userId"));
        if (u == null) throw new Fail("tokenError", "登录信息无效,请重新登录");
        if (s.getBooleanValue("expired")) throw new Fail("tokenInvalid", "登录已过期,请重新登录");
        return u;
    }

    /** Issues a fresh 6-digit code for the mobile and purpose (replacing older ones). */
    public static String sendCode(String mobile, String purpose) {
        if (mobile == null || mobile.isEmpty()) throw new Fail("请输入手机号");
        store().removeWhere("smsCodes", c -> mobile.equals(c.getString("mobile")) && purpose.equals(c.getString("purpose")));
        JSONObject c = new JSONObject(true);
        c.put("mobile", mobile);
        c.put("purpose", purpose);
        c.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        c.put("time", System.currentTimeMillis());
        store().insert("smsCodes", c);
        StubServer.log("SMS to " + mobile + " (" + purpose + "): " + c.getString("code"));
        return c.getString("code");
    }

    /** Checks and uses up a code issued by {@link #sendCode}; refuses with the reason. */
    public static void checkCode(String mobile, String purpose, String code) {
        JSONObject c = null;
        for (JSONObject x : store().findAll("smsCodes", "mobile", mobile)) if (purpose.equals(x.getString("purpose"))) c = x;
        if (c == null) throw new Fail("请先获取短信验证码");
        if (System.currentTimeMillis() - c.getLongValue("time") > CODE_MILLIS) throw new Fail("验证码已过期,请重新获取");
        if (!c.getString("code").equals(code)) throw new Fail("验证码错误");
        store().remove("smsCodes", c);
    }
}
