/*
 * Drives the story screens in Robolectric against the server: the submission screen, the
 * past-stories list and the single-story reader, checking each one against what the story
 * endpoints return. Each test registers fresh accounts and builds its titles from
 * phone.substring(7), the phone's characters from index 7 on, so its stories can be told apart
 * from others on the same server. fromStoriesTab reaches a screen the way a user does, through the
 * main activity's tab. thisWeeks and commentOf read back what a screen wrote. Several tests seed
 * data through post before opening a screen, because the screens show or reuse that data when they
 * load.
 */
package com.calvero.mengdian.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calvero.mengdian.AppTest;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.frag.Shop.PastReViewActivity;
import com.calvero.mengdian.frag.Shop.TouGaoActivity;
import com.calvero.mengdian.frag.Shop.past.pastitem.PastItemActivity;
import com.calvero.mengdian.frag.ShopFrag;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StoryTabTest extends AppTest {

    /** Opens the stories tab and taps one of its entries; returns what it started. */
    private static Intent fromStoriesTab(int entry) {
        MainActivity main = start(MainActivity.class);
        later(1100);
        // Clicking ll_two switches to the tab holding ShopFrag. The loop finds that fragment among
        // the attached ones and clicks the requested entry in its view; if no ShopFrag is
        // attached, nothing is clicked.
        main.findViewById(R.id.ll_two).performClick();
        settle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFrag) {
                f.getView().findViewById(entry).performClick();
            }
        }
        return nextStarted(main);
    }

    /** This week's story whose first line is title, as the server lists it. */
    private static JsonObject thisWeeks(String token, String title) {
        // Only page 1 of this week's list is searched, and a miss returns null. The refusal test
        // relies on that null to show that nothing was stored.
        for (JsonElement e : post("/api/story/queryPopularityByNowWeek", token, "pageCode", "1").getAsJsonObject("data").getAsJsonArray("list")) {
            if (title.equals(e.getAsJsonObject().get("storyName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void submitStoryWithSavedOrRandomPenName() {
        String phone = registerAccount();
        String token = signIn(phone);
        // Submitting once beforehand gives the account a saved pen name, which the submission
        // screen is expected to load into its name field.
        post("/api/story/submitStory", token, "content", "第一篇" + phone.substring(7), "penName", "旧笔名", "hopeType", "1");
        Intent open = fromStoriesTab(R.id.tougaogeixiaoming);
        assertEquals(TouGaoActivity.class.getName(), open.getComponent().getClassName());
        TouGaoActivity tougao = start(TouGaoActivity.class, open);
        EditText name = tougao.findViewById(R.id.suijimingzi);
        waitFor(() -> "旧笔名".equals(name.getText().toString()));

        // The image next to the name field replaces the name with a generated one; the test checks
        // only that it changed and is not empty.
        tougao.findViewById(R.id.suijimingziimage).performClick();
        waitFor(() -> !"旧笔名".equals(name.getText().toString()));
        assertFalse(name.getText().toString().isEmpty());

        // at most 16 GBK bytes: 5 Chinese characters and 6 letters fit
        name.setText("小明的朋友abcdef");
        String title = "第二篇" + phone.substring(7);
        ((EditText) tougao.findViewById(R.id.tougao_edtext)).setText(title + "\n宿舍楼下的猫今天又来了。");
        // tougaoxmsuibian is clicked after the earlier story was submitted with hopeType 1; the
        // server then reports hopeType 0 for this story.
        tougao.findViewById(R.id.tougaoxmsuibian).performClick();
        tougao.findViewById(R.id.submit_btn).performClick();
        waitForToast("投稿成功,请等待审核!");
        assertTrue(tougao.isFinishing());

        JsonObject story = thisWeeks(token, title);
        assertEquals("小明的朋友abcdef", story.get("penName").getAsString());
        assertEquals(0, story.get("hopeType").getAsInt());
        // queryPenName now returns the new name, so a submission also replaces the saved pen name.
        assertEquals("小明的朋友abcdef", post("/api/story/queryPenName", token).getAsJsonObject("data").get("penName").getAsString());
    }

    @Test
    public void submitRefusesTooLongPenNameAndEmptyFields() {
        String phone = registerAccount();
        String token = signIn(phone);
        post("/api/story/submitStory", token, "content", "第一篇" + phone.substring(7), "penName", "旧笔名", "hopeType", "1");
        TouGaoActivity tougao = start(TouGaoActivity.class);
        EditText name = tougao.findViewById(R.id.suijimingzi);
        EditText content = tougao.findViewById(R.id.tougao_edtext);
        View submit = tougao.findViewById(R.id.submit_btn);
        waitFor(() -> "旧笔名".equals(name.getText().toString()));

        // With the content empty, the content check fires before the pen name is looked at.
        submit.performClick();
        assertEquals("投稿内容不能为空!", ShadowToast.getTextOfLatestToast());
        content.setText("第二篇" + phone.substring(7));
        // This is one letter over the limit: 5 Chinese characters at 2 GBK bytes each plus 7
        // letters make 17 bytes, so the screen refuses it.
        name.setText("小明的朋友abcdefg");
        submit.performClick();
        assertEquals("您输入的笔名太长", ShadowToast.getTextOfLatestToast());
        // An empty pen name gets the same empty-content toast as empty content.
        name.setText("");
        submit.performClick();
        assertEquals("投稿内容不能为空!", ShadowToast.getTextOfLatestToast());
        // After settling, the screen is still open and no story with the second title reached page
        // 1 of this week's list.
        settle();
        assertFalse(tougao.isFinishing());
        assertNull(thisWeeks(token, "第二篇" + phone.substring(7)));
    }

    @Test
    public void pastStoriesListEarlierWeeksAndOpenOne() {
        String token = signIn(registerAccount());
        Intent open = fromStoriesTab(R.id.pastreview);
        assertEquals(PastReViewActivity.class.getName(), open.getComponent().getClassName());
        PastReViewActivity past = start(PastReViewActivity.class, open);
        RecyclerView rv = past.findViewById(R.id.pastrerecycler);
        // The adapter being set marks the end of the first load. Its item count must match page 1
        // of queryBeforeNowWeekList.
        waitFor(() -> rv.getAdapter() != null);
        JsonArray list = post("/api/story/queryBeforeNowWeekList", token, "pageCode", "1").getAsJsonObject("data").getAsJsonArray("list");
        assertTrue(list.size() > 0);
        assertEquals(list.size(), rv.getAdapter().getItemCount());
        // layout lets rv create its child views so row 0 can be read. That row must show penName
        // in item_name and storyName in item_count.
        layout(rv);
        JsonObject first = list.get(0).getAsJsonObject();
        View row = rv.getChildAt(0);
        assertEquals(first.get("penName").getAsString(), text(row.findViewById(R.id.item_name)));
        assertEquals(first.get("storyName").getAsString(), text(row.findViewById(R.id.item_count)));
        row.performClick();
        Intent read = nextStarted(past);
        assertEquals(PastItemActivity.class.getName(), read.getComponent().getClassName());
        // The reader screen learns which story to show only from the gushiId extra, which carries
        // storyStandId.
        assertEquals(first.get("storyStandId").getAsString(), read.getStringExtra("gushiId"));
    }

    @Test
    public void readStoryLikeUnlikeAndComment() {
        String author = signIn(registerAccount());
        String phone = registerAccount();
        String title = "读者" + phone.substring(7);
        // The author posts a two-line story and one comment. The reader, a second account, then
        // opens the story directly by gushiId.
        post("/api/story/submitStory", author, "content", title + "\n雨后的林荫道。", "penName", "雨后", "hopeType", "1");
        String storyId = thisWeeks(author, title).get("storyStandId").getAsString();
        post("/api/story/publishComment", author, "aboutId", storyId, "content", "作者的话");

        String reader = signIn(phone);
        PastItemActivity item = start(PastItemActivity.class, new Intent().putExtra("gushiId", storyId));
        RecyclerView rv = item.findViewById(R.id.reccomment);
        // tv_count reading 1条评论 marks the story as loaded; renshu starts at 1 here.
        waitFor(() -> "1条评论".equals(text(item, R.id.tv_count)));
        assertEquals("雨后", text(item, R.id.gushixq_username));
        assertEquals(title + "\n雨后的林荫道。", text(item, R.id.gushixq_usercount));
        assertEquals("1", text(item, R.id.renshu));
        layout(rv);
        assertEquals("作者的话", text(rv.getChildAt(0).findViewById(R.id.pastusercount)));
        assertEquals("0", text(rv.getChildAt(0).findViewById(R.id.pastdianzanshu)));

        // A like makes the screen reload, which shows up as a new adapter instance with renshu at
        // 2. The server then reports the comment as liked from the reader's view.
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        rv.getChildAt(0).findViewById(R.id.pastuserdianzan).performClick();
        waitFor(() -> rv.getAdapter() != shown && "2".equals(text(item, R.id.renshu)));
        layout(rv);
        assertEquals("1", text(rv.getChildAt(0).findViewById(R.id.pastdianzanshu)));
        assertTrue(commentOf(reader, storyId).get("isGood").getAsBoolean());

        // A second click on the same button withdraws the like: the count goes back to 0 and
        // isGood turns false.
        RecyclerView.Adapter<?> liked = rv.getAdapter();
        rv.getChildAt(0).findViewById(R.id.pastuserdianzan).performClick();
        waitFor(() -> rv.getAdapter() != liked);
        layout(rv);
        assertEquals("0", text(rv.getChildAt(0).findViewById(R.id.pastdianzanshu)));
        assertFalse(commentOf(reader, storyId).get("isGood").getAsBoolean());

        EditText input = item.findViewById(R.id.pinglunet);
        // Sending with an empty input is refused by a toast that is checked at once, with no wait.
        item.findViewById(R.id.sendpinglun).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        input.setText("写得真好");
        item.findViewById(R.id.sendpinglun).performClick();
        waitForToast("评论成功");
        // A sent comment raises the count to 2 and clears the input. It appears in row 0, above
        // the author's comment in row 1, because the list is newest first.
        waitFor(() -> "2条评论".equals(text(item, R.id.tv_count)));
        assertEquals("", input.getText().toString());
        layout(rv);
        assertEquals("写得真好", text(rv.getChildAt(0).findViewById(R.id.pastusercount)));
        assertNotNull(rv.getChildAt(1));
    }

    @Test
    public void likingTwoCommentsInARowLikesBothAndShowsEachCount() {
        String author = signIn(registerAccount());
        String phone = registerAccount();
        String title = "两条" + phone.substring(7);
        post("/api/story/submitStory", author, "content", title, "penName", "雨后", "hopeType", "1");
        String storyId = thisWeeks(author, title).get("storyStandId").getAsString();
        post("/api/story/publishComment", author, "aboutId", storyId, "content", "第一条");
        post("/api/story/publishComment", author, "aboutId", storyId, "content", "第二条");

        String reader = signIn(phone);
        PastItemActivity item = start(PastItemActivity.class, new Intent().putExtra("gushiId", storyId));
        RecyclerView rv = item.findViewById(R.id.reccomment);
        waitFor(() -> "2条评论".equals(text(item, R.id.tv_count)));
        layout(rv);
        // Both likes are clicked with no wait between them. Each row's count must read 1 right
        // after its own click, before any reload.
        for (int i = 0; i < 2; i++) {
            rv.getChildAt(i).findViewById(R.id.pastuserdianzan).performClick();
            assertEquals("1", text(rv.getChildAt(i).findViewById(R.id.pastdianzanshu)));
        }
        // The server is then checked until every comment in the reader's view of the story has
        // isGood true, so neither like was lost.
        waitFor(() -> {
            for (JsonElement c : post("/api/story/getStoryInfo", reader, "storyStandId", storyId).getAsJsonObject("data").getAsJsonArray("commentList")) {
                if (!c.getAsJsonObject().get("isGood").getAsBoolean()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void storyScreensSurviveErrorRepliesClosingAndNoNetwork() {
        String phone = registerAccount();
        String token = signIn(phone);
        post("/api/story/submitStory", token, "content", "关门" + phone.substring(7), "penName", "雨后", "hopeType", "1");
        String storyId = thisWeeks(token, "关门" + phone.substring(7)).get("storyStandId").getAsString();
        // A 502 with an HTML body reaches the past list, the reader (with id 1) and a comment
        // send; the test asks only that these screens survive it.
        withServerAnswering(502, "<html>Bad Gateway</html>", () -> {
            start(PastReViewActivity.class);
            PastItemActivity item = start(PastItemActivity.class, new Intent().putExtra("gushiId", "1"));
            settle();
            ((EditText) item.findViewById(R.id.pinglunet)).setText("写得真好");
            item.findViewById(R.id.sendpinglun).performClick();
        });
        // A 200 reply whose JSON carries a non-success code must surface its msg as a toast.
        withServerAnswering(200, "{\"code\":500,\"msg\":\"系统繁忙\"}", () -> start(PastReViewActivity.class));
        waitForToast("系统繁忙");

        // closed before its reply comes
        Robolectric.buildActivity(PastItemActivity.class, new Intent().putExtra("gushiId", storyId)).create().destroy();
        // Settling lets the pending reply arrive after the reader screen was already destroyed.
        settle();

        TouGaoActivity tougao = start(TouGaoActivity.class);
        settle();
        // With the server down, submitting must end in the 投稿失败! toast.
        withServerDown(() -> {
            ((EditText) tougao.findViewById(R.id.suijimingzi)).setText("笔名");
            ((EditText) tougao.findViewById(R.id.tougao_edtext)).setText("没有网的时候写的");
            tougao.findViewById(R.id.submit_btn).performClick();
        });
        waitForToast("投稿失败!");
        // ShadowToast.reset clears the recorded toasts, so the next check cannot be met by the
        // earlier failure toast.
        ShadowToast.reset();
        // A 200 reply that is not JSON must also end in the failure toast, and the screen stays
        // open for another try.
        withServerAnswering(200, "系统维护中", () -> {
            start(TouGaoActivity.class);
            tougao.findViewById(R.id.suijimingziimage).performClick();
            tougao.findViewById(R.id.submit_btn).performClick();
        });
        waitForToast("投稿失败!");
        assertFalse(tougao.isFinishing());
    }

    /** The first (oldest) comment of the story as the reader sees it (this counts a read too). */
    private static JsonObject commentOf(String token, String storyId) {
        // commentList is newest first, as the reader test shows with its new comment in row 0, so
        // the last element is the oldest. With an empty list, size() - 1 is -1 and get throws.
        JsonArray comments = post("/api/story/getStoryInfo", token, "storyStandId", storyId).getAsJsonObject("data").getAsJsonArray("commentList");
        return comments.get(comments.size() - 1).getAsJsonObject();
    }
}
