/*
 * Covers the thread list LeavingListActivity and one task's chat, LeavingActivity. The first test
 * publishes a task, has it taken with a message, and follows the thread from the list into the
 * chat. It checks the masked name, the unread dot, a sent reply both on screen and on the server,
 * and the dial and detail intents, and that the dot is hidden after the list pauses and resumes.
 * The second test runs the same screens inside withErrorPageThenEmptyBody and closes a chat before
 * its data comes; it has no asserts, so it passes as long as nothing throws.
 */
package com.calvero.mengdian.task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calvero.mengdian.R;
import com.calvero.mengdian.task.frag.LeavingActivity;
import com.calvero.mengdian.task.frag.LeavingListActivity;
import com.calvero.mengdian.task.frag.TaskDetailsActivitAy;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/** T7: the message threads list and one task's thread: read, send, call. */
public class MessagesTest extends TaskTesting {

    @Test
    public void threadsListThreadSendAndCall() {
        String[] a = publisher(1);
        takenWithMessage(a, "放门口就行");

        ActivityController<LeavingListActivity> controller = Robolectric.buildActivity(LeavingListActivity.class).setup();
        LeavingListActivity threads = controller.get();
        RecyclerView list = threads.findViewById(R.id.rec_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View thread = row(list, 0);
        assertEquals("代取快递任务", text(thread.findViewById(R.id.times)));
        // The name shown is "n" plus the phone from its eighth character on; for 13912345678 that
        // is n5678.
        assertEquals("n" + a[2].substring(7), text(thread.findViewById(R.id.jiedanren)));
        assertEquals("放门口就行", text(thread.findViewById(R.id.lushang)));
        // The weidus dot is visible while the thread holds an unread message; the last step of the
        // test checks that it turns INVISIBLE.
        assertEquals(View.VISIBLE, thread.findViewById(R.id.weidus).getVisibility());
        thread.performClick();
        Intent open = nextStarted(threads);
        // The chat is opened with the task id under the extra idsss, the same extra the second
        // test sets by hand.
        assertEquals(a[1], open.getStringExtra("idsss"));

        LeavingActivity chat = start(LeavingActivity.class, open);
        RecyclerView messages = chat.findViewById(R.id.listmessage);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1);
        assertEquals("n" + a[2].substring(7), text(chat, R.id.usertype));
        assertEquals(a[2], text(chat, R.id.userphone));
        assertEquals("发布人", text(chat, R.id.publicpreson));
        assertEquals("放门口就行", text(row(messages, 0).findViewById(R.id.item_usercount)));

        // A send with an empty box must only show the empty-message toast and add nothing, so the
        // count is still 1 for the check after the real send.
        chat.findViewById(R.id.sendbtn).performClick();
        waitForToast("留言不能为空");
        ((EditText) chat.findViewById(R.id.sendcount)).setText("好的，马上到");
        chat.findViewById(R.id.sendbtn).performClick();
        // A successful send grows the list to 2 and clears the input box.
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("", text(chat, R.id.sendcount));
        View mine = row(messages, 1);
        assertEquals("好的，马上到", text(mine.findViewById(R.id.item_usercount)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.item_usertime).getVisibility());
        // The server returns the thread in order, so the reply is entry 1, after the first
        // message.
        JsonArray onServer = ok(post("/api/task/queryLeavingInfo", a[0], "taskId", a[1])).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals("好的，马上到", onServer.get(1).getAsJsonObject().get("leavingMsg").getAsString());

        chat.findViewById(R.id.phone_lianxi).performClick();
        Intent call = nextStarted(chat);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + a[2], call.getDataString());
        chat.findViewById(R.id.tv_open_task).performClick();
        Intent detail = nextStarted(chat);
        assertEquals(TaskDetailsActivitAy.class.getName(), detail.getComponent().getClassName());
        assertEquals(a[1], detail.getStringExtra("list"));
        assertEquals(true, detail.getBooleanExtra("SHOW", false));

        // back on the list the thread is read
        controller.pause().resume();
        // The dot is checked again only after the pause and resume, so it must change on the way
        // back to the list, not while the chat is open.
        waitFor(() -> row(list, 0).findViewById(R.id.weidus).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void unreadableRepliesAndAThreadClosedEarly() {
        String[] a = publisher(1);
        takenWithMessage(a, "到楼下了");
        Intent open = new Intent().putExtra("idsss", a[1]);
        // The thread list, the chat and a send all run while replies are bad; each must cope
        // without throwing.
        withErrorPageThenEmptyBody(() -> {
            start(LeavingListActivity.class);
            LeavingActivity chat = start(LeavingActivity.class, open);
            ((EditText) chat.findViewById(R.id.sendcount)).setText("在吗");
            chat.findViewById(R.id.sendbtn).performClick();
        });

        // back pressed before the thread arrives
        ActivityController<LeavingActivity> early = Robolectric.buildActivity(LeavingActivity.class, open).create().start().resume();
        early.pause().stop().destroy();
        settle();
    }
}
