/*
 * Walks the address list from personal info through add, edit, set-default and delete, checking
 * each step both on screen and in the stub server's "addresses" for U3. The new address takes its
 * region from the picker dialog, confirmed without changing the selection. Edits return their
 * result to the list, which is awaited to show the new text before the next step.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** Addresses: list, add with the region picker, edit, set default, delete. */
public class AddressTest extends OldAppTest {

    @Test
    public void listAddEditDefaultDelete() {
        Activity info = open(personal(), R.id.person_info_layout);
        tapLater(info.findViewById(R.id.person_address_layout));
        Activity list = next();
        awaitText(list, "广东省广州市越秀区中山五路20号");
        // add, the region from the picker
        tapLater(list.findViewById(R.id.address_list_add_btn));
        Activity add = next();
        type(add, R.id.address_add_name, "王五");
        type(add, R.id.address_add_phone, "13900000001");
        tapLater(add.findViewById(R.id.address_add_province));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming without scrolling keeps the picker's first region, which the next line reads
        // back from the field.
        tapLater(picker.findViewById(R.id.dialog_city_choose_ensure));
        assertEquals("北京市 北京市 东城区", text(add, R.id.address_add_province));
        type(add, R.id.address_add_detail, "东四十条1号");
        tapLater(add.findViewById(R.id.head_right_txt));
        returnResult(add, list);
        // The list joins region and detail with no separators, while the picker field puts spaces
        // between the regions.
        awaitText(list, "北京市北京市东城区东四十条1号");
        // edit it
        View row = find(list.findViewById(R.id.address_list_recyclerview), "北京市北京市东城区东四十条1号");
        // The address text's parent is its row, so the row's own "编辑" button is tapped.
        tap((View) row.getParent(), "编辑");
        Activity edit = next();
        assertEquals("王五", text(edit, R.id.address_add_name));
        type(edit, R.id.address_add_detail, "东四十条2号");
        tapLater(edit.findViewById(R.id.head_right_txt));
        returnResult(edit, list);
        awaitText(list, "北京市北京市东城区东四十条2号");
        List<JSONObject> mine = StubServer.store().findAll("addresses", "userId", "U3");
        // The second of U3's stored addresses is the one added above.
        JSONObject added = mine.get(1);
        assertEquals("东四十条2号", added.getString("addressDetail"));
        // make the first one the default again, then delete the new one
        tapLater(find(list.findViewById(R.id.address_list_recyclerview), "设为默认"));
        // find returned the first "设为默认" in view order; this wait shows it belonged to AD2.
        await(() -> StubServer.store().find("addresses", "id", "AD2").getBooleanValue("isDefault"));
        assertFalse(added.getBooleanValue("isDefault"));
        row = find(list.findViewById(R.id.address_list_recyclerview), "北京市北京市东城区东四十条2号");
        tap((View) row.getParent(), "删除");
        await(() -> find(list.getWindow().getDecorView(), "北京市北京市东城区东四十条2号") == null);
        // Only the original address is left.
        assertEquals(1, StubServer.store().findAll("addresses", "userId", "U3").size());
    }
}
