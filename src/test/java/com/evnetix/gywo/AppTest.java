package com.evnetix.gywo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetix.gywo.util.AppUtils;
import com.nortalin.sdk.util.ProveUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

/**
 * Base of every job test: the stand-in server runs on the port of the gywo.server setting of the
 * test run with freshly seeded state; helpers drive the main looper while requests run.
 */
@RunWith(GywoTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        StubServer.start(java.net.URI.create(System.getProperty("gywo.server")).getPort());
        StubServer.reset();
    }

    /**
     * A fresh app start: the user has granted what the screens ask for, and no tap of an earlier test
     * counts as a quick repeat (the static tap guards of ProveUtil, AppUtils, xUtils and ButterKnife).
     */
    @Before
    public void freshApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        forget(ProveUtil.class.getDeclaredField("lastClickTime"));
        forget(AppUtils.class.getDeclaredField("lastClickTime"));
        forget(AppUtils.class.getDeclaredField("lastDoubleClickTime"));
        forget(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime"));
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    private static void forget(Field lastTap) throws IllegalAccessException {
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
    }

    /** Replies still under way when a test ends arrive in it, not in the app of the next test. */
    @After
    public void letRepliesArrive() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background requests finish); fails after ~30 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 30 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Advances the clock, running what was posted with a delay up to then. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Creates, starts and shows an Activity. */
    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Destroys and recreates a launched Activity, as a rotation does; returns the new instance. */
    public static <T extends Activity> T recreate(T activity) {
        ActivityController<T> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        return controller.recreate().get();
    }

    /** Waits for the next Activity the app starts, then creates and shows it. */
    public static Activity next() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of a screen: TextView texts, and the hints of empty EditTexts. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) t = ((EditText) v).getHint();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
