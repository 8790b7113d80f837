package com.evnetix.gywo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.staticclass.UserShared;
import com.nortalin.sdk.util.SharedUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubserver.Accounts;
import stubserver.StubServer;

/** Helpers of the launcher and account job tests. */
public abstract class AccountTest extends AppTest {

    /** Runs requests and timers (the splash waits 2.5 s) until the app opens another screen, and shows it. */
    static Activity nextScreen() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> {
            idleFor(100);
            Intent intent = app.peekNextStartedActivity();
            // permission requests are no screens of the app
            while (intent != null && intent.getComponent() == null) {
                app.getNextStartedActivity();
                intent = app.peekNextStartedActivity();
            }
            return intent != null;
        });
        return next();
    }

    /** A tap; xUtils ignores a tap within 300 ms (wall clock) of the last one, so time passes first. */
    static void click(View view) {
        idleFor(1000);
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String stored(String key) {
        return SharedUtil.readStringMethod(UserShared.FILE_NAME, key, "");
    }

    /** Stores what a login of the user leaves behind, then starts the app process again. */
    static void storedLogin(String userId, String oldSystem) {
        JSONObject user = StubServer.store().find("users", "id", userId);
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, userId);
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, Accounts.login(user));
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, user.getString("siteId"));
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, user.getString("mobile"));
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.OLD_SYSTEM, oldSystem);
        ((App) RuntimeEnvironment.getApplication()).onCreate();
    }
}
