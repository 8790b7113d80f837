package com.evnetix.gywo.oldapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetix.gywo.AppTest;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.plash.PlashActivity;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.util.XDbUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The old app's job tests start at the launcher and log in as an old-system user. A tall screen
 * keeps every row of the short lists laid out.
 */
@Config(qualifiers = "w360dp-h4000dp")
public abstract class OldAppTest extends AppTest {

    /** xUtils keeps its database open across tests in one run: each test starts with an empty local cart. */
    @Before
    public void emptyCart() throws Exception {
        ((App) RuntimeEnvironment.getApplication()).getDB().delete(CommodityBean.class);
    }

    /** PlashActivity, then LoginNewActivity: logs in; the login answers oldSystem "true" and MainActivity opens. */
    protected static MainActivity login(String account) {
        launch(PlashActivity.class);
        Activity login = nextScreen();
        ((EditText) login.findViewById(R.id.et_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        tap(login.findViewById(R.id.iv_next));
        return (MainActivity) nextScreen();
    }

    /** On the home tab: adds a listed product to the cart through the quantity popup. */
    protected static void addToCart(MainActivity main, String name, String quantity) {
        tap(inRow(main, name, R.id.iv_cart));
        View popup = cartPopup();
        ((EditText) popup.findViewById(R.id.et_number)).setText(quantity);
        tap(popup.findViewById(R.id.tv_join_cart));
    }

    /** Opens the cart tab and checks out what it selects: ConfirmOrderActivity opens. */
    protected static Activity checkout(MainActivity main, String name) {
        tap(main.findViewById(R.id.main_cart));
        until(() -> shows(main, name));
        tap(main.findViewById(R.id.cart_clearing_layout));
        return nextScreen();
    }

    /** Runs requests and timers (app time too) until the app starts a screen; creates and shows it. */
    protected static Activity nextScreen() {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idleFor(100);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                try {
                    return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            if (System.currentTimeMillis() > end) fail("no screen opened within 30 s");
            sleep();
        }
    }

    /** Runs requests and timers until the condition holds. */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            idleFor(50);
            if (System.currentTimeMillis() > end) fail("condition not met within 30 s");
            sleep();
        }
    }

    private static long lastTap;

    /**
     * Taps a view and runs what the tap posts (ButterKnife takes a second tap only after that);
     * taps are 350 ms apart, since xUtils drops a click that follows another within 300 ms.
     */
    protected static void tap(View v) {
        long wait = lastTap + 350 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView whose text is this (or, for a text starting with "…", ends with the rest), or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.startsWith("…") && ((TextView) root).getText().toString().endsWith(text.substring(1)))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    protected static TextView find(Activity a, String text) {
        TextView t = find(a.getWindow().getDecorView(), text);
        if (t == null) fail("no \"" + text + "\" on " + a.getClass().getSimpleName() + ": " + texts(a));
        return t;
    }

    /**
     * The view with this id (0: the row itself) inside the list row (a child of a list) that
     * shows the text, once there is one.
     */
    protected static View inRow(Activity a, String text, int id) {
        View[] found = new View[1];
        until(() -> (found[0] = findInRow(a, text, id)) != null);
        return found[0];
    }

    private static View findInRow(Activity a, String text, int id) {
        List<TextView> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), text, all);
        for (View v : all) {
            while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView
                    || v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            if (id == 0 && v.getParent() instanceof AdapterView) return v;
            if (id != 0 && v.findViewById(id) != null) return v.findViewById(id);
        }
        return null;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** The content of the add-to-cart popup XDbUtils shows, or null. */
    protected static View cartPopup() {
        try {
            Field f = XDbUtils.class.getDeclaredField("popupWindow");
            f.setAccessible(true);
            PopupWindow p = (PopupWindow) f.get(null);
            return p == null ? null : p.getContentView();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The local cart (the xUtils table) row of a product, or null. */
    protected static CommodityBean cartRow(String partnerProductId) {
        return XDbUtils.findCommodityById(partnerProductId);
    }

    /** Taps the button of the latest dialog that shows this text. */
    protected static void tapDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : find(d.getWindow().getDecorView(), text);
        if (t == null) fail("no dialog showing \"" + text + "\"" + (d == null ? "" : ": " + texts(d.getWindow().getDecorView())));
        tap(t);
    }

    protected static boolean shows(Activity a, String text) {
        for (String t : texts(a)) if (t.contains(text)) return true;
        return false;
    }

    protected static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
