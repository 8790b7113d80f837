/*
 * Walks the old app's category tab through its levels. The first screen lists top-level and
 * second-level names. Choosing a second-level entry narrows the list to its leaves. Tapping a leaf
 * opens search results for that leaf's id, showing only its goods.
 */
package com.evnetix.gywo.oldapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.search.SearchResultActivity;

import org.junit.Test;

/** The three-level category tab; a leaf opens its search results. */
public class CategoryTest extends OldAppTest {

    @Test
    public void threeLevelsAndALeafOpensItsGoods() {
        MainActivity main = login("olduser01");
        tap(main.findViewById(R.id.main_category));
        // The second-level label carries a middle dot and an ideographic space, so the exact text
        // is matched.
        until(() -> shows(main, "碳酸饮料") && shows(main, "酒水饮料") && shows(main, "粮油调味") && shows(main, "·\u3000酒类"));
        tap(find(main, "·\u3000酒类"));
        until(() -> shows(main, "啤酒") && !shows(main, "碳酸饮料"));
        // The leaf's label sits inside its clickable cell, so the tap goes to the parent.
        tap((View) find(main, "啤酒").getParent());
        Activity result = nextScreen();
        assertTrue(result instanceof SearchResultActivity);
        // The leaf passes its id as the ids extra, and 121 is this leaf's id in the stub data.
        assertEquals("121", result.getIntent().getStringExtra("ids"));
        until(() -> shows(result, "青岛啤酒 500ml*12") && shows(result, "啤酒"));
        assertTrue(!shows(result, "可口可乐 330ml听装"));
    }
}
