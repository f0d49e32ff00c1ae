/*
 * Tests the home tab against the server. It covers loading the banner, school name, article and
 * unread dot, and how tasks from school 1003 in the home list open a detail screen or a grab
 * prompt depending on pattern and type. It also covers the notice list with its detail popup and
 * clear action, the ranking ladder, and the story battle, where a story is submitted and then
 * found in this week's ranking. Test data is created through the server API: publishAt1003
 * registers a publisher, has them accept and confirm their platform task, and then publishes a
 * 5-yuan task using a coupon. Failure runs feed error pages, non-JSON bodies and error codes, or
 * close screens before replies arrive.
 */
package com.calvero.mengdian.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvero.mengdian.AppTest;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.BannerDetailActivity;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.frag.HomeFrag;
import com.calvero.mengdian.frag.HomeMessAgeActivity;
import com.calvero.mengdian.frag.home.TianTiActivity;
import com.calvero.mengdian.frag.home.encourage.EncourageActivity;
import com.calvero.mengdian.frag.home.gushizhanact.GushiZhanActivity;
import com.calvero.mengdian.frag.home.gushizhanact.RanKingActivityRanking;
import com.calvero.mengdian.frag.home.gushizhanact.SendStoryActivity;
import com.calvero.mengdian.frag.home.tianti.TianTiJiangLiActivity;
import com.calvero.mengdian.frag.Shop.past.pastitem.PastItemActivity;
import com.calvero.mengdian.frag.mengcenter.mrwls.TaskDataBean;
import com.calvero.mengdian.task.adapter.CanTaskAdapter;
import com.calvero.mengdian.task.frag.TaskDetailsActivitAy;
import com.calvero.mengdian.task.frag.TaskDetailsActivity1;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.stx.xhb.xbanner.XBanner;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTabTest extends AppTest {

    /**
     * Returns the view of the first HomeFrag attached to the main screen; if there is none, the
     * test fails with 'no home tab'.
     */
    private static View home(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFrag) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    /**
     * Consumes the next started intent and returns its class name, failing if nothing was started.
     */
    private static String started(Activity activity) {
        Intent next = nextStarted(activity);
        assertNotNull("nothing started", next);
        return next.getComponent().getClassName();
    }

    /** The main screen with its start-up permission request taken off the started list. */
    private static MainActivity startMain() {
        MainActivity main = start(MainActivity.class);
        while (nextStarted(main) != null) {
            // drop it
        }
        return main;
    }

    /** Publishes a task (express, or type 3 with a description) paid with the new user's 3-yuan coupon
     *  and the balance; returns its id. */
    private static String publishTask(String token, int commission, boolean express) {
        // Looks for a coupon worth 3. If several match, the last one wins; if none does, couponId
        // stays null.
        String couponId = null;
        for (JsonElement c : post("/api/coupon/queryUserTaskCoupon", token).getAsJsonObject("data").getAsJsonArray("list")) {
            if (c.getAsJsonObject().get("deduction").getAsInt() == 3) {
                couponId = c.getAsJsonObject().get("couponId").getAsString();
            }
        }
        // taskType is 1 for express and 3 otherwise. The express fields and the description are
        // sent for both types.
        JsonObject reply = post("/api/task/publishTask", token, "taskType", express ? "1" : "3", "expressCompany", "顺丰",
                "receiveAddress", "北门快递站", "deliverAddress", "3号楼", "receiveNumber", "1", "taskDescribe", "帮忙占个座",
                "commission", "" + commission, "needSex", "0", "payType", "0", "couponId", couponId);
        // The whole reply is used as the failure message, so a refusal shows the server's own
        // reason.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        // The first entry of the publisher's own release list is taken to be the task just
        // published.
        return post("/api/task/queryMeRelease", token).getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("taskId").getAsString();
    }

    /** A task of 5 yuan in school 1003 (price 5), whose publisher first earns 2 yuan with the platform task. */
    private static String publishAt1003(boolean express) {
        String publisher = signIn(registerAccount("1003"));
        // The publisher accepts and then confirms their own platform task, in the order a task
        // moves through, before publishing.
        String platform = platformTask(publisher);
        post("/api/task/acceptTask", publisher, "taskId", platform);
        post("/api/task/confirmTask", publisher, "taskId", platform);
        return publishTask(publisher, 5, express);
    }

    /** The platform task (pattern 1) the user sees in the task hall. */
    private static String platformTask(String token) {
        // Only page 1 of the task hall is searched, and the first pattern-1 task found is
        // returned.
        for (JsonElement t : post("/api/task/queryNotReceive", token, "pageCode", "1").getAsJsonObject("data").getAsJsonArray("list")) {
            if (t.getAsJsonObject().get("taskPattern").getAsInt() == 1) {
                return t.getAsJsonObject().get("taskId").getAsString();
            }
        }
        throw new AssertionError("no platform task");
    }

    /**
     * Gives the task's index in the adapter's list, or -1 if it is not there. The tests use this
     * index as the adapter position when looking up the row's view.
     */
    private static int row(RecyclerView rv, String taskId) {
        java.util.List<TaskDataBean.DataBean.ListBean> rows = ((CanTaskAdapter) rv.getAdapter()).getList();
        for (int i = 0; i < rows.size(); i++) {
            if (taskId.equals(rows.get(i).getTaskId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void homeShowsBannerSchoolArticleAndUnreadDot() {
        String token = signIn(registerAccount());
        // the label opens its page until the article has loaded (that needs two replies)
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity main = controller.get();
        View home = home(main);
        TextView more = home.findViewById(R.id.show_all_tv);
        // No reply has been handled before resume, so at this point the label still opens the
        // encourage page.
        more.performClick();
        assertEquals(EncourageActivity.class.getName(), started(main));
        // The lifecycle is completed to visible; the permission request that start-up launches is
        // then drained by the loop below.
        controller.postCreate(null).resume().visible();
        while (nextStarted(main) != null) {
            // the start-up permission request
        }

        String article = post("/api/home/chickenSoup", token).getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("content").getAsString();
        TextView articleView = home.findViewById(R.id.sy_article);
        XBanner banner = home.findViewById(R.id.banner);
        // Waits until all four parts have loaded: the article text, two banner children, the
        // school name and the unread dot.
        waitFor(() -> article.equals(articleView.getText().toString()) && banner.getChildCount() == 2
                && "北方理工大学".equals(text(home.findViewById(R.id.schoolnameicon)))
                && home.findViewById(R.id.weidu).getVisibility() == View.VISIBLE);
        settle();
        // Banner child 1 carries the title text shown with the pager.
        assertEquals("新学期跑腿任务上线啦", text(banner.getChildAt(1)));

        // Once loaded, the label toggles the article between 1 line and Integer.MAX_VALUE lines.
        // Its text switches between '收起' (collapse) and '查看更多' (see more), and it no longer starts
        // a screen.
        assertEquals(1, articleView.getMaxLines());
        more.performClick();
        assertEquals("收起", more.getText().toString());
        assertEquals(Integer.MAX_VALUE, articleView.getMaxLines());
        assertNull("the label now only expands", nextStarted(main));
        more.performClick();
        assertEquals("查看更多", more.getText().toString());
        assertEquals(1, articleView.getMaxLines());

        // Layout creates the pager's pages, so its first page can be clicked to open the banner
        // detail.
        layout(banner);
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        assertTrue(pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        assertEquals(BannerDetailActivity.class.getName(), started(main));
    }

    @Test
    public void starTasksOpenTheirDetailOrTheGrabPopup() {
        // Two tasks from different publishers in school 1003, and a viewer from the same school,
        // so both tasks and the viewer's platform task must appear in the home list.
        String express = publishAt1003(true);
        String other = publishAt1003(false);
        String viewer = signIn(registerAccount("1003"));
        MainActivity main = startMain();
        RecyclerView rv = home(main).findViewById(R.id.home_recrec);
        String platform = platformTask(viewer);
        waitFor(() -> rv.getAdapter() != null && row(rv, express) >= 0 && row(rv, other) >= 0 && row(rv, platform) >= 0);
        settle();
        layout(rv);
        // Row views are looked up only after settle and layout, so the holders at these adapter
        // positions exist.
        View expressRow = rv.findViewHolderForAdapterPosition(row(rv, express)).itemView;
        View platformRow = rv.findViewHolderForAdapterPosition(row(rv, platform)).itemView;

        // a pattern-0 task of type 3 opens the full detail, without its message entry
        rv.findViewHolderForAdapterPosition(row(rv, other)).itemView.findViewById(R.id.view_ff_details).performClick();
        Intent full = nextStarted(main);
        assertEquals(TaskDetailsActivitAy.class.getName(), full.getComponent().getClassName());
        assertEquals(other, full.getStringExtra("list"));
        // The default given here is true, so a false result proves the screen set SHOW to false.
        assertFalse(full.getBooleanExtra("SHOW", true));

        // a platform task (pattern 1) opens its detail
        platformRow.findViewById(R.id.view_ff_details).performClick();
        Intent detail = nextStarted(main);
        assertEquals(TaskDetailsActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals(platform, detail.getStringExtra("list"));

        // the open button, and a pattern-0 express row, ask to grab the task
        platformRow.findViewById(R.id.tv_open_task).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确认抢单么？", text(ask.findViewById(R.id.tv_content)));
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());

        expressRow.findViewById(R.id.view_ff_details).performClick();
        Dialog grab = ShadowDialog.getLatestDialog();
        // The express row opens a new dialog instead of reusing the one that was cancelled.
        assertTrue(grab != ask && grab.isShowing());
        grab.findViewById(R.id.tv_confirm).performClick();
        waitForToast("抢单成功");
        // After the grab, the express task leaves the list while the platform task stays, which
        // shows the list was reloaded.
        waitFor(() -> row(rv, express) < 0 && row(rv, platform) >= 0);
        // Grabbing opens no screen.
        assertNull(nextStarted(main));
        JsonObject task = post("/api/task/queryTaskInfo", viewer, "taskId", express).getAsJsonObject("data");
        // taskStatus 1 on the server records that the viewer grabbed the task.
        assertEquals(1, task.get("taskStatus").getAsInt());
    }

    @Test
    public void noticesShowDetailThenLoseTheNewMarkAndClear() {
        String token = signIn(registerAccount());
        MainActivity main = startMain();
        home(main).findViewById(R.id.messagebtn).performClick();
        Intent open = nextStarted(main);
        assertEquals(HomeMessAgeActivity.class.getName(), open.getComponent().getClassName());
        HomeMessAgeActivity notices = start(HomeMessAgeActivity.class, open);
        RecyclerView rv = notices.findViewById(R.id.homemessrec);
        // The new account's list holds a single notice, whose text is read from the server below.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        String msg = post("/api/msg/queryNoticeList", token).getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("msg").getAsString();
        layout(rv);
        View row = rv.getChildAt(0);
        assertEquals(msg, text(row.findViewById(R.id.messagecout)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_new).getVisibility());

        later(1100);
        row.findViewById(R.id.zhifubao_ll).performClick();
        // The popup appears only after the detail reply arrives, so the test polls the
        // application's latest popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(msg, text(popup.getContentView().findViewById(R.id.xiaoxicount)));
        // Closing the popup replaces the adapter, so a change in the adapter reference shows the
        // list reloaded.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        popup.getContentView().findViewById(R.id.detailsmiss).performClick();
        assertFalse(popup.isShowing());
        waitFor(() -> rv.getAdapter() != before);
        layout(rv);
        // The reloaded row has lost its new mark, and the server reports no new notice.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.iv_new).getVisibility());
        assertFalse(post("/api/msg/queryNewNotice", token).get("data").getAsBoolean());

        // a notice gone from the server shows the reply's message instead of its detail
        post("/api/msg/clearMsg", token);
        settle(); // the row takes one tap per 500 ms
        rv.getChildAt(0).findViewById(R.id.zhifubao_ll).performClick();
        waitForToast("消息不存在");

        // On this screen messagebtn is the clear action, and it asks for confirmation first.
        notices.findViewById(R.id.messagebtn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否清空消息列表？ ", text(ask.findViewById(R.id.tv_content)));
        ask.findViewById(R.id.tv_confirm).performClick();
        waitForToast("清空成功");
        // After clearing, the adapter is empty on the device and the server's list is empty too.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, post("/api/msg/queryNoticeList", token).getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void homeScreensSurviveErrorRepliesAndClosing() {
        signIn(registerAccount());
        // Every request these three screens make while they are open inside the block meets a 502
        // page; the test passes as long as nothing throws.
        withServerAnswering(502, "<html>Bad Gateway</html>", () -> {
            startMain();
            start(TianTiJiangLiActivity.class);
            start(HomeMessAgeActivity.class);
        });
        // an error page, then a page that is not JSON
        for (String body : new String[] {"<html>Bad Gateway</html>", "系统维护中"}) {
            ShadowToast.reset();
            // HTML bodies are sent with status 502 and the plain text with 200, so the non-JSON
            // body arrives as a success.
            withServerAnswering(body.startsWith("<") ? 502 : 200, body, () -> {
                SendStoryActivity story = start(SendStoryActivity.class);
                // The random-name button sends a request; the story is then filled in, submitted
                // and confirmed.
                story.findViewById(R.id.suijimingziimage).performClick();
                ((EditText) story.findViewById(R.id.suijimingzi)).setText("笔名");
                ((EditText) story.findViewById(R.id.tougao_edtext)).setText("一个故事");
                story.findViewById(R.id.submit_btn).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            });
            // Both failures end in the same '投稿失败!' (submission failed) toast.
            waitForToast("投稿失败!");
        }
        // A well-formed reply with a nonzero code shows its msg as a toast.
        withServerAnswering(200, "{\"code\":500,\"msg\":\"系统繁忙\"}", () ->
                start(SendStoryActivity.class).findViewById(R.id.suijimingziimage).performClick());
        waitForToast("系统繁忙");

        // closed before their replies come
        Robolectric.buildActivity(TianTiJiangLiActivity.class).create().destroy();
        settle();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start();
        try {
            // This is a real one-second wait, not a clock advance. Replies are delivered from
            // other threads and need real time to queue up while the screen is started; settle
            // then runs them after destroy.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        main.stop().destroy();
        settle();
    }

    @Test
    public void ladderRanksUsersByPublishedTasks() {
        String phone = registerAccount();
        String token = signIn(phone);
        // Publishing one task gives this user a published count on the ranking.
        publishTask(token, 3, true);
        MainActivity main = startMain();
        home(main).findViewById(R.id.sy_tianti).performClick();
        Intent open = nextStarted(main);
        assertEquals(TianTiJiangLiActivity.class.getName(), open.getComponent().getClassName());
        TianTiJiangLiActivity ladder = start(TianTiJiangLiActivity.class, open);
        // The user's own name filling in marks that the ranking reply has been applied.
        waitFor(() -> !text(ladder, R.id.mynametianti).isEmpty());

        JsonObject data = post("/api/user/queryUserTaskRanking/", token).getAsJsonObject("data");
        int mine = data.get("myRanking").getAsInt();
        assertEquals("n" + phone.substring(7), text(ladder, R.id.mynametianti));
        // The rank reads '第N名' (place N). Ranks up to 20 read '已上榜,继续努力!!' (on the board, keep
        // going) and others read '未上榜' (not on the board); for example, rank 21 reads '未上榜'.
        assertEquals("第" + mine + "名", text(ladder, R.id.mypaihang));
        assertEquals(mine <= 20 ? "已上榜,继续努力!!" : "未上榜", text(ladder, R.id.shifoushangbang));
        JsonObject first = data.getAsJsonArray("list").get(0).getAsJsonObject();
        assertTrue(first.get("releaseTaskTotal").getAsInt() >= 1);

        RecyclerView rv = ladder.findViewById(R.id.tiantilv);
        layout(rv);
        View top = rv.getChildAt(0);
        // The top row mirrors the server's first list entry: its nickname, '第1名' and its published
        // count.
        assertEquals(first.get("userNickname").getAsString(), text(top.findViewById(R.id.ranking4)));
        assertEquals("第1名", text(top.findViewById(R.id.rankingdata1)));
        assertEquals(first.get("releaseTaskTotal").getAsString(), text(top.findViewById(R.id.rankingdata2)));

        ladder.findViewById(R.id.jianglitiantitv).performClick();
        assertEquals(TianTiActivity.class.getName(), started(ladder));
    }

    @Test
    public void storyBattleSubmitsAStoryThatThisWeeksRankingShows() {
        String phone = registerAccount();
        String token = signIn(phone);
        MainActivity main = startMain();
        home(main).findViewById(R.id.startgsz).performClick();
        Intent open = nextStarted(main);
        assertEquals(GushiZhanActivity.class.getName(), open.getComponent().getClassName());
        GushiZhanActivity battle = start(GushiZhanActivity.class, open);

        battle.findViewById(R.id.tv_send_story).performClick();
        Intent send = nextStarted(battle);
        assertEquals(SendStoryActivity.class.getName(), send.getComponent().getClassName());
        SendStoryActivity story = start(SendStoryActivity.class, send);
        EditText name = story.findViewById(R.id.suijimingzi);
        story.findViewById(R.id.suijimingziimage).performClick();
        // The random pen name arrives from the server; the field gaining text means it has landed.
        waitFor(() -> name.length() > 0);
        String pen = name.getText().toString();
        // A title unique to this account, made from '故事战' and the phone's digits from index 7. The
        // ranking later shows it as the story's name.
        String title = "故事战" + phone.substring(7);
        ((EditText) story.findViewById(R.id.tougao_edtext)).setText(title + "\n今天的操场很安静。");
        // tougaoxm is the option the server then records as hopeType 1.
        story.findViewById(R.id.tougaoxm).performClick();
        story.findViewById(R.id.submit_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认投稿吗？ ", text(ask.findViewById(R.id.tv_content)));
        ask.findViewById(R.id.tv_confirm).performClick();
        waitForToast("投稿成功");
        assertTrue(story.isFinishing());
        assertEquals(pen, post("/api/story/queryPenName", token).getAsJsonObject("data").get("penName").getAsString());

        battle.findViewById(R.id.tv_ranking).performClick();
        Intent rank = nextStarted(battle);
        assertEquals(RanKingActivityRanking.class.getName(), rank.getComponent().getClassName());
        RanKingActivityRanking ranking = start(RanKingActivityRanking.class, rank);
        RecyclerView rv = ranking.findViewById(R.id.rankingrec);
        // Row 0 holds the back arrow, so stories start at index 1, and a count above one means at
        // least one story has loaded.
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        layout(rv);
        View mine = null;
        for (int i = 1; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (title.equals(text(row.findViewById(R.id.storyname)))) {
                mine = row;
            }
        }
        assertNotNull(mine);
        assertEquals(pen, text(mine.findViewById(R.id.username)));
        assertEquals("0", text(mine.findViewById(R.id.pinglun)));
        JsonObject sent = null;
        // The server's copy of this week's list supplies the id that the read screen must receive.
        for (JsonElement e : post("/api/story/queryPopularityByNowWeek", token, "pageCode", "1").getAsJsonObject("data").getAsJsonArray("list")) {
            if (title.equals(e.getAsJsonObject().get("storyName").getAsString())) {
                sent = e.getAsJsonObject();
            }
        }
        assertEquals(1, sent.get("hopeType").getAsInt());
        mine.findViewById(R.id.position3).performClick();
        Intent read = nextStarted(ranking);
        assertEquals(PastItemActivity.class.getName(), read.getComponent().getClassName());
        // Tapping the story passes its storyStandId to PastItemActivity as 'gushiId'.
        assertEquals(sent.get("storyStandId").getAsString(), read.getStringExtra("gushiId"));

        rv.getChildAt(0).findViewById(R.id.iv_left).performClick();
        assertTrue(ranking.isFinishing());
    }

    @Test
    public void sendStoryRefusesEmptyAndTooLongFields() {
        signIn(registerAccount());
        SendStoryActivity story = start(SendStoryActivity.class);
        EditText content = story.findViewById(R.id.tougao_edtext);
        EditText name = story.findViewById(R.id.suijimingzi);
        View submit = story.findViewById(R.id.submit_btn);
        submit.performClick();
        assertEquals("投稿内容不能为空!", ShadowToast.getTextOfLatestToast());
        // Builds 1001 copies of one character, one more than the 1000 allowed: the char array
        // starts as NUL characters, which replace turns into '字'.
        content.setText(new String(new char[1001]).replace('\0', '字'));
        submit.performClick();
        assertEquals("投稿内容不能超过1000个字!", ShadowToast.getTextOfLatestToast());
        content.setText("一个故事");
        submit.performClick();
        // With the content now valid, an empty pen name is refused next. The checks run content
        // empty, content too long, pen name empty, then pen name too long.
        assertEquals("您输入的笔名", ShadowToast.getTextOfLatestToast());
        // A nine-character pen name is over the limit.
        name.setText("九个字的笔名太长了");
        submit.performClick();
        assertEquals("您输入的笔名太长", ShadowToast.getTextOfLatestToast());
        // No confirm dialog was ever shown, so none of the refused submits got as far as asking to
        // send.
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());
        story.findViewById(R.id.cancel).performClick();
        assertTrue(story.isFinishing());
    }
}
