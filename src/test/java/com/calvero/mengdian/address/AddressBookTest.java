package com.calvero.mengdian.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

public class AddressBookTest extends AppTest {

    private static final String SCHOOL = "北方理工大学";

    @Test
    public void meTabOpensBookWithEachTypeInItsTab() {
        String token = signIn(registerAccount());
        addAddress(token, 2, 1, "3号楼201", "小李", "13800000001");
        addAddress(token, 2, 0, "图书馆", "小张", "13800000002");
        addAddress(token, 1, 0, "南门快递站", "小李", "13800000001");

        MainActivity main = start(MainActivity.class);
        later(1100);
        main.findViewById(R.id.ll_four).performClick();
        settle();
        main.findViewById(R.id.my3_cydzgl).performClick();
        Intent open = nextStarted(main, CommonlyUsedAddressActivity.class);
        CommonlyUsedAddressActivity book = start(CommonlyUsedAddressActivity.class, open);
        later(200);
        waitFor(() -> "图书馆".equals(row(book, R.id.taks_recview2, 1, R.id.addressdoor)));
        settle();
        // the delivery tab (addressType 2) lists the default first, with its badge
        assertEquals("3号楼201", row(book, R.id.taks_recview2, 0, R.id.addressdoor));
        assertEquals(SCHOOL, row(book, R.id.taks_recview2, 0, R.id.addresstext));
        assertEquals("小李 13800000001", row(book, R.id.taks_recview2, 0, R.id.usernameandphone));
        assertEquals(View.VISIBLE, rowView(book, R.id.taks_recview2, 0).findViewById(R.id.default_icon).getVisibility());
        assertEquals(View.GONE, rowView(book, R.id.taks_recview2, 1).findViewById(R.id.default_icon).getVisibility());
        assertEquals(2, list(book, R.id.taks_recview2).getAdapter().getItemCount());

        book.findViewById(R.id.addressll2).performClick();
        waitFor(() -> "南门快递站".equals(row(book, R.id.taks_recview1, 0, R.id.addressdoor)));
        settle();
        assertEquals(View.VISIBLE, book.findViewById(R.id.taks_recview1).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.taks_recview2).getVisibility());
        assertEquals(1, list(book, R.id.taks_recview1).getAdapter().getItemCount());

