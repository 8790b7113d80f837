package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evnetix.gywo.AppTest;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.LoginActivity;
import com.evnetix.gywo.activity.StartActivity;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.util.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * Merchant app tests: start at StartActivity (guide already seen) and log in through the server.
 */
public abstract class MerchantTest extends AppTest {

    /** A tap, a second after the last one (the screens ignore quick repeats). */
    public static void click(View v) {
        idleFor(1000);
        assertTrue(v.performClick());
        idleFor(0);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** StartActivity -> LoginActivity -> password login of the seeded merchant M1 -> MainMerchantActivity. */
    public static MainMerchantActivity login() {
        PreferenceHelper.getInstance().put("guide_isshow", true);
        launch(StartActivity.class);
        idleFor(2000);
        LoginActivity login = (LoginActivity) next();
        type(login, R.id.login_name_et, "13800138001");
        type(login, R.id.login_code_et, "123456");
        click(login.findViewById(R.id.login_merchant_btn));
        return (MainMerchantActivity) next();
    }

    /** Taps the left (back) or right part of the title bar inside the view. */
    public static void head(View root, int headId, boolean left) {
        View head = root.findViewById(headId);
        View part = head.findViewById(left ? R.id.head_back : R.id.head_right_img);
        if (!left && part.getVisibility() != View.VISIBLE) part = head.findViewById(R.id.head_right_txt);
        click(part);
    }

    /** A row of a list (the list's header rows not counted), made by its adapter, to tap its buttons. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** The texts of every row of a list, as its adapter draws them (rows below the screen too). */
    public static java.util.List<String> rows(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        int n = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < n; i++) out.addAll(texts(row(list, i)));
        return out;
    }

    /** Taps a row of a list (position without the header rows). */
    public static void tapRow(ListView list, int position) {
        idleFor(1000);
        int p = position + list.getHeaderViewsCount();
        list.performItemClick(null, p, list.getAdapter().getItemId(p));
        idleFor(0);
    }

    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
