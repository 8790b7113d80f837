/*
 * Exercises search from the home tab: hot words load, typing a query fills a suggestion popup, and
 * the keyboard's search action opens the results. The query is then saved as local history, and
 * the results change order when sorted by price. A second visit clears the history through a
 * confirm dialog. Suggestions are read by reflection because they sit in a popup window outside
 * the activity's view tree. at returns the position of a text on screen, so comparing positions
 * checks the order of rows.
 */
package com.evnetix.gywo.oldapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.ListPopupWindow;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.search.SearchHistoryActivity;
import com.evnetix.gywo.staticclass.SearchShared;
import com.nortalin.sdk.util.SharedUtil;

import org.junit.Test;

import java.util.List;

/** Search with hot words, live suggestions, local history and sortable results. */
public class SearchTest extends OldAppTest {

    /** The suggestions the popup under the search field shows. */
    private static String suggestions(Activity search) {
        try {
            java.lang.reflect.Field f = SearchHistoryActivity.class.getDeclaredField("listPopupWindow");
            f.setAccessible(true);
            // Reads the activity's private listPopupWindow field; its rows are not in the decor
            // view that texts and shows walk.
            ListPopupWindow popup = (ListPopupWindow) f.get(search);
            if (!popup.isShowing()) return "";
            ListAdapter a = popup.getListView().getAdapter();
            StringBuilder out = new StringBuilder();
            // Each item is followed by ';', so a check for "百事可乐 330ml;" matches a whole item, not
            // a longer name starting with it.
            for (int i = 0; i < a.getCount(); i++) out.append(a.getItem(i)).append(';');
            return out.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int at(Activity a, String text) {
        List<String> all = texts(a);
        // Index of the first exact match in the screen's texts, or -1 when absent; callers add a
        // >= 0 guard where a missing text would otherwise compare as coming first.
        return all.indexOf(text);
    }

    @Test
    public void hotWordsSuggestionsHistoryAndSortedResults() {
        MainActivity main = login("olduser01");
        tap(main.findViewById(R.id.tv_home_search));
        Activity search = nextScreen();
        until(() -> shows(search, "啤酒") && shows(search, "大米"));
        EditText field = search.findViewById(R.id.et_msg);
        field.setText("可乐");
        until(() -> suggestions(search).contains("百事可乐 330ml;"));
        // Firing the IME search action submits the query as the keyboard would; the search screen
        // finishes and the result screen opens.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = nextScreen();
        assertTrue(search.isFinishing());
        // History is kept as a JSON array string of the queries.
        assertEquals("[\"可乐\"]", SharedUtil.readStringMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY, ""));
        until(() -> shows(result, "百事可乐 330ml") && shows(result, "可口可乐 2L瓶装"));
        assertTrue(at(result, "可口可乐 330ml听装") < at(result, "百事可乐 330ml"));
        tap(result.findViewById(R.id.screen_price_layout));
        // After the price sort the expected order is Pepsi, then the Coke can, then the 2-litre
        // Coke.
        until(() -> at(result, "百事可乐 330ml") >= 0 && at(result, "百事可乐 330ml") < at(result, "可口可乐 330ml听装")
                && at(result, "可口可乐 330ml听装") < at(result, "可口可乐 2L瓶装"));

        tap(main.findViewById(R.id.tv_home_search));
        Activity again = nextScreen();
        tap(again.findViewById(R.id.search_history_clean));
        idleFor(500); // the screen takes a tap 500 ms after the last
        tapDialog("确定");
        // The reader's default is "", so this holds whether the cleared key holds "" or was
        // removed.
        assertEquals("", SharedUtil.readStringMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY, ""));
    }
}
