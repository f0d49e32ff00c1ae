/*
 * Exercises the published-tasks sub-tab, MyPushTaskFrag, and its CanTaskAdapter3 rows. The first
 * test seeds one task in each state a publisher can act on, checks each row's badge and button,
 * then runs cancel, refund request and completion confirm, reading the server status after each.
 * The second makes the server refuse a confirm so that its own message shows, then binds one view
 * holder in turn to hand-made tasks to check that a reused row takes each new task's status and
 * keeps nothing from the last. Rows are looked up by task id after every reload.
 */
package com.calvero.mengdian.task;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.calvero.mengdian.R;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.frag.mengcenter.mrwls.TaskDataBean;
import com.calvero.mengdian.task.adapter.CanTaskAdapter3;
import com.calvero.mengdian.task.frag.MyPushTaskFrag;
import com.calvero.mengdian.task.frag.TaskDetailsActivitAy;
import com.calvero.mengdian.view.ViewHolder;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** T5: tasks I published: status badges, cancel, ask a refund, confirm completion. */
public class MyPublishedTasksTest extends TaskTesting {

    @Test
    public void badgesCancelRefundAndConfirm() {
        String a = registerAccount();
        String aToken = token(a);
        earn(aToken, 2);
        String waiting = publish(aToken, 1, true);
        // The three tasks end in different states: waiting is never accepted, taken is accepted,
        // and done is accepted and then confirmed by b.
        String taken = publish(aToken, 2, false);
        String done = publish(aToken, 3, false);
        String bToken = token(registerAccount());
        ok(post("/api/task/acceptTask", bToken, "taskId", taken));
        ok(post("/api/task/acceptTask", bToken, "taskId", done));
        ok(post("/api/task/confirmTask", bToken, "taskId", done));
        signIn(a);

        MainActivity main = taskTab();
        MyPushTaskFrag frag = subTab(main, 2, MyPushTaskFrag.class);
        XRecyclerView rv = frag.getView().findViewById(R.id.recyclerViews);
        waitFor(() -> frag.getList_data().size() == 3);

        View waitingRow = row(rv, indexOf(frag.getList_data(), waiting));
        assertEquals("待接取", text(waitingRow.findViewById(R.id.tv_states)));
        assertEquals("取消任务", text(waitingRow.findViewById(R.id.tv_open_task)));
        // The publisher's name is masked as "n" plus the phone from its eighth character on.
        assertEquals("n" + a.substring(7), text(waitingRow.findViewById(R.id.tv_name)));
        View takenRow = row(rv, indexOf(frag.getList_data(), taken));
        assertEquals("进行中", text(takenRow.findViewById(R.id.tv_states)));
        assertEquals("申请退款", text(takenRow.findViewById(R.id.tv_open_task)));
        View doneRow = row(rv, indexOf(frag.getList_data(), done));
        assertEquals("等待确认", text(doneRow.findViewById(R.id.tv_states)));
        assertEquals("其它任务", text(doneRow.findViewById(R.id.tv_task_type)));
        // Task done was published with type 3, and its row hides ll_number and shows the
        // quqrenwancheng button used later.
        assertEquals(View.INVISIBLE, doneRow.findViewById(R.id.ll_number).getVisibility());
        assertEquals(View.VISIBLE, doneRow.findViewById(R.id.quqrenwancheng).getVisibility());
        doneRow.findViewById(R.id.ll_main).performClick();
        Intent detail = nextStarted(main);
        assertEquals(TaskDetailsActivitAy.class.getName(), detail.getComponent().getClassName());
        // The default passed here is true, so reading false proves this row sets SHOW to false,
        // while the in-progress list sets it to true.
        assertEquals(false, detail.getBooleanExtra("SHOW", true));

        waitingRow.findViewById(R.id.tv_open_task).performClick();
        confirmDialog("确认取消吗 ");
        waitForToast("任务已取消，费用已退回余额");
        // Cancelling a waiting task puts it at status 4, and it stays in the list with its button
        // text changed.
        assertEquals(4, task(aToken, waiting).get("taskStatus").getAsInt());
        waitFor(() -> frag.getList_data().size() == 3);
        assertEquals("取消", text(row(rv, indexOf(frag.getList_data(), waiting)).findViewById(R.id.tv_open_task)));

        row(rv, indexOf(frag.getList_data(), taken)).findViewById(R.id.tv_open_task).performClick();
        // The refund button opens a dialog with a reason box rather than a plain confirm, so the
        // most recently shown dialog is taken and filled in.
        Dialog refund = ShadowDialog.getLatestDialog();
        ((EditText) refund.findViewById(R.id.edt_remark)).setText("临时有事");
        refund.findViewById(R.id.tv_commit).performClick();
        waitForToast("退款申请已提交，请等待接单人处理");
        // The request sets status 5 and stores the typed reason, which the server returns as
        // refundReason.
        assertEquals(5, task(aToken, taken).get("taskStatus").getAsInt());
        assertEquals("临时有事", task(aToken, taken).get("refundReason").getAsString());
        waitFor(() -> frag.getList_data().size() == 3);
        assertEquals("申请退款", text(row(rv, indexOf(frag.getList_data(), taken)).findViewById(R.id.tv_states)));

        row(rv, indexOf(frag.getList_data(), done)).findViewById(R.id.quqrenwancheng).performClick();
        confirmDialog("确认完成吗 ");
        waitForToast("完成任务!!");
        // Confirming a task the taker has marked done moves it to status 3, shown as completed.
        assertEquals(3, task(aToken, done).get("taskStatus").getAsInt());
        waitFor(() -> frag.getList_data().size() == 3);
        assertEquals("已完成", text(row(rv, indexOf(frag.getList_data(), done)).findViewById(R.id.tv_states)));
    }

