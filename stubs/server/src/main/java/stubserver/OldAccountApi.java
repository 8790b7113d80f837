package stubserver;

import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Fail;

/**
 * Old API accounts (users with oldSystem true): SMS code, login by password ("type" 0) or SMS code
 * ("type" 1), the phone check some accounts need after a password login, and password reset.
 * Replies are flat: the login fields sit beside "state".
 */
final class OldAccountApi {
    private OldAccountApi() {
    }

    static void register(StubServer s) {
        s.oldApi("/api/common/sendCode", r -> {
            Accounts.sendCode(oldUser(r.get("phone")).getString("mobile"), "old");
            JSONObject o = new JSONObject();
            o.put("messageContent", "验证码已发送");
            return o;
        });
        s.oldApi("/api/user/login", r -> {
            JSONObject u = oldUser(r.get("phone"));
            if ("1".equals(r.get("type"))) {
                Accounts.checkCode(u.getString("mobile"), "old", r.get("code", "").trim());
            } else {
                if (!r.get("code", "").equals(u.getString("password"))) throw new Fail("账号或密码错误");
                if (u.getBooleanValue("needPhoneVerify")) {
                    JSONObject o = new JSONObject();
                    o.put("needPhoneVerify", true);
                    return o;
                }
            }
            return session(u);
        });
        s.oldApi("/api/user/loginVerifyCodeConfirm", r -> {
            JSONObject u = oldUser(r.get("phone"));
            Accounts.checkCode(u.getString("mobile"), "old", r.get("code", "").trim());
            return session(u);
        });
        s.oldApi("/api/user/retrievePassword", r -> {
            JSONObject u = oldUser(r.get("phone"));
            if (r.get("pwd", "").isEmpty()) throw new Fail("请输入新密码");
            Accounts.checkCode(u.getString("mobile"), "old", r.get("code", "").trim());
            u.put("password", r.get("pwd"));
            Accounts.logoutAll(u);
            JSONObject o = new JSONObject();
            o.put("messageContent", "密码修改成功");
            return o;
        });
    }

    /** The old-system user with this account or mobile, else refused. */
    private static JSONObject oldUser(String account) {
        JSONObject u = Accounts.byAccount(account == null ? "" : account.trim());
        if (u == null || !u.getBooleanValue("oldSystem")) throw new Fail("该账号不存在");
        return u;
    }

    /** Opens a session: the flat login reply. */
    private static JSONObject session(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("token", Accounts.login(u));
        o.put("id", u.getString("id"));
        o.put("name", u.getString("name"));
        o.put("partnerId", u.getString("partnerId"));
        o.put("contactMobile", u.getString("mobile"));
        o.put("image", u.getString("image"));
        o.put("isDt", u.getString("isDt"));
        o.put("siteId", u.getString("siteId"));
        o.put("needPhoneVerify", false);
        return o;
    }
}
