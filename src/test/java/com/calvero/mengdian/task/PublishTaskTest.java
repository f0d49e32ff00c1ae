/*
 * Drives PublishTaskActivity through its three task kinds against the server. The first test fills
 * an express task, picks and drops a coupon, and checks that a coupon covering the whole
 * commission publishes at once, closes the screen and puts the task first in the published list.
 * The second walks the form's checks one by one, from an empty commission to a price below the
 * minimum. The third chooses zhifubao, which leaves no task and the balance unchanged, and then
 * pays from the balance. All three reach the payment and coupon popups through popup().
 */
package com.calvero.mengdian.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvero.mengdian.R;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.task.act.PublishTaskActivity;
import com.calvero.mengdian.task.frag.MyPushTaskFrag;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** T6: publishing express / meal / other tasks, the form's checks, coupon, balance and Alipay. */
public class PublishTaskTest extends TaskTesting {

    @Test
    public void expressTaskWithCouponPublishesAndMyListReloads() {
        String c = registerAccount();
        String cToken = token(c);
        addAddress(cToken, 1, 0, "一号楼快递站", "小李", "13912345678");
        addAddress(cToken, 2, 1, "南门公寓3栋", "小李", "13912345678");
        signIn(c);
        MainActivity main = taskTab();
        MyPushTaskFrag mine = subTab(main, 2, MyPushTaskFrag.class);
        taskFrag(main).getView().findViewById(R.id.tv_push_task).performClick();
        PublishTaskActivity publish = start(PublishTaskActivity.class, nextStarted(main));
        // The form is ready only once both the default commission of 3 and the coupon prompt have
        // loaded.
        waitFor(() -> "3".equals(text(publish, R.id.commission_tv2)) && "有萌券可用".equals(text(publish, R.id.startyhq)));

        type(publish, R.id.express_name_tv2, "中通");
        pickAddress(publish, R.id.take_addr_tv2, 1);
        // The pick address shows only its prefix and place, while the delivery address below adds
        // the contact name and phone.
        assertEquals("校内-一号楼快递站", text(publish, R.id.take_addr_tv2));
        pickAddress(publish, R.id.send_addr_tv2, 2);
        assertEquals("校外-南门公寓3栋-小李-13912345678", text(publish, R.id.send_addr_tv2));
        type(publish, R.id.songdallTv2, "2");
        type(publish, R.id.time_tv2, "今天下午");
        type(publish, R.id.count2, "两个小件");
        ((RadioButton) publish.findViewById(R.id.x_xjj)).setChecked(true);

        // the 3-yuan coupon, chosen, dropped and chosen again, makes it free: published at once
        for (int pass = 0; pass < 2; pass++) {
            publish.findViewById(R.id.startyhq).performClick();
            RecyclerView coupons = popup().getContentView().findViewById(R.id.a_fragment_rec);
            waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 2);
            View deduction = null;
            for (int i = 0; i < 2; i++) {
                View row = row(coupons, i);
                deduction = "新人任务抵扣券".equals(text(row.findViewById(R.id.zhekouquan))) ? row : deduction;
            }
            assertEquals("3元", text(deduction.findViewById(R.id.couponmoney)));
            deduction.performClick();
            // The 3 yuan coupon shows -3 against a commission of 3, leaving 0 to pay.
            assertEquals("-3", text(publish, R.id.money_jian));
            assertEquals("取消使用", text(publish, R.id.startyhq));
            // On the first pass the coupon is dropped again, which must hide the minus text and
            // bring back the prompt before the second pass picks it anew.
            if (pass == 0) {
                publish.findViewById(R.id.startyhq).performClick();
                assertEquals(View.INVISIBLE, publish.findViewById(R.id.money_jian).getVisibility());
                assertEquals("有萌券可用", text(publish, R.id.startyhq));
            }
        }
        // With nothing left to pay, no payment popup is used and the publish goes straight to the
        // server.
        publish.findViewById(R.id.publish_btn).performClick();
        waitForToast("发布成功");
        // The clock is moved on 2100 ms before isFinishing is checked, as the screen is expected
        // to close only after a delay.
        later(2100);
        assertTrue(publish.isFinishing());