    @Test
    public void refusedConfirmShowsTheServersWordAndReusedRowsTheirOwnStatus() {
        String[] a = publisher(1);
        String bToken = token(registerAccount());
        ok(post("/api/task/acceptTask", bToken, "taskId", a[1]));
        ok(post("/api/task/confirmTask", bToken, "taskId", a[1]));
        signIn(a[2]);
        // the pager may call this before the page's view is made
        new MyPushTaskFrag().setUserVisibleHint(true);

        MainActivity main = taskTab();
        MyPushTaskFrag frag = subTab(main, 2, MyPushTaskFrag.class);
        XRecyclerView rv = frag.getView().findViewById(R.id.recyclerViews);
        waitFor(() -> frag.getList_data().size() == 1);
        View row = row(rv, 0);
        assertEquals("等待确认", text(row.findViewById(R.id.tv_states)));
        // confirmed meanwhile elsewhere: the server refuses a second confirm
        ok(post("/api/task/confirmCompleteByUser", a[0], "taskId", a[1]));
        row.findViewById(R.id.quqrenwancheng).performClick();
        confirmDialog("确认完成吗 ");
        waitForToast("任务已完成");

        // one row bound in turn to tasks of other statuses and patterns
        ArrayList<TaskDataBean.DataBean.ListBean> items = new ArrayList<>();
        // A separate adapter over a list the test controls, with one holder made against a
        // throwaway parent, lets the same view be bound again and again.
        CanTaskAdapter3 adapter = new CanTaskAdapter3(main, items);
        ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        View v = holder.itemView;
        bind(adapter, holder, items, "{taskPattern:0,taskType:1,taskStatus:2}");
        assertEquals(View.VISIBLE, v.findViewById(R.id.quqrenwancheng).getVisibility());
        // Going from status 2 to status 4 must hide the confirm button and empty the badge, so
        // binding has to reset what the last task set.
        bind(adapter, holder, items, "{taskPattern:0,taskType:1,taskStatus:4}");
        assertEquals(View.GONE, v.findViewById(R.id.quqrenwancheng).getVisibility());
        assertEquals("", text(v.findViewById(R.id.tv_states)));
        // A pattern 1 task is bound just before a pattern 0 one, and the checks below need the
        // button shown again and the badge filled for the later task.
        bind(adapter, holder, items, "{taskPattern:1,taskType:1,taskStatus:0}");
        bind(adapter, holder, items, "{taskPattern:0,taskType:1,taskStatus:0}");
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_open_task).getVisibility());
        assertEquals("待接取", text(v.findViewById(R.id.tv_states)));
    }

    /**
     * Replaces the single item with a task parsed from the given JSON and binds position 0, so
     * each call reuses the same holder and item view; Gson reads the unquoted keys because its
     * fromJson accepts lenient JSON.
     */
    private static void bind(CanTaskAdapter3 adapter, ViewHolder holder,
            ArrayList<TaskDataBean.DataBean.ListBean> items, String task) {
        items.clear();
        items.add(new Gson().fromJson(task, TaskDataBean.DataBean.ListBean.class));
        adapter.onBindViewHolder(holder, 0);
    }
}
