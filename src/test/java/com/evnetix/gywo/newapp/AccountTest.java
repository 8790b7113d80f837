/*
 * Runs the new app's account screens against the stub server as a user would: registering a
 * merchant from the login screen, the field and code checks of registration, the settings pages
 * and logout, a password change by SMS code, and a request to cancel the account. The image and
 * SMS codes are read straight from the stub store through code(), so no code has to be guessed.
 * Activity results are passed back by hand with returnResult, and each test ends by checking the
 * stored user record as well as the screens.
 */
package com.evnetix.gywo.newapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.a_new.activity.person.EditPasswordActivity;
import com.evnetix.gywo.a_new.activity.person.SettingActivity;
import com.evnetix.gywo.a_new.activity.person.UnRegisterActivity;
import com.evnetix.gywo.a_new.activity.register.RegisterActivity;
import com.evnetix.gywo.a_new.activity.register.RegisterSelectPartnerActivity;
import com.evnetix.gywo.a_new.activity.register.RegisterSucceedActivity;
import com.evnetix.gywo.staticclass.UserShared;
import com.mrwujay.cascade.activity.SelectLocationActivity;
import com.nortalin.sdk.util.SharedUtil;

import org.junit.Test;

import stubserver.StubServer;

/** The new app's account jobs: register a merchant, settings, change password, cancel the account. */
public class AccountTest extends NewAppTest {

    /**
     * Returns the latest code issued for a number. The captchas collection is keyed by phone and
     * every other collection by mobile. It fails the test if nothing has been issued yet, so call
     * it only after the screen has asked for a code.
     */
    private static String code(String coll, String mobile) {
        JSONObject c = StubServer.store().find(coll, coll.equals("captchas") ? "phone" : "mobile", mobile);
        assertNotNull(c);
        return c.getString("code");
    }

