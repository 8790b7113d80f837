package com.evnetix.gywo.newapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.AppTest;
import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.plash.PlashActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/**
 * The new app's flows as a user drives them: launcher, login, taps, typing, dialogs. A tall screen
 * lets the lists lay out every row.
 */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class NewAppTest extends AppTest {

    /** The launcher with nobody logged in: the splash screen opens the login screen. */
    static LoginNewActivity startApp() {
        launch(PlashActivity.class);
        return (LoginNewActivity) nextLater();
    }

    /** Launcher, then log in with account and password: the home screen. */
    static HomeActivity home(String account, String password) {
        LoginNewActivity login = startApp();
        type(login, R.id.et_name, account);
        type(login, R.id.et_password, password);
        click(login, R.id.iv_next);
        return (HomeActivity) next();
    }

    /** The seeded merchant U1 (cart: 12 x S1001 and 2 x S4001 of shop P1). */
    static HomeActivity home() {
        return home("merchant01", "123456");
    }

    /** The shown view with the id (hidden tabs hold views with the same ids). */
    static View find(Activity a, int id) {
        View v = shown(a.getWindow().getDecorView(), id);
        if (v == null) throw new AssertionError("not shown: " + a.getResources().getResourceEntryName(id));
        return v;
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) find(a, id)).setText(text);
        idle();
    }

    static void click(Activity a, int id) {
        click(find(a, id));
    }

    private static long lastClick;

    /** A tap; xUtils drops a click that comes within 300 ms (wall clock) of the one before. */
    static void click(View v) {
        long wait = lastClick + 310 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        v.performClick();
        lastClick = System.currentTimeMillis();
        idle();
    }

    /** Like next(), for a screen the app starts after a delay (the clock moves on while waiting). */
    static Activity nextLater() {
        await(() -> {
            idleFor(200);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return next();
    }

    /** Taps a view that opens another screen, and shows that screen. */
    static Activity open(Activity a, int id) {
        click(a, id);
        return next();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the item whose text is shown, in a list (e.g. the area picker). */
    static void pick(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a dialog with the message, then returns it. */
    static AlertDialog dialog(String message) {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(message));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a dialog button (BUTTON_NEGATIVE is DialogUtils' left button, BUTTON_POSITIVE its right). */
    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    static void pressLeft(String message) {
        press(dialog(message), DialogInterface.BUTTON_NEGATIVE);
    }

    /** The view with the id in the same row (nearest enclosing group) as the shown text. */
    static View near(View root, String text, int id) {
        View t = withText(root, text);
        if (t == null) throw new AssertionError("not shown: " + text);
        for (View v = t; v.getParent() instanceof View; v = (View) v.getParent()) {
            View found = v.findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("nothing near " + text);
    }

    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    /** The cart lines of the seeded merchant on the server: ssuCode to quantity. */
    static String cart() {
        StringBuilder b = new StringBuilder();
        for (JSONObject c : StubServer.store().findAll("carts", "userId", "U1")) b.append(c.getString("ssuCode")).append('=').append(c.getBigDecimal("quantity").stripTrailingZeros().toPlainString()).append(' ');
        return b.toString().trim();
    }

    static JSONObject user(String id) {
        return StubServer.store().find("users", "id", id);
    }
}
