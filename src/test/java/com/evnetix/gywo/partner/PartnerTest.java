package com.evnetix.gywo.partner;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evnetix.gywo.AppTest;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.StartActivity;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.util.PreferenceHelper;



import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * Partner jobs: each starts at StartActivity (guide already seen), logs in as a partner staff member
 * through LoginActivity and works in MainPartnershipActivity against the stand-in server.
 * Seeded staff (password 123456): 13500000001 manager (every permission but delivery), 13500000002
 * delivery (update_deliver only).
 */
abstract class PartnerTest extends AppTest {
    static final String MANAGER = "13500000001";
    static final String DELIVERY = "13500000002";

    /** StartActivity, then LoginActivity (password login), then MainPartnershipActivity. */
    static MainPartnershipActivity login(String phone) {
        PreferenceHelper.getInstance().put("guide_isshow", true);
        launch(StartActivity.class);
        idleFor(2000);
        Activity login = next();
        ((EditText) login.findViewById(R.id.login_name_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_code_et)).setText("123456");
        click(login.findViewById(R.id.login_partner_btn));
        return (MainPartnershipActivity) next();
    }

    /** A tap after the app's double-tap guard (800 ms) has passed; then the app runs. */
    static void click(View view) {
        idleFor(1000);
        assertTrue("not clickable: " + view, view.performClick());
        idleFor(100);
    }

    static void text(View edit, String text) {
        ((EditText) edit).setText(text);
    }

    /** The fragment on top (the last one added and shown). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T top(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) return (T) fragments.get(i);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + fragments);
    }

    /** Like await, but the app's clock also runs on (for the screens' delayed steps, e.g. a closing dialog). */
    static void awaitUi(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met within 30 s", System.currentTimeMillis() < end);
            idleFor(200);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the replies of requests still under way arrive (half a second). */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        awaitUi(() -> System.currentTimeMillis() > end);
    }

    /** The rows a list shows (headers and footers not counted). */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Waits until the list shows at least n rows. */
    static void awaitRows(ListView list, int n) {
        awaitUi(() -> rows(list) >= n);
    }

    /** Waits for a screen of the type, then its view. */
    static View awaitScreen(FragmentActivity activity, Class<? extends Fragment> type) {
        awaitUi(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        return top(activity, type).getView();
    }

    /** Waits until no screen of the type is left. */
    static void awaitClosed(FragmentActivity activity, Class<? extends Fragment> type) {
        awaitUi(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return false;
            return true;
        });
    }

    /** The view of row i (0-based, after the headers) of a list. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The title of row i of a list. */
    static String rowTitle(ListView list, int i) {
        return ((android.widget.TextView) row(list, i).findViewById(R.id.item_par_title)).getText().toString();
    }

    /** The texts of all rows a list shows. */
    static List<String> rowTexts(ListView list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows(list); i++) out.addAll(texts(row(list, i)));
        return out;
    }

    /** The first row whose texts contain the text (-1 when none). */
    static int rowOf(ListView list, String text) {
        for (int i = 0; i < rows(list); i++) if (texts(row(list, i)).toString().contains(text)) return i;
        return -1;
    }

    /** Taps the row that shows the text, once it shows it after the tap guard's second (the list may load again). */
    static void tapRow(ListView list, String text) {
        idleFor(1000);
        awaitUi(() -> rowOf(list, text) >= 0);
        int position = rowOf(list, text) + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idleFor(100);
    }

    /** Taps row i (0-based, after the header) of a list. */
    static void tapRow(ListView list, int i) {
        idleFor(1000);
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idleFor(100);
    }

    /** A view of the dialog shown last. */
    static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Picks entry i of a list in the dialog shown last. */
    static void pickInDialog(int listId, int i) {
        tapRow((ListView) inDialog(listId), i);
    }

    /** The title bar's right button of a screen. */
    static View headRight(View head) {
        View image = head.findViewById(R.id.head_right_img);
        return image.getVisibility() == View.VISIBLE ? image : head.findViewById(R.id.head_right_txt);
    }

    /** The title bar's left (back) button of a screen. */
    static View headBack(View head) {
        View text = head.findViewById(R.id.head_left_txt);
        return text.getVisibility() == View.VISIBLE ? text : head.findViewById(R.id.head_back);
    }

    static JSONObject order(String id) {
        return StubServer.store().find("mpOrders", "id", id);
    }

    /** The seeded partner's (MP1) product of that name. */
    static JSONObject product(String name) {
        return StubServer.store().where("mpProducts", p -> "MP1".equals(p.getString("partnerId")) && name.equals(p.getString("name"))).get(0);
    }

    static JSONObject find(String collection, String key, Object value) {
        return StubServer.store().find(collection, key, value);
    }
}
