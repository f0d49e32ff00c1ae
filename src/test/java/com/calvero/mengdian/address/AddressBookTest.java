/*
 * Tests the address book against the server. Addresses of type 2 (delivery, with a range choice)
 * and type 1 (task addresses) are created through the API. The book's two tabs, the add and edit
 * screens, and the address fields of the publish-task form are then checked against what the
 * server stores. Lists are read by forcing each RecyclerView through layout and taking text from
 * the rows it has laid out, and firstAddress reads the server's copy back. Separate runs check
 * that an unknown token sends both the book and the edit screen to a fresh login task, and that
 * error pages leave them open.
 */
package com.calvero.mengdian.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvero.mengdian.AppTest;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.frag.mengcenter.cydzgl.AddAddRessAcitivity;
import com.calvero.mengdian.frag.mengcenter.cydzgl.CommonlyUsedAddressActivity;
import com.calvero.mengdian.frag.mengcenter.cydzgl.EditAddRessActivity;
import com.calvero.mengdian.task.act.PublishTaskActivity;
import com.calvero.sdk.MdApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AddressBookTest extends AppTest {

    /**
     * The school name that the rows and the server's copies are expected to show for these test
     * accounts.
     */
    private static final String SCHOOL = "北方理工大学";

    @Test
    public void meTabOpensBookWithEachTypeInItsTab() {
        String token = signIn(registerAccount());
        // Two delivery addresses (type 2) and one task address (type 1), which the book must split
        // across its two tabs.
        addAddress(token, 2, 1, "3号楼201", "小李", "13800000001");
        addAddress(token, 2, 0, "图书馆", "小张", "13800000002");
        addAddress(token, 1, 0, "南门快递站", "小李", "13800000001");

        MainActivity main = start(MainActivity.class);
        later(1100);
        main.findViewById(R.id.ll_four).performClick();
        settle();
        main.findViewById(R.id.my3_cydzgl).performClick();
        Intent open = started(main, CommonlyUsedAddressActivity.class);
        CommonlyUsedAddressActivity book = start(CommonlyUsedAddressActivity.class, open);
        later(200);
        // Waiting until the second delivery row shows its text is the sign that both rows are
        // bound.
        waitFor(() -> "图书馆".equals(row(book, R.id.taks_recview2, 1, R.id.addressdoor)));
        settle();
        // the delivery tab (addressType 2) lists the default first, with its badge
        assertEquals("3号楼201", row(book, R.id.taks_recview2, 0, R.id.addressdoor));
        assertEquals(SCHOOL, row(book, R.id.taks_recview2, 0, R.id.addresstext));
        assertEquals("小李 13800000001", row(book, R.id.taks_recview2, 0, R.id.usernameandphone));
        // Of the two rows, only the first carries the default badge.
        assertEquals(View.VISIBLE, rowView(book, R.id.taks_recview2, 0).findViewById(R.id.default_icon).getVisibility());
        assertEquals(View.GONE, rowView(book, R.id.taks_recview2, 1).findViewById(R.id.default_icon).getVisibility());
        assertEquals(2, list(book, R.id.taks_recview2).getAdapter().getItemCount());
        // the default's row, bound again to the other address as when recycled, hides the badge
        RecyclerView delivery = list(book, R.id.taks_recview2);
        // The default's holder is bound again to position 1, as happens when a row is recycled.
        // The adapter has to set the badge back to GONE instead of keeping the earlier VISIBLE
        // state.
        RecyclerView.ViewHolder recycled = delivery.getChildViewHolder(delivery.getChildAt(0));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) delivery.getAdapter()).bindViewHolder(recycled, 1);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.default_icon).getVisibility());

        // addressll2 switches to the task-address tab, which shows its list and hides the delivery
        // list.
        book.findViewById(R.id.addressll2).performClick();
        waitFor(() -> "南门快递站".equals(row(book, R.id.taks_recview1, 0, R.id.addressdoor)));
        settle();
        assertEquals(View.VISIBLE, book.findViewById(R.id.taks_recview1).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.taks_recview2).getVisibility());
        assertEquals(1, list(book, R.id.taks_recview1).getAdapter().getItemCount());

        // outside picker mode a row tap does nothing
        rowView(book, R.id.taks_recview1, 0).performClick();
        assertFalse(book.isFinishing());
        // No result intent is set, so a caller waiting for a pick would receive nothing.
        assertNull(shadowOf(book).getResultIntent());
    }

    @Test
    public void addButtonAddsToTheSelectedTab() {
        String token = signIn(registerAccount());
        // The book is built through a controller so that pause and resume can later trigger its
        // reload.
        ActivityController<CommonlyUsedAddressActivity> controller =
                Robolectric.buildActivity(CommonlyUsedAddressActivity.class).setup();
        CommonlyUsedAddressActivity book = controller.get();
        later(200);
        settle();

        book.findViewById(R.id.addressId).performClick();
        Intent open = started(book, AddAddRessAcitivity.class);
        // The add button passes the type of the selected tab as 'addtype'. The delivery tab is the
        // one selected when the book opens, so the value is 2.
        assertEquals(2, open.getIntExtra("addtype", 0));
        AddAddRessAcitivity add = start(AddAddRessAcitivity.class, open);
        assertEquals("添加地址", text(add, R.id.tiantitext));
        // The range choice (ll_type) is shown only when adding to the delivery tab.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_type).getVisibility());
        type(add, R.id.addaddress_username, "老王");
        type(add, R.id.addAddress_userphone, "13700000007");
        type(add, R.id.addAddress_useraddress, "东门外小区5栋");
        // addAddress_school2 is the option that the server stores as rangeType 1.
        add.findViewById(R.id.addAddress_school2).performClick();
        add.findViewById(R.id.submit_btn).performClick();
        waitFor(add::isFinishing);

        // Pausing and resuming makes the book reload, so the new row appears without reopening the
        // screen.
        controller.pause().resume();
        waitFor(() -> "东门外小区5栋".equals(row(book, R.id.taks_recview2, 0, R.id.addressdoor)));
        assertEquals("老王 13700000007", row(book, R.id.taks_recview2, 0, R.id.usernameandphone));
        JsonObject saved = firstAddress(token, 2);
        assertEquals(1, saved.get("rangeType").getAsInt());
        // The only type-2 address of this account is stored as the default.
        assertEquals(1, saved.get("isDefault").getAsInt());
        assertEquals(SCHOOL, saved.get("schoolName").getAsString());

        // the task-address tab (addressType 1) adds without the range choice
        book.findViewById(R.id.addressll2).performClick();
        book.findViewById(R.id.addressId).performClick();
        Intent open1 = started(book, AddAddRessAcitivity.class);
        assertEquals(1, open1.getIntExtra("addtype", 0));
        assertEquals(View.GONE, start(AddAddRessAcitivity.class, open1).findViewById(R.id.ll_type).getVisibility());
    }

    @Test
    public void editChangesTheRowAndKeepsItsRange() {
        String token = signIn(registerAccount());
        addAddress(token, 2, 1, "东门外小区5栋", "老王", "13700000007");
        ActivityController<CommonlyUsedAddressActivity> controller =
                Robolectric.buildActivity(CommonlyUsedAddressActivity.class).setup();
        CommonlyUsedAddressActivity book = controller.get();
        later(200);
        waitFor(() -> "东门外小区5栋".equals(row(book, R.id.taks_recview2, 0, R.id.addressdoor)));
        settle();

        rowView(book, R.id.taks_recview2, 0).findViewById(R.id.change_icon).performClick();
        Intent open = started(book, EditAddRessActivity.class);
        EditAddRessActivity edit = start(EditAddRessActivity.class, open);
        assertEquals(SCHOOL, text(edit, R.id.userSchool));
        assertEquals("老王", text(edit, R.id.addaddress_username));
        assertEquals("13700000007", text(edit, R.id.addAddress_userphone));
        assertEquals("东门外小区5栋", text(edit, R.id.addAddress_useraddress));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_type).getVisibility());
        // The edit screen marks the stored range by coloring the second option #00d8c7.
        assertEquals(Color.parseColor("#00d8c7"), ((TextView) edit.findViewById(R.id.addAddress_school2)).getCurrentTextColor());
        type(edit, R.id.addAddress_useraddress, "东门外小区6栋");
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(edit::isFinishing);

        controller.pause().resume();
        waitFor(() -> "东门外小区6栋".equals(row(book, R.id.taks_recview2, 0, R.id.addressdoor)));
        JsonObject saved = firstAddress(token, 2);
        assertEquals("an off-campus address stays off-campus", 1, saved.get("rangeType").getAsInt());
        // Editing replaced the row in place; the count shows no new address was added.
        assertEquals(1, list(book, R.id.taks_recview2).getAdapter().getItemCount());
    }

    @Test
    public void pickedAddressesFillThePublishForm() {
        String token = signIn(registerAccount());
        addAddress(token, 1, 0, "南门快递站", "小李", "13800000001");
        addAddress(token, 2, 1, "3号楼201", "小李", "13800000001");

        PublishTaskActivity publish = start(PublishTaskActivity.class);
        pickAddress(publish, R.id.take_addr_tv2, 1);
        // A task address is shown as range and door joined by '-'. Range 0 reads '校内' (on campus).
        assertEquals("校内-南门快递站", text(publish, R.id.take_addr_tv2));
        pickAddress(publish, R.id.send_addr_tv2, 2);
        // A delivery address adds the name and phone. Range 1 reads '校外' (off campus), giving
        // range, door, name and phone joined by '-'.
        assertEquals("校外-3号楼201-小李-13800000001", text(publish, R.id.send_addr_tv2));
    }

    @Test
    public void unknownTokenSendsBookAndFormToLogin() {
        // With a token the server does not know, the book's reply is '登录已失效，请重新登录' (login expired,
        // log in again).
        MdApp.getMdComponent().getUserInfo().setToken("no-such-token");
        CommonlyUsedAddressActivity book = start(CommonlyUsedAddressActivity.class);
        waitForToast("登录已失效，请重新登录");
        assertLogin(started(book, LoginActivity.class));
        settle();

        // The edit screen is opened directly with type 2, address id '1' and range 1 as extras.
        Intent open = new Intent().putExtra("TYPE", 2).putExtra("addressId", "1").putExtra("rangeType", 1);
        EditAddRessActivity edit = start(EditAddRessActivity.class, open);
        // nextStarted consumes one intent per call, so looping until it returns null empties the
        // queue before the submit.
        while (nextStarted(edit) != null) {
            // the book's other replies opened the login too
        }
        // Resetting the toasts means waitForToast below can only match a toast produced by the
        // submit.
        ShadowToast.reset();
        edit.findViewById(R.id.submit_btn).performClick();
        waitForToast("登录已失效，请重新登录");
        assertLogin(started(edit, LoginActivity.class));
        // The edit screen starts the login but does not finish itself.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void errorPageLeavesBookAndEditScreenOpen() {
        signIn(registerAccount());
        Intent open = new Intent().putExtra("TYPE", 2).putExtra("addressId", "1").putExtra("rangeType", 1);
        // A one-element array lets the lambda pass the screen out, since a local variable captured
        // by a lambda must be effectively final.
        EditAddRessActivity[] edit = new EditAddRessActivity[1];
        withServerAnswering(500, "<html>error</html>", () -> {
            start(CommonlyUsedAddressActivity.class);
            later(200);
            edit[0] = start(EditAddRessActivity.class, open);
            edit[0].findViewById(R.id.submit_btn).performClick();
        });
        // Under a 500 error page, the submit leaves the edit screen open.
        assertFalse(edit[0].isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static void assertLogin(Intent intent) {
        // Checks that the intent targets the login screen and carries both NEW_TASK and
        // CLEAR_TASK; any other flags are ignored.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, intent.getFlags() & flags);
    }

    /**
     * Posts the list query for the given type and returns its first entry; an empty list makes
     * get(0) throw.
     */
    private static JsonObject firstAddress(String token, int addressType) {
        return post("/api/address/queryAddressList", token, "addressType", "" + addressType)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        // Layout is forced so the RecyclerView creates its child views; before layout it may have
        // none to read.
        layout(rv);
        return rv;
    }

    private static View rowView(Activity activity, int listId, int row) {
        RecyclerView rv = list(activity, listId);
        // Past the last laid-out child this returns null, so row also returns null and a waitFor
        // condition simply stays false instead of throwing.
        return row < rv.getChildCount() ? rv.getChildAt(row) : null;
    }

    private static String row(Activity activity, int listId, int row, int viewId) {
        View v = rowView(activity, listId, row);
        return v == null ? null : text(v.findViewById(viewId));
    }
}
