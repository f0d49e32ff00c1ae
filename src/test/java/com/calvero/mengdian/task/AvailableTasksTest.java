/*
 * Exercises the list of tasks other users can grab and the two task detail screens, using tasks
 * made by publisher and accounts made by registerAccount. The list tests reach CanTaskFrag through
 * taskTab and subTab. They read its loaded items through getList_data and its rows through row,
 * then compare them with the server's queryNotReceive pages. Grabbing is tried both from a row's
 * popup and from the detail screens, and each grab is checked on the server with task. The last
 * test drives CanTaskAdapter directly to check that a reused holder resets its text, and it also
 * closes a detail screen before its reply comes.
 */
package com.calvero.mengdian.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.calvero.mengdian.R;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.frag.mengcenter.mrwls.TaskDataBean;
import com.calvero.mengdian.task.adapter.CanTaskAdapter;
import com.calvero.mengdian.task.frag.CanTaskFrag;
import com.calvero.mengdian.task.frag.LeavingActivity;
import com.calvero.mengdian.task.frag.TaskDetailsActivitAy;
import com.calvero.mengdian.task.frag.TaskDetailsActivity1;
import com.calvero.mengdian.view.ViewHolder;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** T2 (available tasks, paging, grabbing) and T3 (the two detail screens). */
public class AvailableTasksTest extends TaskTesting {

    @Test
    public void pagedListRefreshLoadMoreAndGrab() {
        // Ten tasks alternating between publisher(1) and publisher(2) make sure a page exists
        // beyond the first ten rows. taken and x are published last, so x, the newest, heads the
        // list.
        for (int i = 0; i < 10; i++) {
            publisher(i % 2 + 1);
        }
        String[] taken = publisher(2);
        String[] x = publisher(1);
        String b = registerAccount();
        String bToken = token(b);
        signIn(b);
        // total, taken from page 1 of the same endpoint, bounds how many rows two pages can hold.
        int total = ok(post("/api/task/queryNotReceive", bToken, "pageCode", "1")).getAsJsonObject("data").get("total").getAsInt();

        MainActivity main = taskTab();
        CanTaskFrag frag = subTab(main, 0, CanTaskFrag.class);
        XRecyclerView rv = frag.getView().findViewById(R.id.xiexin_rec);
        waitFor(() -> frag.getList_data().size() == 10);
        assertEquals(x[1], frag.getList_data().get(0).getTaskId());
        View first = row(rv, 0);
        assertEquals("快递任务", text(first.findViewById(R.id.tv_task_type)));
        assertEquals("3", text(first.findViewById(R.id.money_item)));
        assertEquals("不限", text(first.findViewById(R.id.type)));

        // a load-more that fails on the network asks for the same page the next time
        withServerDown(() -> {
            // Showing row 9 and reporting an idle scroll starts a load-more. With the server down
            // it fails, and the list keeps its 10 items.
            row(rv, 9);
            rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        });
        assertEquals(10, frag.getList_data().size());
        row(rv, 9);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The retry must fetch page 2 again rather than skip ahead, so the list grows to
        // min(total, 20). For example, a total of 15 gives 15 rows and a total of 40 gives 20.
        // Item 10 must be the first task of page 2.
        waitFor(() -> frag.getList_data().size() == Math.min(total, 20));
        String page2 = ok(post("/api/task/queryNotReceive", bToken, "pageCode", "2")).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("taskId").getAsString();
        assertEquals(page2, frag.getList_data().get(10).getTaskId());
        // refresh drops the extra page and goes back to the first 10 items.
        rv.refresh();
        waitFor(() -> frag.getList_data().size() == 10);

        // grab x through the row's button and the popup
        row(rv, 0).findViewById(R.id.tv_open_task).performClick();
        // The popup is read from the fragment after the click; confirming it grabs x.
        PopupWindow popup = frag.getPromptBoxPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("确认抢单么？", text(popup.getContentView().findViewById(R.id.tv_content)));
        popup.getContentView().findViewById(R.id.tv_confirms).performClick();
        waitForToast("抢单成功");
        // After a grab, the list reloads to 10 items without x, and the server gives x status 1.
        waitFor(() -> frag.getList_data().size() == 10 && indexOf(frag.getList_data(), x[1]) < 0);
        assertEquals(1, task(bToken, x[1]).get("taskStatus").getAsInt());

        // someone else takes a task still listed here: grabbing it tells so and changes nothing
        String c = token(registerAccount());
        // c accepts taken on the server while the list still shows it, so the screen's copy is out
        // of date.
        ok(post("/api/task/acceptTask", c, "taskId", taken[1]));
        int at = indexOf(frag.getList_data(), taken[1]);
        // For this task, the details area opens the same grab popup. The server's refusal shows
        // its toast, closes the popup and leaves the task at the same index.
        row(rv, at).findViewById(R.id.view_ff_details).performClick();
        PopupWindow again = frag.getPromptBoxPopupWindow();
        again.getContentView().findViewById(R.id.tv_confirms).performClick();
        waitForToast("该任务已被抢走啦");
        assertFalse(again.isShowing());
        settle();
        assertEquals(at, indexOf(frag.getList_data(), taken[1]));
    }

