/*
 * Adds a product to favourites from the home list, opens the favourites screen from the personal
 * tab, and removes another product there. After each step it checks how many favourites the stub
 * server holds for U3.
 */
package com.evnetix.gywo.oldapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.home.CollectActivity;
import com.evnetix.gywo.activity.main.MainActivity;

import org.junit.Test;

import stubserver.StubServer;

/** Favourites - add from a list, the favourites screen, remove. */
public class CollectTest extends OldAppTest {

    /**
     * Counts U3's rows in the server's favourites table; the tests treat U3 as the id that
     * olduser01 logs in as.
     */
    private static int favourites() {
        return StubServer.store().findAll("oldFavorites", "userId", "U3").size();
    }

    @Test
    public void addListAndRemove() {
        MainActivity main = login("olduser01");
        tap(inRow(main, "可口可乐 330ml听装", R.id.home_item_collect));
        until(() -> "操作成功".equals(toast()));
        // The user starts with one favourite, so the add makes two.
        assertEquals(2, favourites());

        tap(main.findViewById(R.id.main_personal));
        tap(main.findViewById(R.id.person_collect_layout));
        Activity collect = nextScreen();
        assertTrue(collect instanceof CollectActivity);
        until(() -> shows(collect, "可口可乐 330ml听装") && shows(collect, "东北大米 10kg"));
        tap(inRow(collect, "东北大米 10kg", R.id.home_item_collect));
        // The removed row leaves the list without the screen being reopened, and the server count
        // drops to one.
        until(() -> !shows(collect, "东北大米 10kg"));
        assertEquals(1, favourites());
    }
}
