package com.calvero.mengdian.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvero.mengdian.AppTest;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.frag.mengcenter.mrwls.TaskDataBean;
import com.calvero.mengdian.task.frag.TaskFrag;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Helpers shared by the task tests: accounts and tasks made on the server, the task tab, rows. */
abstract class TaskTesting extends AppTest {

    /** Logs in on the server only (the app keeps its own token); returns the token. */
    static String token(String phone) {
        return post("/api/login/login", null, "userPhone", phone, "userPassword", "123456")
                .getAsJsonObject("data").get("token").getAsString();
    }

    static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply;
    }

    /** A new account that has published one task of the type (paid with its 3-yuan coupon):
     *  {token, taskId, phone}. */
    static String[] publisher(int type) {
        String phone = registerAccount();
        String token = token(phone);
        return new String[]{token, publish(token, type, true), phone};
    }

    /** Publishes a 3-yuan task as token's user, paid with its 3-yuan coupon or from the balance;
     *  returns the new task's id. */
    static String publish(String token, int type, boolean withCoupon) {
        String coupon = "";
        if (withCoupon) {
            for (JsonElement c : ok(post("/api/coupon/queryUserTaskCoupon", token, "pageCode", "1", "couponType", "1"))
                    .getAsJsonObject("data").getAsJsonArray("list")) {
                if (c.getAsJsonObject().get("couponPurpose").getAsInt() == 0) {
                    coupon = c.getAsJsonObject().get("couponId").getAsString();
                }
            }
        }
        ok(post("/api/task/publishTask", token, "taskType", "" + type, "expressCompany", "顺丰",
                "receiveAddress", "校内-一号楼", "deliverAddress", "校内-二号楼-小王-13900000000", "receiveNumber", "1",
                "taskDescribe", "帮忙跑一趟" + type, "receiveHopeTime", "今天", "commission", "3", "needSex", "0",
                "payType", "0", "couponId", coupon));
        return mine(token).get(0).getAsJsonObject().get("taskId").getAsString();
    }

    /** The tasks token's user published, newest first. */
    static com.google.gson.JsonArray mine(String token) {
        return ok(post("/api/task/queryMeRelease", token, "pageCode", "1")).getAsJsonObject("data").getAsJsonArray("list");
    }

    static JsonObject task(String token, String taskId) {
        return ok(post("/api/task/queryTaskInfo", token, "taskId", taskId)).getAsJsonObject("data");
    }

    /** A new user takes publisher a's task (see publisher), a leaves msg in its thread, and the
     *  taker signs in; returns the taker's token. */
    static String takenWithMessage(String[] a, String msg) {
        String bToken = signIn(registerAccount());
        ok(post("/api/task/acceptTask", bToken, "taskId", a[1]));
        ok(post("/api/task/addLeaving", a[0], "aboutId", a[1], "leavingMsg", msg));
        return bToken;
    }

    /** token's user earns 3 yuan per task by doing tasks of new publishers. */
    static void earn(String token, int tasks) {
        for (int i = 0; i < tasks; i++) {
            String[] p = publisher(1);
            ok(post("/api/task/acceptTask", token, "taskId", p[1]));
            ok(post("/api/task/confirmTask", token, "taskId", p[1]));
            ok(post("/api/task/confirmCompleteByUser", p[0], "taskId", p[1]));
        }
    }

    /** Starts the main screen and taps the task tab. */
    static MainActivity taskTab() {
        MainActivity main = start(MainActivity.class);
        later(1100);
        main.findViewById(R.id.ll_three).performClick();
        settle();
        return main;
    }

    static TaskFrag taskFrag(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFrag) {
                return (TaskFrag) f;
            }
        }
        throw new AssertionError("no task tab");
    }

    /** Taps sub-tab i of the task tab and returns its page. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T subTab(MainActivity main, int i, Class<T> type) {
        TaskFrag tab = taskFrag(main);
        ViewGroup strip = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.tab_layout)).getChildAt(0);
        strip.getChildAt(i).performClick();
        settle();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static int indexOf(List<TaskDataBean.DataBean.ListBean> rows, String taskId) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getTaskId().equals(taskId)) {
                return i;
            }
        }
        return -1;
    }

    /** The row view at position, laid out in a 480x1600 list. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The open dialog's confirm button, after checking the dialog's question. */
    static void confirmDialog(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.findViewById(R.id.tv_content)));
        dialog.findViewById(R.id.tv_confirm).performClick();
    }
}