    @Test
    public void registerMerchantFromLoginScreen() {
        LoginNewActivity login = startApp();
        click(login, R.id.tv_register);
        MsWebActivity agreement = (MsWebActivity) next();
        agreement.agree(); // the register page's "agree" button calls the page interface
        RegisterActivity reg = (RegisterActivity) next();
        type(reg, R.id.et_name, "新开小馆");
        type(reg, R.id.et_contactName, "钱七");

        click(reg, R.id.tv_select_partner);
        // Tapping the site picker with no area chosen shows this toast, yet the area picker still
        // opens next.
        assertEquals("请先选择省市区", toast());
        SelectLocationActivity area = (SelectLocationActivity) next();
        ListView areas = findList(area);
        pick(areas, "广东省");
        pick(areas, "广州市");
        pick(areas, "天河区");
        // returnResult asserts that the picker has finished itself, then passes its result to the
        // registration screen, which fills in the address.
        returnResult(reg, area);
        assertEquals("广东省,广州市,天河区", ((TextView) reg.findViewById(R.id.tv_select_address)).getText().toString());

        click(reg, R.id.tv_select_partner);
        RegisterSelectPartnerActivity partners = (RegisterSelectPartnerActivity) next();
        ListView lv = partners.findViewById(R.id.lv);
        // Two sites serve the chosen district.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        type(partners, R.id.et_msg, "无此站点"); // a name no site has: the earlier list goes
        await(() -> lv.getAdapter().getCount() == 0);
        type(partners, R.id.et_msg, "");
        // Clearing the filter brings both sites back.
        await(() -> lv.getAdapter().getCount() == 2);
        click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv)); // 广州站 - 粮油总汇
        returnResult(reg, partners);
        // The chosen site is shown with the shop first and the site second, the reverse of the
        // row's text.
        assertEquals("粮油总汇 - 广州站", ((TextView) reg.findViewById(R.id.tv_select_partner)).getText().toString());

        type(reg, R.id.et_phone, "13912345678"); // 11 digits fetch the image captcha
        await(() -> captcha(reg) != null);
        // The image captcha is read from the store, where the app requested it once the phone
        // reached 11 digits.
        type(reg, R.id.et_image_code, code("captchas", "13912345678"));
        click(reg, R.id.tv_send_code);
        await(() -> StubServer.store().find("smsCodes", "mobile", "13912345678") != null);
        type(reg, R.id.et_code, code("smsCodes", "13912345678"));
        click(reg, R.id.iv_next);
        // Reaching the success screen means the SMS code was accepted and the user was created.
        assertTrue(next() instanceof RegisterSucceedActivity);

        JSONObject u = StubServer.store().find("users", "mobile", "13912345678");
        assertEquals("新开小馆", u.getString("name"));
        assertEquals("P2", u.getString("partnerId"));
        // The new user is linked to partner P2 and to district 440106, the code stored for the
        // picked area.
        assertEquals("440106", u.getString("districtId"));
        // Results pass back in reverse order: registration to the agreement page, then the
        // agreement page to login, which fills in the new phone number.
        returnResult(agreement, reg);
        returnResult(login, agreement);
        assertEquals("13912345678", ((EditText) login.findViewById(R.id.et_name)).getText().toString());
    }

    /** The image captcha the screen shows (null before one arrived). */
    private static Object captcha(Activity reg) {
        return ((ImageView) reg.findViewById(R.id.iv_image_code)).getDrawable();
    }

    private static ListView findList(Activity a) {
        // Only the direct children of the content view's first child are searched, so the list
        // must sit at that level.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof ListView) return (ListView) root.getChildAt(i);
        throw new AssertionError("no list");
    }

    @Test
    public void registerChecksFieldsAndCodes() {
        // Started directly, with no site chosen, so the checks fire in order: name, contact, then
        // site.
        RegisterActivity reg = launch(RegisterActivity.class);
        click(reg, R.id.iv_next);
        assertEquals("请输入商户名称", toast());
        type(reg, R.id.et_name, "新开小馆");
        click(reg, R.id.iv_next);
        assertEquals("请输入联系人", toast());
        type(reg, R.id.et_contactName, "钱七");
        click(reg, R.id.iv_next);
        assertEquals("请选择站点店铺", toast());
        click(reg, R.id.iv_image_code);
        assertEquals("请输入手机号接收图形验证码", toast());
        type(reg, R.id.et_phone, "1391234");
        click(reg, R.id.iv_image_code);
        // A seven-digit number is refused before any captcha is requested.
        assertEquals("请输入11位手机号码", toast());
        type(reg, R.id.et_phone, "13800000002"); // already registered
        await(() -> captcha(reg) != null);
        click(reg, R.id.tv_send_code);
        // With the captcha shown but none typed, no SMS code is requested.
        assertEquals("请输入图形验证码", toast());
        type(reg, R.id.et_image_code, "0000x");
        click(reg, R.id.tv_send_code);
        // The current drawable is kept so that a new captcha can be detected by identity.
        Object first = captcha(reg);
        press(dialog("图形验证码错误"), DialogInterface.BUTTON_POSITIVE);
        // Confirming the error clears the typed code and a new captcha is requested.
        assertEquals("", ((EditText) reg.findViewById(R.id.et_image_code)).getText().toString());
        await(() -> captcha(reg) != first); // a new captcha is shown
        type(reg, R.id.et_image_code, code("captchas", "13800000002"));
        click(reg, R.id.tv_send_code);
        // A correct captcha for a registered number ends in this dialog, and the store gets no SMS
        // code for that number.
        dialog("该手机号已注册,请直接登录");
        assertNull(StubServer.store().find("smsCodes", "mobile", "13800000002"));
    }

    @Test
    public void settingsShowPagesAndLogOut() {
        HomeActivity home = home();
        click(home, R.id.rb_five);
        SettingActivity settings = (SettingActivity) open(home, R.id.iv_setting);
        // The settings screen shows the app version, 6.1.0.
        assertTrue(texts(settings).contains("v6.1.0"));
        MsWebActivity page = (MsWebActivity) open(settings, R.id.ll_xieyishuoming);
        android.webkit.WebView web = page.findViewById(R.id.wView);
        // The agreement page is loaded with the session token appended to its URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://static.portal.example/pages/user.html?token="));
        // a link on the page's own site opens in the page; one to another site goes to the system, not into the page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://static.portal.example/pages/about.html");
        assertEquals("https://static.portal.example/pages/about.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html");
        assertEquals("https://static.portal.example/pages/about.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/page.html", shadowOf(page).getNextStartedActivity().getDataString());
        // The about page is not loaded here. Its URL is passed to the page as the webUrl extra.
        assertTrue(open(settings, R.id.ll_guanyuwomen).getIntent().getStringExtra("webUrl").endsWith("/about.html"));
        click(settings, R.id.ll_jianchagengxin);
        // With the seeded version record the check finds nothing newer.
        await(() -> "已经是最新版本了".equals(toast()));
        // Raising the servicer record's versionCode to 105 makes the next check offer an update,
        // which the right button then skips.
        StubServer.store().find("versions", "appClientsType", "servicer").put("versionCode", 105);
        click(settings, R.id.ll_jianchagengxin);
        press(dialog("本次版本:6.1.0"), DialogInterface.BUTTON_POSITIVE); // 跳过本次
        click(settings, R.id.tv_next);
        // Here the left button confirms the logout.
        pressLeft("您确定要退出吗？");
        assertTrue(next() instanceof LoginNewActivity);
        // Logout clears the token in memory and in shared preferences, and finishes the home
        // screen.
        assertNull(settings.app.token);
        assertTrue(home.isFinishing());
        assertEquals("", SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, ""));
    }

    @Test
    public void changePasswordBySmsCode() {
        HomeActivity home = home();
        click(home, R.id.rb_five);
        EditPasswordActivity edit = (EditPasswordActivity) open(open(home, R.id.rl_user_info), R.id.rl_updat_password);
        click(edit, R.id.tv_send_code);
        // With no phone typed, no code is sent.
        assertEquals("请输入手机号接收验证码", toast());
        type(edit, R.id.et_phone, "13800000001");
        click(edit, R.id.tv_send_code);
        // Once a code is sent the button counts down, and a tap during the countdown is refused.
        await(() -> ((TextView) edit.findViewById(R.id.tv_send_code)).getText().toString().equals("59s "));
        click(edit, R.id.tv_send_code);
        assertEquals("您操作得太频繁了,请稍等", toast());
        type(edit, R.id.et_code, code("smsCodes", "13800000001"));
        click(edit, R.id.tv_next);
        // A valid code alone is not enough, because an empty password is refused.
        assertEquals("密码不能为空", toast());
        type(edit, R.id.et_password, "654321");
        click(edit, R.id.tv_next);
        // The change ends the session, so the right button leads to login. The stored password is
        // already 654321.
        press(dialog("修改密码成功,重新登录"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("654321", user("U1").getString("password"));

        LoginNewActivity login = (LoginNewActivity) next();
        type(login, R.id.et_name, "merchant01");
        // The old password is refused and the new one opens home.
        type(login, R.id.et_password, "123456");
        click(login, R.id.iv_next);
        dialog("账号或密码错误");
        type(login, R.id.et_password, "654321");
        click(login, R.id.iv_next);
        assertTrue(next() instanceof HomeActivity);
    }

    @Test
    public void applyToCancelAccount() {
        HomeActivity home = home();
        click(home, R.id.rb_five);
        SettingActivity settings = (SettingActivity) open(home, R.id.iv_setting);
        UnRegisterActivity un = (UnRegisterActivity) open(settings, R.id.ll_unregister);
        click(un, R.id.tv_next);
        // An empty reason is refused before any confirmation is asked for.
        assertEquals("请填写注销原因", toast());
        type(un, R.id.et_msg, "店铺转让");
        click(un, R.id.tv_next);
        pressLeft("您确定提交注销账号申请吗");
        dialog("申请已成功提交,等待审核");
        // The request is stored on U1 as APPLY together with the reason typed.
        assertEquals("APPLY", user("U1").getString("mchProcess"));
        assertEquals("店铺转让", user("U1").getString("mchApplyRemark"));

        UnRegisterActivity again = (UnRegisterActivity) open(settings, R.id.ll_unregister);
        // A second visit loads the pending state and shows it once the reply arrives.
        await(() -> again.findViewById(R.id.tv_mchProcess).getVisibility() == android.view.View.VISIBLE);
        assertTrue(((TextView) again.findViewById(R.id.tv_mchProcess)).getText().toString().contains("申请中"));
        type(again, R.id.et_msg, "再次申请");
        click(again, R.id.tv_next);
        // While the state is APPLY a new request is refused and the screen stays open.
        assertEquals("当前状态不可提交，请稍等", toast());
        assertFalse(again.isFinishing());
    }
}
