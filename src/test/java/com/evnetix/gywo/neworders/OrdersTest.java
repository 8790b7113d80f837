package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.AppTest;
import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.plash.PlashActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

/** Helpers of the order, return, history, message, points and "me" tab job tests. */
public abstract class OrdersTest extends AppTest {

    /** From the launcher through the login of merchant01 to the home screen. */
    static HomeActivity home() {
        launch(PlashActivity.class);
        Activity login = nextScreen();
        assertTrue(login instanceof LoginNewActivity);
        ((EditText) login.findViewById(R.id.et_name)).setText("merchant01");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        click(login.findViewById(R.id.iv_next));
        return (HomeActivity) nextScreen();
    }

    /** The home screen with its "me" tab showing. */
    static HomeActivity me() {
        HomeActivity home = home();
        click(home.findViewById(R.id.rb_five));
        await(() -> home.findViewById(R.id.ll_top_group).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Taps a view of the home screen (or its "me" tab) and shows the screen it opens. */
    static Activity open(HomeActivity home, int id) {
        click(home.findViewById(id));
        return nextScreen();
    }

    /** Runs requests and timers until the app opens another screen, and shows it. */
    static Activity nextScreen() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> {
            idleFor(100);
            Intent intent = app.peekNextStartedActivity();
            // permission requests and the dialler are no screens of the app
            while (intent != null && intent.getComponent() == null) {
                app.getNextStartedActivity();
                intent = app.peekNextStartedActivity();
            }
            return intent != null;
        });
        return next();
    }

    /** The next Intent the app starts (e.g. the dialler's). */
    static Intent nextIntent() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** A tap; xUtils drops a tap within 300 ms (wall clock) of the last one, so time passes first. */
    static void click(View view) {
        idleFor(1000);
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** The first visible view under the root showing exactly this text. */
    static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        if (found.isEmpty()) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        return found.get(0);
    }

    private static void find(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** Waits until the list shows a row holding the text, and returns that row. */
    static View row(ListView list, String text) {
        return row(list, texts -> texts.contains(text));
    }

    static View row(ListView list, Predicate<List<String>> match) {
        View[] found = new View[1];
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) if (match.test(texts(list.getChildAt(i)))) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the dialog shown last shows this text. */
    static void awaitDialog(String text) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    /** Taps the button of the dialog shown last that reads this text. */
    static void dialogButton(String text) {
        awaitDialog(text);
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    static JSONObject order(String no) {
        return StubServer.store().find("orders", "ordOrderNo", no);
    }
}