        JsonObject task = mine(cToken).get(0).getAsJsonObject();
        String id = task.get("taskId").getAsString();
        assertEquals(1, task.get("taskType").getAsInt());
        // needSex 2 comes from the x_xjj radio and receiveNumber 2 from the songdallTv2 field.
        assertEquals(2, task.get("needSex").getAsInt());
        assertEquals(2, task.get("receiveNumber").getAsInt());
        assertEquals("中通", task.get("expressCompany").getAsString());
        assertEquals("校外-南门公寓3栋-小李-13912345678", task.get("deliverAddress").getAsString());
        // After publishing, the coupon query for type 1 returns one entry.
        assertEquals(1, ok(post("/api/coupon/queryUserTaskCoupon", cToken, "pageCode", "1", "couponType", "1"))
                .getAsJsonObject("data").getAsJsonArray("list").size());
        // The published list must reload on its own and put the new task first.
        waitFor(() -> indexOf(mine.getList_data(), id) == 0);
    }

    @Test
    public void formChecksAndMinimumPrice() {
        String e = registerAccount();
        addAddress(token(e), 1, 0, "图书馆", "小李", "13912345678");
        signIn(e);
        PublishTaskActivity publish = start(PublishTaskActivity.class);
        waitFor(() -> "3".equals(text(publish, R.id.commission_tv2)));
        View button = publish.findViewById(R.id.publish_btn);
        // An empty commission is the first check and stops at the amount prompt.
        type(publish, R.id.commission_tv2, "");
        button.performClick();
        waitForToast("请输入金额");
        // a coupon picked while the commission is empty, then dropped again
        waitFor(() -> "有萌券可用".equals(text(publish, R.id.startyhq)));
        publish.findViewById(R.id.startyhq).performClick();
        RecyclerView coupons = popup().getContentView().findViewById(R.id.a_fragment_rec);
        waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 2);
        View deduction = row(coupons, 0);
        // Falls back to row 1 when row 0 is not the deduction coupon, since the order of the two
        // rows is not relied on.
        deduction = "新人任务抵扣券".equals(text(deduction.findViewById(R.id.zhekouquan))) ? deduction : row(coupons, 1);
        deduction.performClick();
        assertEquals("取消使用", text(publish, R.id.startyhq));
        publish.findViewById(R.id.startyhq).performClick();

        // a commission of 0 goes straight to the checks, field by field
        type(publish, R.id.commission_tv2, "0");
        // Each click stops at the first empty field, in order: express name, task address,
        // delivery address.
        button.performClick();
        waitForToast("请输入快递名称");
        type(publish, R.id.express_name_tv2, "圆通");
        button.performClick();
        waitForToast("请输入任务地址");
        pickAddress(publish, R.id.take_addr_tv2, 1);
        button.performClick();
        waitForToast("请输入收货地址");
        ((RadioButton) publish.findViewById(R.id.qucan)).setChecked(true);
        assertEquals(View.GONE, publish.findViewById(R.id.kuaidiming).getVisibility());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.songdall).getVisibility());
        assertEquals("请输入取餐地址", ((TextView) publish.findViewById(R.id.take_addr_tv2)).getHint().toString());
        // "other" needs neither a delivery address nor a count
        ((RadioButton) publish.findViewById(R.id.qita)).setChecked(true);
        // For this kind the description is the last field checked; once it is set, the commission
        // of 0 fails the minimum-price check.
        button.performClick();
        waitForToast("请输入详细描述");
        type(publish, R.id.count2, "帮忙占个座");
        button.performClick();
        waitForToast("不能低于初始价格");

        // below the school's price through the payment popup
        ShadowToast.reset();
        // A commission of 2 passes the form but is refused after the balance payment is confirmed,
        // and the screen stays open.
        type(publish, R.id.commission_tv2, "2");
        button.performClick();
        popup().getContentView().findViewById(R.id.mengdou).performClick();
        confirmDialog("确认发布萌任务吗 ");
        waitForToast("不能低于初始价格");
        assertFalse(publish.isFinishing());
    }

    @Test
    public void otherTaskByAlipayStaysUnpaidThenByBalance() {
        String d = registerAccount();
        String dToken = token(d);
        earn(dToken, 1);
        addAddress(dToken, 1, 0, "二食堂门口", "小李", "13912345678");
        signIn(d);
        PublishTaskActivity publish = start(PublishTaskActivity.class);
        waitFor(() -> "3".equals(text(publish, R.id.commission_tv2)));
        ((RadioButton) publish.findViewById(R.id.qita)).setChecked(true);
        // Choosing this kind hides both the count row and the delivery-address row.
        assertEquals(View.GONE, publish.findViewById(R.id.songdall).getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.send_addr_ll).getVisibility());
        pickAddress(publish, R.id.take_addr_tv2, 1);
        type(publish, R.id.count2, "帮忙取个打印件");

        publish.findViewById(R.id.publish_btn).performClick();
        // Two settle() rounds let any pending replies finish; no task exists and the balance is
        // still 3, so this path changes nothing on the server.
        popup().getContentView().findViewById(R.id.zhifubao).performClick();
        settle();
        settle();
        assertEquals(0, mine(dToken).size());
        assertFalse(publish.isFinishing());
        JsonObject user = ok(post("/api/user/queryUser", dToken)).getAsJsonObject("data");
        assertEquals(3, user.get("userBalance").getAsInt());

        publish.findViewById(R.id.publish_btn).performClick();
        // Paying with mengdou publishes a type 3 task with the typed description and takes the
        // balance from 3 to 0, the full commission.
        popup().getContentView().findViewById(R.id.mengdou).performClick();
        confirmDialog("确认发布萌任务吗 ");
        waitForToast("发布成功");
        JsonObject task = mine(dToken).get(0).getAsJsonObject();
        assertEquals(3, task.get("taskType").getAsInt());
        assertEquals("帮忙取个打印件", task.get("taskDescribe").getAsString());
        assertEquals(0, ok(post("/api/user/queryUser", dToken)).getAsJsonObject("data").get("userBalance").getAsInt());
    }

    /**
     * Returns the popup most recently shown in the app and fails at once if it is no longer
     * showing, so later lookups never read a dismissed popup.
     */
    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }
}
