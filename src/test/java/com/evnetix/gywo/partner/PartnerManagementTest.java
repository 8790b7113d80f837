/*
 * Takes the manager through the management screens in one test. Each screen opens from the same
 * management page and closes with its header back button before the next one opens. Edits are
 * checked in the server store through find, by table name and key field. The personal screen is
 * visited twice: first to read the name, and at the end to log out. Logging out returns to the
 * login screen and clears the saved partner id. tapCell clicks a grid cell directly through the
 * grid's adapter.
 */
package com.evnetix.gywo.partner;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.LoginActivity;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.fragment.manages.PartnershipCompanyFragment;
import com.evnetix.gywo.partnership.fragment.manages.PartnershipEmployeesAddFragment;
import com.evnetix.gywo.partnership.fragment.manages.PartnershipEmployeesDetailFragment;
import com.evnetix.gywo.partnership.fragment.manages.PartnershipEmployeesFragment;
import com.evnetix.gywo.partnership.fragment.manages.PartnershipManagesFragment;
import com.evnetix.gywo.partnership.fragment.manages.PartnershipPersionFragment;
import com.evnetix.gywo.partnership.fragment.manages.PartnershipReceivablesDetailFragment;
import com.evnetix.gywo.partnership.fragment.manages.PartnershipReceivablesFragment;
import com.evnetix.gywo.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PartnerManagementTest extends PartnerTest {

    /**
     * Personal info, the company edited, the receivables with a payment's detail, an employee
     * added and edited, then log out.
     */
    @Test
    public void manage() {
        MainPartnershipActivity main = login(MANAGER);
        click(main.findViewById(R.id.main_partnership_btn_statement));
        View manages = top(main, PartnershipManagesFragment.class).getView();

        click(manages.findViewById(R.id.manages_personal));
        View persion = top(main, PartnershipPersionFragment.class).getView();
        // The name arrives after the screen opens, so the test waits for it instead of reading it
        // at once.
        awaitUi(() -> "陈经理".contentEquals(((TextView) persion.findViewById(R.id.par_persion_name)).getText()));
        click(headBack(persion.findViewById(R.id.par_persion_head)));

        click(manages.findViewById(R.id.manages_company));
        View company = top(main, PartnershipCompanyFragment.class).getView();
        // Editing starts only once the stored company has filled the name field, so the values
        // typed below land after the load. The header's right button makes the fields editable.
        awaitUi(() -> ((TextView) company.findViewById(R.id.company_name)).getText().length() > 0);
        click(headRight(company.findViewById(R.id.par_company_head)));
        text(company.findViewById(R.id.company_name), "鲜丰冻品配送中心");
        text(company.findViewById(R.id.company_phone), "13700000099");
        click(company.findViewById(R.id.company_save));
        awaitUi(() -> ShadowToast.showedToast("保存成功！"));
        assertEquals("鲜丰冻品配送中心", find("mpPartners", "id", "MP1").getString("name"));
        click(headBack(company.findViewById(R.id.par_company_head)));

        click(manages.findViewById(R.id.manages_receivables));
        View receivables = top(main, PartnershipReceivablesFragment.class).getView();
        // The receivables screen counts one payment and lists it once; that payment's detail shows
        // PO201612140006.
        awaitUi(() -> "1笔".contentEquals(((TextView) receivables.findViewById(R.id.par_receivables_allcollection)).getText()));
        ListView payments = (ListView) receivables.findViewById(R.id.par_receivables_listview);
        awaitRows(payments, 1);
        tapRow(payments, 0);
        View payment = top(main, PartnershipReceivablesDetailFragment.class).getView();
        awaitUi(() -> "PO201612140006".contentEquals(((TextView) payment.findViewById(R.id.receivables_detail_number)).getText()));
        click(headBack(payment.findViewById(R.id.receivables_detail_head)));
        click(headBack(receivables.findViewById(R.id.par_receivables_head)));

        click(manages.findViewById(R.id.manages_users));
        View employees = top(main, PartnershipEmployeesFragment.class).getView();
        ListView staff = (ListView) employees.findViewById(R.id.manage_users_listview);
        awaitRows(staff, 3);
        // settle lets the list finish before the header button is pressed.
        settle();
        click(headRight(employees.findViewById(R.id.manage_users_head)));
        View add = top(main, PartnershipEmployeesAddFragment.class).getView();
        text(add.findViewById(R.id.manage_usersadd_name), "赵配送");
        text(add.findViewById(R.id.manage_usersadd_phone), "13500000009");
        // Duty cell 1 and area 1 become dutiesIds ["D2"] and regionId "R2" on the new staff
        // record, which is found by its phone.
        tapCell((GridView) add.findViewById(R.id.manage_usersadd_duty), 1);
        click(add.findViewById(R.id.manage_usersadd_deliverlayout));
        pickInDialog(R.id.area_picker_list, 1);
        click(add.findViewById(R.id.manage_usersadd_save));
        awaitClosed(main, PartnershipEmployeesAddFragment.class);
        JSONObject added = find("mpStaff", "phone", "13500000009");
        assertEquals("[\"D2\"]", added.getString("dutiesIds"));
        assertEquals("R2", added.getString("regionId"));

        // The new employee is found in the list by name. After the rename, the save button hides
        // once saving ends, and the stored record then holds the new name.
        tapRow(staff, "赵配送");
        View detail = top(main, PartnershipEmployeesDetailFragment.class).getView();
        awaitUi(() -> "赵配送".contentEquals(((TextView) detail.findViewById(R.id.manage_usersdetail_name)).getText()));
        click(headRight(detail.findViewById(R.id.manage_usersdetail_head)));
        text(detail.findViewById(R.id.manage_usersdetail_name), "赵师傅");
        click(detail.findViewById(R.id.manage_usersdetail_save));
        awaitUi(() -> detail.findViewById(R.id.manage_usersdetail_save).getVisibility() == View.GONE);
        assertEquals("赵师傅", added.getString("name"));
        click(headBack(detail.findViewById(R.id.manage_usersdetail_head)));
        click(headBack(employees.findViewById(R.id.manage_users_head)));

        // Logging out from the personal screen, after confirmation, starts LoginActivity and
        // clears user_partner_id in the preferences.
        click(manages.findViewById(R.id.manages_personal));
        click(awaitScreen(main, PartnershipPersionFragment.class).findViewById(R.id.par_persion_cancellation));
        click(inDialog(R.id.dialog_confirm_ok));
        assertTrue(next() instanceof LoginActivity);
        assertEquals("", PreferenceHelper.getInstance().getString("user_partner_id"));
    }

    /**
     * Clicks grid cell i by building its view through the adapter and calling performItemClick
     * with i as both position and id, so the grid's click listener runs without a real touch. The
     * 1000 ms idle before gives the grid and its adapter time to be ready; the 100 ms idle after
     * lets the click's effects run.
     */
    private static void tapCell(GridView grid, int i) {
        idleFor(1000);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        idleFor(100);
    }
}
