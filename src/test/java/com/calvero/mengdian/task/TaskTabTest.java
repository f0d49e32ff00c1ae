/*
 * Checks the task tab inside MainActivity: its three sub-tabs, the new-message badge, the two
 * header buttons, and a pager that moves on taps but not on swipes. The second test taps sub-tabs
 * before their first pages come back, then triggers list loads and badge queries under bad replies
 * and after the tab is detached. It passes if nothing throws and each list still holds its one
 * row. swipe() builds a touch drag by hand for the pager check.
 */
package com.calvero.mengdian.task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calvero.mengdian.R;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.task.act.PublishTaskActivity;
import com.calvero.mengdian.task.frag.CanTaskFrag;
import com.calvero.mengdian.task.frag.LeavingListActivity;
import com.calvero.mengdian.task.frag.LostItemFrag;
import com.calvero.mengdian.task.frag.MyPushTaskFrag;
import com.calvero.mengdian.task.frag.TaskFrag;
import com.calvero.mengdian.view.NoScrollViewPager;

import org.junit.Test;

/** T1: the task tab's sub-tabs, new-message badge and buttons. */
public class TaskTabTest extends TaskTesting {

    @Test
    public void subTabsBadgeAndButtons() {
        String[] a = publisher(1);
        // The message left on a's task is what makes the iv_news badge turn visible.
        String bToken = takenWithMessage(a, "快递到了吗");

        MainActivity main = taskTab();
        View tab = taskFrag(main).getView();
        TabLayout tabs = tab.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("可接任务", tabs.getTabAt(0).getText().toString());
        assertEquals("进行中", tabs.getTabAt(1).getText().toString());
        assertEquals("我的发布", tabs.getTabAt(2).getText().toString());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.iv_left).getVisibility());
        waitFor(() -> tab.findViewById(R.id.iv_news).getVisibility() == View.VISIBLE);

        // tabs switch by tap, a swipe does not move the pager
        NoScrollViewPager pager = tab.findViewById(R.id.viewpager);
        subTab(main, 2, MyPushTaskFrag.class);
        assertEquals(2, pager.getCurrentItem());
        // A drag from x 50 to x 400 is enough to turn the page in a normal ViewPager; here the
        // page must stay at 2.
        swipe(pager, 50, 400);
        assertEquals(2, pager.getCurrentItem());

        tab.findViewById(R.id.tv_msg).performClick();
        assertEquals(LeavingListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tab.findViewById(R.id.tv_push_task).performClick();
        Intent publish = nextStarted(main);
        assertEquals(PublishTaskActivity.class.getName(), publish.getComponent().getClassName());

        // once the message is read, coming back to the tab hides the badge
        ok(post("/api/task/queryLeavingInfo", bToken, "taskId", a[1]));
        later(1100);
        main.findViewById(R.id.ll_one).performClick();
        later(1100);
        main.findViewById(R.id.ll_three).performClick();
        waitFor(() -> tab.findViewById(R.id.iv_news).getVisibility() == View.GONE);
    }

    @Test
    public void firstPagesShownOnceAndRepliesTheTabCannotShow() {
        String[] a = publisher(1);
        String bToken = takenWithMessage(a, "几点到");
        publish(bToken, 2, true);
        MainActivity main = taskTab();
        TaskFrag tab = taskFrag(main);
        CanTaskFrag can = subTab(main, 0, CanTaskFrag.class);
        LostItemFrag doing = subTab(main, 1, LostItemFrag.class);
        MyPushTaskFrag mine = subTab(main, 2, MyPushTaskFrag.class);
        waitFor(() -> doing.getList_data().size() == 1 && mine.getList_data().size() == 1);

        // the sub-tabs tapped in turn before their first pages come back
        ViewGroup strip = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.tab_layout)).getChildAt(0);
        // Tapping 1, 2, 1, 2 asks for each page twice before the first replies return, and each
        // list must still hold one row, not duplicates.
        for (int i : new int[]{1, 2, 1, 2}) {
            strip.getChildAt(i).performClick();
        }
        settle();
        assertEquals(1, doing.getList_data().size());
        assertEquals(1, mine.getList_data().size());

        withErrorPageThenEmptyBody(() -> {
            tab.queryMsgIsNew();
            can.setUserVisibleHint(true);
            doing.setUserVisibleHint(true);
            mine.setUserVisibleHint(true);
        });

        // replies that come once the tab's views are gone
        doing.setUserVisibleHint(true);
        mine.setUserVisibleHint(true);
        tab.queryMsgIsNew();
        // Detaching the tab removes its views, so replies to the calls just made arrive with no
        // view to fill.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        settle();
        // The same calls are made with the server down and must fail without throwing.
        withServerDown(() -> {
            doing.setUserVisibleHint(true);
            tab.queryMsgIsNew();
        });
    }

    /**
     * Sends a down, five moves and an up at y 100 over 60 ms, each move going a fifth of the way;
     * from 50 to 400 the moves land at 120, 190, 260, 330 and 400. later(500) then lets any scroll
     * settle before the page is read.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 100, 0));
        later(500);
    }
}
