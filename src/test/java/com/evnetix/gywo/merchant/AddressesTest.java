/*
 * Walks the merchant's delivery addresses in the personal centre against the stub server's
 * "mpAddresses" records, checking each step there and on screen. Before the list changes, 王店长
 * shows on the page but outside the list rows, while 李厨师 is in the rows. The test adds an address
 * through the three-level area picker, moves the default to another address, then deletes the new
 * one.
 */
package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;

import org.junit.Test;


import stubserver.StubServer;

/** Delivery addresses in the personal centre: list, add (area picker), make default, delete. */
public class AddressesTest extends MerchantTest {

    @Test
    public void addDefaultAndDelete() {
        MainMerchantActivity main = login();
        click(main.findViewById(R.id.main_merchant_btn_user));
        click(main.findViewById(R.id.mearchant_user_address));
        ListView list = main.findViewById(R.id.receipt_address_listview);
        assertTrue(texts(main).contains("王店长"));
        assertTrue(rows(list).contains("李厨师"));

        click(main.findViewById(R.id.receipt_address_add));
        type(main, R.id.receipt_address_add_name, "张会计");
        type(main, R.id.receipt_address_add_phone, "13800138003");
        click(main.findViewById(R.id.receipt_address_add_choice));
        ListView areas = dialog().findViewById(R.id.dialog_address_list);
        // Each tap on item 0 picks the first entry of the current level and moves to the next.
        // Three taps give the area prefix checked below.
        areas.performItemClick(null, 0, 0);
        areas.performItemClick(null, 0, 0);
        areas.performItemClick(null, 0, 0);
        type(main, R.id.receipt_address_add_detail, "长安街1号");
        click(main.findViewById(R.id.receipt_address_add_btn));
        await(() -> StubServer.store().find("mpAddresses", "name", "张会计") != null);
        JSONObject added = StubServer.store().find("mpAddresses", "name", "张会计");
        // The stored address joins the picked area and the typed detail with no separator:
        // "广东省广州市天河区" followed by "长安街1号".
        assertEquals("广东省广州市天河区长安街1号", added.getString("addressdetails"));
        await(() -> rows(list).contains("张会计"));

        // Row 0 is MA2. Making it the default sets MA2 to 1 and MA1 to 0, and 王店长 (MA1) then
        // appears among the rows.
        click(row(list, 0).findViewById(R.id.item_address_state));
        await(() -> rows(list).contains("王店长"));
        assertEquals(1, StubServer.store().find("mpAddresses", "id", "MA2").getIntValue("defaultstate"));
        assertEquals(0, StubServer.store().find("mpAddresses", "id", "MA1").getIntValue("defaultstate"));

        // After the swap, row 1 is the new 张会计 address. The delete is awaited through the local
        // copy shrinking back to two entries.
        click(row(list, 1).findViewById(R.id.item_address_delete));
        await(() -> new DbManager().queryAll().size() == 2);
        assertEquals(null, StubServer.store().find("mpAddresses", "name", "张会计"));
    }
}
