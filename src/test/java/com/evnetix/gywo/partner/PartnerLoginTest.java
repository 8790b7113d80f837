/*
 * Logs in as the manager and checks that the main screen's tabs follow the manager's permissions.
 * The report tab is shown, and the order tab opens the order list with five orders.
 */
package com.evnetix.gywo.partner;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.fragment.orders.ParOrderFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class PartnerLoginTest extends PartnerTest {

    /** The manager logs in and gets the report tab and the order tab its permissions allow. */
    @Test
    public void managerGetsTheTabsOfHisPermissions() {
        MainPartnershipActivity main = login(MANAGER);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_partnership_btn_reportlayout).getVisibility());
        click(main.findViewById(R.id.main_partnership_btn_order));
        // The active tab is told apart by its text color, so after the switch the order button's
        // color must differ from the commodity button's.
        assertNotEquals(((Button) main.findViewById(R.id.main_partnership_btn_commodity)).getCurrentTextColor(), ((Button) main.findViewById(R.id.main_partnership_btn_order)).getCurrentTextColor()); // the current tab shows
        ParOrderFragment orders = top(main, ParOrderFragment.class);
        awaitRows((ListView) orders.getView().findViewById(R.id.partnership_orders_listview), 5);
    }
}