        // outside picker mode a row tap does nothing
        rowView(book, R.id.taks_recview1, 0).performClick();
        assertFalse(book.isFinishing());
        assertNull(shadowOf(book).getResultIntent());
    }

    @Test
    public void addButtonAddsToTheSelectedTab() {
        String token = signIn(registerAccount());
        ActivityController<CommonlyUsedAddressActivity> controller =
                Robolectric.buildActivity(CommonlyUsedAddressActivity.class).setup();
        CommonlyUsedAddressActivity book = controller.get();
        later(200);
        settle();

        book.findViewById(R.id.addressId).performClick();
        Intent open = nextStarted(book, AddAddRessAcitivity.class);
        assertEquals(2, open.getIntExtra("addtype", 0));
        AddAddRessAcitivity add = start(AddAddRessAcitivity.class, open);
        assertEquals("添加地址", text(add, R.id.tiantitext));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_type).getVisibility());
        ((EditText) add.findViewById(R.id.addaddress_username)).setText("老王");
        ((EditText) add.findViewById(R.id.addAddress_userphone)).setText("13700000007");
        ((EditText) add.findViewById(R.id.addAddress_useraddress)).setText("东门外小区5栋");
        add.findViewById(R.id.addAddress_school2).performClick();
        add.findViewById(R.id.submit_btn).performClick();
        waitFor(add::isFinishing);

        controller.pause().resume();
        waitFor(() -> "东门外小区5栋".equals(row(book, R.id.taks_recview2, 0, R.id.addressdoor)));
        assertEquals("老王 13700000007", row(book, R.id.taks_recview2, 0, R.id.usernameandphone));
        JsonObject saved = firstAddress(token, 2);
        assertEquals(1, saved.get("rangeType").getAsInt());
        assertEquals(1, saved.get("isDefault").getAsInt());
        assertEquals(SCHOOL, saved.get("schoolName").getAsString());

        // the task-address tab (addressType 1) adds without the range choice
        book.findViewById(R.id.addressll2).performClick();
        book.findViewById(R.id.addressId).performClick();
        Intent open1 = nextStarted(book, AddAddRessAcitivity.class);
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
        Intent open = nextStarted(book, EditAddRessActivity.class);
        EditAddRessActivity edit = start(EditAddRessActivity.class, open);
        assertEquals(SCHOOL, text(edit, R.id.userSchool));
        assertEquals("老王", text(edit, R.id.addaddress_username));
        assertEquals("13700000007", text(edit, R.id.addAddress_userphone));
        assertEquals("东门外小区5栋", text(edit, R.id.addAddress_useraddress));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_type).getVisibility());
        assertEquals(Color.parseColor("#00d8c7"), ((TextView) edit.findViewById(R.id.addAddress_school2)).getCurrentTextColor());
        ((EditText) edit.findViewById(R.id.addAddress_useraddress)).setText("东门外小区6栋");
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(edit::isFinishing);

        controller.pause().resume();
        waitFor(() -> "东门外小区6栋".equals(row(book, R.id.taks_recview2, 0, R.id.addressdoor)));
        JsonObject saved = firstAddress(token, 2);
        assertEquals("an off-campus address stays off-campus", 1, saved.get("rangeType").getAsInt());
        assertEquals(1, list(book, R.id.taks_recview2).getAdapter().getItemCount());
    }

    @Test
    public void pickedAddressesFillThePublishFormAndTheirIdsAreSent() {
        String token = signIn(registerAccount());
        addAddress(token, 1, 0, "南门快递站", "小李", "13800000001");
        addAddress(token, 2, 1, "3号楼201", "小李", "13800000001");
        String takeId = firstAddress(token, 1).get("addressId").getAsString();
        String sendId = firstAddress(token, 2).get("addressId").getAsString();

        PublishTaskActivity publish = start(PublishTaskActivity.class);
        waitFor(() -> "有萌券可用".equals(text(publish, R.id.startyhq)) && "3".equals(text(publish, R.id.commission_tv2)));

        publish.findViewById(R.id.take_addr_tv2).performClick();
        pick(publish, 9002, 1, R.id.taks_recview1);
        assertEquals("校内-南门快递站", text(publish, R.id.take_addr_tv2));
        publish.findViewById(R.id.send_addr_tv2).performClick();
        pick(publish, 9001, 2, R.id.taks_recview2);
        assertEquals("校外-3号楼201-小李-13800000001", text(publish, R.id.send_addr_tv2));

        String describe = "帮取快递" + token.substring(0, 6);
        ((EditText) publish.findViewById(R.id.express_name_tv2)).setText("顺丰");
        ((EditText) publish.findViewById(R.id.songdallTv2)).setText("1");
        ((EditText) publish.findViewById(R.id.count2)).setText(describe);
        // the 3-yuan coupon covers the commission, so the task publishes at once
        publish.findViewById(R.id.startyhq).performClick();
        RecyclerView coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.a_fragment_rec);
        waitFor(() -> couponRow(coupons, "3元") != null);
        couponRow(coupons, "3元").performClick();
        publish.findViewById(R.id.publish_btn).performClick();
        waitForToast("发布成功");

        Map<String, Object> task = serverTask(describe);
        assertEquals(takeId, task.get("receiveAddressId"));
        assertEquals(sendId, task.get("deliverAddressId"));
        assertEquals("校外-3号楼201-小李-13800000001", task.get("deliverAddress"));
    }

    @Test
    public void unknownTokenSendsBookAndFormToLogin() {
        MdApp.getMdComponent().getUserInfo().setToken("no-such-token");
        CommonlyUsedAddressActivity book = start(CommonlyUsedAddressActivity.class);
        waitForToast("登录已失效，请重新登录");
        assertLogin(nextStarted(book, LoginActivity.class));
        settle();

        Intent open = new Intent().putExtra("TYPE", 2).putExtra("addressId", "1").putExtra("rangeType", 1);
        EditAddRessActivity edit = start(EditAddRessActivity.class, open);
        while (nextStarted(edit) != null) {
            // the book's other replies opened the login too
        }
        ShadowToast.reset();
        edit.findViewById(R.id.submit_btn).performClick();
        waitForToast("登录已失效，请重新登录");
        assertLogin(nextStarted(edit, LoginActivity.class));
        assertFalse(edit.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The next screen of that class started (Robolectric keeps one list of started screens for all). */
    private static Intent nextStarted(Activity activity, Class<?> screen) {
        for (Intent i = nextStarted(activity); i != null; i = nextStarted(activity)) {
            if (screen.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    private static void assertLogin(Intent intent) {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, intent.getFlags() & flags);
    }

    /** Opens the book the publish form asked for, taps its first row and hands the result back. */
    private static void pick(PublishTaskActivity publish, int requestCode, int type, int listId) {
        ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        assertEquals(type, asked.intent.getIntExtra("TYPE", 0));
        CommonlyUsedAddressActivity book = start(CommonlyUsedAddressActivity.class, asked.intent);
        later(200);
        waitFor(() -> book.findViewById(listId).getVisibility() == View.VISIBLE && row(book, listId, 0, R.id.addressdoor) != null);
        settle();
        rowView(book, listId, 0).performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        shadowOf(publish).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(book).getResultIntent());
    }

    private static void addAddress(String token, int addressType, int rangeType, String door, String name, String phone) {
        JsonObject reply = post("/api/address/addAddress", token, "addressType", "" + addressType, "rangeType", "" + rangeType,
                "specificAddress", door, "contactUserName", name, "contactPhone", phone, "isDefault", "0");
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
    }

    private static JsonObject firstAddress(String token, int addressType) {
        return post("/api/address/queryAddressList", token, "addressType", "" + addressType)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        layout(rv);
        return rv;
    }

    private static View rowView(Activity activity, int listId, int row) {
        RecyclerView rv = list(activity, listId);
        return row < rv.getChildCount() ? rv.getChildAt(row) : null;
    }

    private static String row(Activity activity, int listId, int row, int viewId) {
        View v = rowView(activity, listId, row);
        return v == null ? null : text(v.findViewById(viewId));
    }

    private static View couponRow(RecyclerView coupons, String money) {
        layout(coupons);
        for (int i = 0; i < coupons.getChildCount(); i++) {
            if (money.equals(text(coupons.getChildAt(i).findViewById(R.id.couponmoney)))) {
                return coupons.getChildAt(i);
            }
        }
        return null;
    }

    /** What the backend replacement holds for the task with that description (its fields by name). */
    private static Map<String, Object> serverTask(String describe) {
        try {
            Field dbField = BackendServer.class.getDeclaredField("db");
            dbField.setAccessible(true);
            Object db = dbField.get(server());
            synchronized (db) {
                for (Object task : ((Map<?, ?>) field(db, "tasks")).values()) {
                    if (describe.equals(field(task, "taskDescribe"))) {
                        Map<String, Object> out = new java.util.HashMap<>();
                        for (String name : new String[]{"receiveAddressId", "deliverAddressId", "deliverAddress"}) {
                            out.put(name, field(task, name));
                        }
                        return out;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no task " + describe);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