    @Test
    public void detailScreensGrabOtherTaskAndAcceptPlatformTask() {
        String[] z = publisher(3);
        String b = registerAccount();
        String bToken = token(b);
        signIn(b);
        MainActivity main = taskTab();
        CanTaskFrag frag = subTab(main, 0, CanTaskFrag.class);
        XRecyclerView rv = frag.getView().findViewById(R.id.xiexin_rec);
        // z is the newest task, so it is expected at index 0 once the list has loaded.
        waitFor(() -> indexOf(frag.getList_data(), z[1]) == 0);

        // an "other" task opens the full detail, without the message entry
        View zRow = row(rv, 0);
        // A row for an other task hides tv_open_task, and its details area starts
        // TaskDetailsActivitAy instead of opening a popup.
        assertEquals("其它任务", text(zRow.findViewById(R.id.tv_task_type)));
        assertEquals(View.GONE, zRow.findViewById(R.id.tv_open_task).getVisibility());
        zRow.findViewById(R.id.view_ff_details).performClick();
        Intent open = nextStarted(main);
        assertEquals(TaskDetailsActivitAy.class.getName(), open.getComponent().getClassName());
        TaskDetailsActivitAy detail = start(TaskDetailsActivitAy.class, open);
        waitFor(() -> "其它任务".equals(text(detail, R.id.tasktype)));
        assertEquals("帮忙跑一趟3", text(detail, R.id.taskcount));
        assertEquals("3", text(detail, R.id.publicmoney));
        assertEquals("不限", text(detail, R.id.tv_sex));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_rw_addr).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.liuyan).getVisibility());
        // Grabbing here goes through a confirm dialog, ends in a toast and closes the screen. The
        // list then reloads without z.
        detail.findViewById(R.id.qiangda).performClick();
        confirmDialog("确认抢单么 ");
        waitForToast("抢单成功");
        assertTrue(detail.isFinishing());
        waitFor(() -> frag.getList_data().size() > 0 && indexOf(frag.getList_data(), z[1]) < 0);
        assertEquals(1, task(bToken, z[1]).get("taskStatus").getAsInt());

        // the caller's SHOW decides the message entry of a taken task
        TaskDetailsActivitAy hidden = start(TaskDetailsActivitAy.class,
                new Intent().putExtra("list", z[1]).putExtra("SHOW", false));
        // When a taken task is opened by its id in list, qiangda is hidden. Whether liuyan shows
        // depends on the SHOW extra, and liuyan starts LeavingActivity with the id in idsss.
        TaskDetailsActivitAy shown = start(TaskDetailsActivitAy.class,
                new Intent().putExtra("list", z[1]).putExtra("SHOW", true));
        waitFor(() -> "其它任务".equals(text(hidden, R.id.tasktype)) && "其它任务".equals(text(shown, R.id.tasktype)));
        assertEquals(View.GONE, hidden.findViewById(R.id.liuyan).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.qiangda).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.liuyan).getVisibility());
        shown.findViewById(R.id.liuyan).performClick();
        Intent thread = nextStarted(shown);
        assertEquals(LeavingActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(z[1], thread.getStringExtra("idsss"));

        // the platform task ("全民任务") opens the short detail, where it is accepted
        int p = -1;
        // The loop stops at the first task with taskPattern 1, because p leaves -1 only on a
        // match. That row shows 剩 in tvLeft and opens TaskDetailsActivity1.
        for (int i = 0; i < frag.getList_data().size() && p < 0; i++) {
            p = frag.getList_data().get(i).getTaskPattern() == 1 ? i : -1;
        }
        String platform = frag.getList_data().get(p).getTaskId();
        View pRow = row(rv, p);
        assertEquals("全民任务", text(pRow.findViewById(R.id.tv_task_type)));
        assertEquals("剩", text(pRow.findViewById(R.id.tvLeft)));
        pRow.findViewById(R.id.view_ff_details).performClick();
        Intent short1 = nextStarted(main);
        assertEquals(TaskDetailsActivity1.class.getName(), short1.getComponent().getClassName());
        TaskDetailsActivity1 accept = start(TaskDetailsActivity1.class, short1);
        // The short detail shows the server's taskDescribe. Accepting finishes the screen, and
        // opening the same intent again shows the accepted state.
        waitFor(() -> "点击接受".equals(text(accept, R.id.btn_submit)));
        assertEquals(task(bToken, platform).get("taskDescribe").getAsString(), text(accept, R.id.tv_taskdescribe));
        accept.findViewById(R.id.btn_submit).performClick();
        waitForToast("接取成功");
        assertTrue(accept.isFinishing());
        TaskDetailsActivity1 again = start(TaskDetailsActivity1.class, short1);
        waitFor(() -> "已接受".equals(text(again, R.id.btn_submit)));
    }

    @Test
    public void reusedRowsUnreadableDetailsAndDetailsClosedEarly() {
        // a row bound to a platform task, then to a plain one, reads "共 N 件" again
        ArrayList<TaskDataBean.DataBean.ListBean> items = new ArrayList<>();
        // One holder is bound twice at position 0: first to a platform task, then, after the list
        // is cleared, to a plain task with receiveNumber 2. The second binding must replace the
        // platform task's text rather than leave it behind.
        CanTaskAdapter adapter = new CanTaskAdapter(RuntimeEnvironment.getApplication(), items);
        ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        for (String task : new String[]{"{taskPattern:1,taskNumber:5}", "{taskPattern:0,taskType:1,receiveNumber:2}"}) {
            items.clear();
            items.add(new Gson().fromJson(task, TaskDataBean.DataBean.ListBean.class));
            adapter.onBindViewHolder(holder, 0);
        }
        assertEquals("共", text(holder.itemView.findViewById(R.id.tvLeft)));
        assertEquals("2", text(holder.itemView.findViewById(R.id.tv_number)));
        assertEquals("件", text(holder.itemView.findViewById(R.id.tvRight)));

        String[] z = publisher(3);
        signIn(registerAccount());
        Intent open = new Intent().putExtra("list", z[1]).putExtra("SHOW", false);
        // Against an error page and then an empty body, starting the detail screen must not fail.
        withErrorPageThenEmptyBody(() -> start(TaskDetailsActivitAy.class, open));

        // back pressed before the details arrive
        ActivityController<TaskDetailsActivitAy> early = Robolectric.buildActivity(TaskDetailsActivitAy.class, open).create().start().resume();
        // The screen is destroyed right after resume. Settling then lets the details reply arrive
        // after the screen is gone.
        early.pause().stop().destroy();
        settle();
    }
}
