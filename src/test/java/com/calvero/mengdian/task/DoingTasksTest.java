/*
 * Drives the in-progress sub-tab end to end against the server. Three tasks are published and all
 * accepted by account b, and two of them get a refund request from their publisher before b signs
 * in. The test then works through the rows of the LostItemFrag list, checking labels, the detail
 * and dial intents and each confirm dialog, and after each action reads the task back through
 * task() to check the status the server stored. Rows are looked up by task id every time, because
 * the list reloads after each action and positions can change.
 */
package com.calvero.mengdian.task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.calvero.mengdian.R;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.task.frag.LostItemFrag;
import com.calvero.mengdian.task.frag.TaskDetailsActivitAy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

/** T4: tasks I'm doing: mark done, agree or refuse a refund, call the publisher. */
public class DoingTasksTest extends TaskTesting {

    @Test
    public void markDoneAnswerRefundsAndCallPublisher() {
        // Each array is used with [0] as the publisher's token, [1] as the task id and [2] as the
        // number the dial intent must carry.
        String[] done = publisher(1);
        String[] agree = publisher(2);
        String[] refuse = publisher(1);
        String b = registerAccount();
        String bToken = token(b);
        for (String[] p : new String[][]{done, agree, refuse}) {
            // All three must be accepted by b so that they show in b's in-progress list, which is
            // why the wait below expects exactly 3 rows.
            ok(post("/api/task/acceptTask", bToken, "taskId", p[1]));
        }
        // Only agree and refuse get a refund request, so only their rows carry a reason and the
        // peo2tongyi / peo2jujue buttons, while done keeps the mark-done button.
        ok(post("/api/task/cancelTask", agree[0], "taskId", agree[1], "refundReason", "不需要了"));
        ok(post("/api/task/cancelTask", refuse[0], "taskId", refuse[1], "refundReason", "买错了"));
        signIn(b);

        MainActivity main = taskTab();
        LostItemFrag frag = subTab(main, 1, LostItemFrag.class);
        XRecyclerView rv = frag.getView().findViewById(R.id.recyclerViews);
        waitFor(() -> frag.getList_data().size() == 3);

        View doneRow = row(rv, indexOf(frag.getList_data(), done[1]));
        assertEquals("快递任务", text(doneRow.findViewById(R.id.tv_task_type)));
        assertEquals("确认完成", text(doneRow.findViewById(R.id.tv_open_task)));
        doneRow.findViewById(R.id.view_ff_details).performClick();
        Intent detail = nextStarted(main);
        assertEquals(TaskDetailsActivitAy.class.getName(), detail.getComponent().getClassName());
        assertEquals(done[1], detail.getStringExtra("list"));
        assertEquals(true, detail.getBooleanExtra("SHOW", false));
        doneRow.findViewById(R.id.tv_open_task).performClick();
        confirmDialog("确认完成该任务吗 ");
        waitForToast("已确认完成，等待发布人确认");
        // Marking done leaves the task at status 2 on the server, and the list still holds all 3
        // rows after its reload.
        assertEquals(2, task(bToken, done[1]).get("taskStatus").getAsInt());
        waitFor(() -> frag.getList_data().size() == 3);

        View refuseRow = row(rv, indexOf(frag.getList_data(), refuse[1]));
        assertEquals("买错了", text(refuseRow.findViewById(R.id.peo2reason)));
        refuseRow.findViewById(R.id.lianxidianhua).performClick();
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + refuse[2], dial.getDataString());
        refuseRow.findViewById(R.id.peo2jujue).performClick();
        confirmDialog("确认拒绝退款吗 ");
        waitForToast("已拒绝退款");
        // A refused refund puts the task back at status 1, so it stays in b's list.
        assertEquals(1, task(bToken, refuse[1]).get("taskStatus").getAsInt());

        later(1100);
        waitFor(() -> frag.getList_data().size() == 3);
        row(rv, indexOf(frag.getList_data(), agree[1])).findViewById(R.id.peo2tongyi).performClick();
        confirmDialog("确认同意退款吗 ");
        waitForToast("已同意退款");
        // An agreed refund moves the task to status 4 and drops it from b's list, so the count
        // falls from 3 to 2 and indexOf finds no row for agree's id.
        assertEquals(4, task(bToken, agree[1]).get("taskStatus").getAsInt());
        waitFor(() -> frag.getList_data().size() == 2 && indexOf(frag.getList_data(), agree[1]) < 0);
    }
}
