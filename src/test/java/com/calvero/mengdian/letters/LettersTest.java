/*
 * Drives the letter feature end to end under Robolectric against the test server. Helpers build
 * 100-character letters, read rows and labels out of the XRecyclerView list, and walk the write
 * screen through to the send screen. Several tests first seed letters or read the sent total and
 * the second page with direct posts to the letters API, so the header count, row dates and paging
 * the screen should show are known before it opens. Each test signs in a freshly registered
 * account, then checks list contents, toasts, finishing state and the intents each tap starts.
 */
package com.calvero.mengdian.letters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvero.mengdian.AppTest;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.frag.CenterActivity;
import com.calvero.mengdian.frag.center.xiexin.MyDizhiAcitivity;
import com.calvero.mengdian.frag.center.xiexin.SendMessageActivity;
import com.calvero.mengdian.frag.center.xiexin.XieMessageActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LettersTest extends AppTest {

    /** A letter of exactly 100 characters starting with tag. */
    private static String letter(String tag) {
        // The five-character phrase is appended until the text reaches at least 100 characters,
        // then cut to exactly 100. For tag "L1-0" (4 characters), twenty appends reach 104 and the
        // last four are dropped.
        StringBuilder s = new StringBuilder(tag);
        while (s.length() < 100) {
            s.append("未来的你好");
        }
        return s.substring(0, 100);
    }

    /** Lays the list out and returns how many rows it has. */
    private static int rows(XRecyclerView rv) {
        layout(rv);
        return rv.getAdapter().getItemCount();
    }

    private static View row(XRecyclerView rv, int position) {
        // rows is called for its layout pass. findViewHolderForAdapterPosition returns null for a
        // row that is not laid out, and itemView would then throw.
        rows(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String sentCount(XRecyclerView rv) {
        // The sent-count label sits in the header of row 0, read as text of the form 已寄出N封.
        return text(row(rv, 0).findViewById(R.id.tv_send_msg));
    }

    /** "yyyy-MM-dd" of today plus the given months, as the server names the delivery day. */
    private static String monthsLater(int months) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries into the next year past December and clamps a day past the target
        // month's end to that month's last day. The result is then formatted with zero-padded
        // month and day.
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Writes the text in XieMessageActivity and taps next; returns the intent it starts. */
    private static Intent compose(String content) {
        XieMessageActivity write = start(XieMessageActivity.class);
        ((EditText) write.findViewById(R.id.mes_count)).setText(content);
        write.findViewById(R.id.sendmess).performClick();
        // Returns what the tap on next started. Callers pass it to start(SendMessageActivity...)
        // so the send screen receives the text through the write screen's own intent.
        return nextStarted(write);
    }

    @Test
    public void centerTabOpensLettersHomeWithPagesRefreshAndWritePanel() {
        String token = signIn(registerAccount());
        // Eleven letters are one more than the ten rows the first page fills, so a second page
        // exists. A receiveTime of "6" pairs with the six-month date checked at row 1.
        for (int i = 0; i < 11; i++) {
            assertEquals(0, post("/api/letters/sendLetter", token, "content", letter("L1-" + i), "letterStatus", "0",
                    "letterType", "0", "letterSource", "0", "receiveTime", "6", "email", "me@example.com").get("code").getAsInt());
        }
        // The server's own sendLetterTotal becomes the expected header count, so the test does not
        // depend on how many letters the account already had.
        int total = post("/api/letters/querySomeDayRandomLetters", token, "pageCode", "1")
                .getAsJsonObject("data").get("sendLetterTotal").getAsInt();

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_center).performClick();
        // The center tab starts CenterActivity rather than swapping a fragment. Robolectric only
        // records the intent, so the test starts the activity itself with that intent.
        Intent opened = nextStarted(main);
        assertEquals(CenterActivity.class.getName(), opened.getComponent().getClassName());
        CenterActivity center = start(CenterActivity.class, opened);
        XRecyclerView rv = center.findViewById(R.id.xiexin_rec);
        waitFor(() -> rows(rv) == 10);

        // Only the first row shows the rl_top header block; row 1 hides it.
        View header = row(rv, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.rl_top).getVisibility());
        assertEquals("已寄出" + total + "封", text(header.findViewById(R.id.tv_send_msg)));
        // The header image loads asynchronously, so the test waits for a drawable instead of
        // asserting at once.
        waitFor(() -> ((ImageView) row(rv, 0).findViewById(R.id.huochebg)).getDrawable() != null);
        View second = row(rv, 1);
        assertEquals(View.GONE, second.findViewById(R.id.rl_top).getVisibility());
        // Only the prefix "寄往 " plus the four-digit year of today plus six months is compared, not
        // the full delivery date.
        assertTrue(text(second.findViewById(R.id.ji_time)).startsWith("寄往 " + monthsLater(6).substring(0, 4)));
        assertEquals(100, text(second.findViewById(R.id.xin_count)).length());

        // An idle scroll state asks for the next page. More than ten rows means page two was
        // appended.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> rows(rv) > 10);
        // refresh clears the rows at once, so the count is 0 before the first page comes back with
        // ten rows.
        rv.refresh();
        assertEquals(0, rows(rv));
        waitFor(() -> rows(rv) == 10);

        View panel = center.findViewById(R.id.senddddll);
        // The write image opens the send panel, ll_close hides it again, and the second opening
        // goes on to ll_xiexin, which starts the write screen.
        center.findViewById(R.id.xiexin_image).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        center.findViewById(R.id.ll_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        center.findViewById(R.id.xiexin_image).performClick();
        center.findViewById(R.id.ll_xiexin).performClick();
        assertEquals(XieMessageActivity.class.getName(), nextStarted(center).getComponent().getClassName());
    }

    @Test
    public void lettersRefreshAndLoadTheNextPageAgainAfterANetworkFailure() {
        String token = signIn(registerAccount());
        for (int i = 0; i < 11; i++) {
            post("/api/letters/sendLetter", token, "content", letter("L1b-" + i), "letterStatus", "0",
                    "letterType", "0", "letterSource", "0", "receiveTime", "6", "email", "me@example.com");
        }
        // The first letter of page 2 is the content expected at row 10 once the next page loads.
        String second = post("/api/letters/querySomeDayRandomLetters", token, "pageCode", "2").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString();
        CenterActivity center = start(CenterActivity.class);
        XRecyclerView rv = center.findViewById(R.id.xiexin_rec);
        waitFor(() -> rows(rv) == 10);

        // pulled or scrolled again until the list answers (a pull or scroll is ignored while one is pending)
        withServerDown(rv::refresh);
        waitFor(() -> {
            if (rows(rv) == 10) {
                return true;
            }
            rv.refresh();
            return false;
        });

        // Same pattern for loading more: a failed idle-scroll load, then repeated idle-scroll
        // reports until the list grows past ten rows.
        withServerDown(() -> rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE));
        waitFor(() -> {
            rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return rows(rv) > 10;
        });
        // Rows 0 to 9 hold page one, so row 10 is the first letter of page two.
        assertEquals(second, text(row(rv, 10).findViewById(R.id.xin_count)));
    }

    @Test
    public void sendingWithoutNetworkOrOnAnErrorPageSaysItFailed() {
        signIn(registerAccount());
        SendMessageActivity email = start(SendMessageActivity.class, compose(letter("L3-down")));
        ((EditText) email.findViewById(R.id.et_email)).setText("future@example.com");
        // time2 picks a delivery period, so the only thing left to fail is the send itself.
        email.findViewById(R.id.time2).performClick();
        withServerDown(() -> email.findViewById(R.id.jichu1).performClick());
        waitForToast("寄出失败，请重试");
        // an error page, then a page that is not JSON
        for (String body : new String[] {"<html>Bad Gateway</html>", "系统维护中"}) {
            ShadowToast.reset();
            // The HTML error page is served with status 502 and the non-JSON text with 200. Both
            // must produce the same failure toast as an unreachable server.
            withServerAnswering(body.startsWith("<") ? 502 : 200, body, () -> {
                start(CenterActivity.class);
                email.findViewById(R.id.jichu1).performClick();
            });
            waitForToast("寄出失败，请重试");
        }
        // No failed send closes the email screen.
        assertFalse(email.isFinishing());

        SendMessageActivity paper = start(SendMessageActivity.class, compose(letter("L4-down")));
        // tv_b switches to the paper-letter form. The four fields are filled in the same order the
        // send button checks them.
        paper.findViewById(R.id.tv_b).performClick();
        int[] fields = {R.id.jixinren, R.id.shouxin, R.id.myphone, R.id.dizhi};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) paper.findViewById(fields[i])).setText(new String[] {"张三", "李四", "13800138000", "3号楼"}[i]);
        }
        paper.findViewById(R.id.times3).performClick();
        ShadowToast.reset();
        withServerDown(() -> paper.findViewById(R.id.jichu2).performClick());
        waitForToast("寄出失败，请重试");
        for (String body : new String[] {"<html>Bad Gateway</html>", "系统维护中"}) {
            ShadowToast.reset();
            withServerAnswering(body.startsWith("<") ? 502 : 200, body, () -> paper.findViewById(R.id.jichu2).performClick());
            waitForToast("寄出失败，请重试");
        }
    }

    @Test
    public void writingNeedsHundredCharactersAndPassesTextAndPublicFlag() {
        signIn(registerAccount());
        XieMessageActivity write = start(XieMessageActivity.class);
        EditText text = write.findViewById(R.id.mes_count);
        text.setText(letter("L2").substring(0, 99));
        write.findViewById(R.id.sendmess).performClick();
        // Ninety-nine characters are rejected with a toast; nothing is started and the write
        // screen stays open.
        assertEquals("字数不能低于100", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(write));
        assertFalse(write.isFinishing());

        // Two taps on the public toggle leave the flag that the send intent carries as pub 1.
        write.findViewById(R.id.shifougongkai).performClick();
        write.findViewById(R.id.shifougongkai).performClick();
        text.setText(letter("L2"));
        write.findViewById(R.id.sendmess).performClick();
        Intent send = nextStarted(write);
        assertEquals(SendMessageActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(letter("L2"), send.getStringExtra("mes_count"));
        assertEquals(1, send.getIntExtra("pub", -1));
        // Once the text and flag are handed on, the write screen finishes.
        assertTrue(write.isFinishing());
    }

    @Test
    public void emailLetterNeedsAddressAndTimeThenSendsForAPeriodOrADate() {
        signIn(registerAccount());
        CenterActivity center = start(CenterActivity.class);
        XRecyclerView rv = center.findViewById(R.id.xiexin_rec);
        waitFor(() -> rows(rv) > 0);
        // The header count is read before sending, so the final check can add the two letters sent
        // here.
        String before = sentCount(rv);

        SendMessageActivity send = start(SendMessageActivity.class, compose(letter("L3-period")));
        // The checks run in order: email address first, then delivery time, each with its own
        // toast.
        send.findViewById(R.id.jichu1).performClick();
        assertEquals("请输入收件信箱!", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_email)).setText("future@example.com");
        send.findViewById(R.id.jichu1).performClick();
        assertEquals("请选择收信时间!", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.time2).performClick();
        // time2 shows the one-year label, and the success toast names the date twelve months from
        // today.
        assertEquals("一年", text(send, R.id.messagetime1));
        send.findViewById(R.id.jichu1).performClick();
        waitForToast("寄出成功，信件将于" + monthsLater(12) + "送达");
        assertTrue(send.isFinishing());

        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        SendMessageActivity byDate = start(SendMessageActivity.class, compose(letter("L3-date")));
        ((EditText) byDate.findViewById(R.id.et_email)).setText("future@example.com");
        byDate.findViewById(R.id.time7).performClick();
        // time7 opens a DatePickerDialog, taken as the latest dialog Robolectric recorded.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March. The screen shows year-3-5 without
        // padding, while the server's toast gives year-03-05.
        picker.updateDate(year, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date callback posts to the main looper, which is idled before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(year + "-3-5", text(byDate, R.id.time8));
        assertEquals(year + "-3-5", text(byDate, R.id.messagetime1));
        byDate.findViewById(R.id.jichu1).performClick();
        waitForToast("寄出成功，信件将于" + year + "-03-05送达");
        assertTrue(byDate.isFinishing());

        rv.refresh();
        // Non-digits are stripped from the earlier label: "已寄出3封" gives 3, and adding the two
        // sends expects "已寄出5封".
        String expected = "已寄出" + (Integer.parseInt(before.replaceAll("\\D", "")) + 2) + "封";
        waitFor(() -> rows(rv) > 0 && expected.equals(sentCount(rv)));
    }

    @Test
    public void paperLetterChecksFieldsInOrderThenSendsAndOpensLetters() {
        String token = signIn(registerAccount());
        int before = post("/api/letters/querySomeDayRandomLetters", token, "pageCode", "1")
                .getAsJsonObject("data").get("sendLetterTotal").getAsInt();
        SendMessageActivity send = start(SendMessageActivity.class, compose(letter("L4")));
        send.findViewById(R.id.tv_b).performClick();
        assertEquals(View.GONE, send.findViewById(R.id.dianzi).getVisibility());
        assertEquals(View.VISIBLE, send.findViewById(R.id.zhizhi).getVisibility());

        int[] fields = {R.id.jixinren, R.id.shouxin, R.id.myphone, R.id.dizhi};
        String[] values = {"张三", "李四", "13800138000", "北方理工大学3号楼"};
        String[] toasts = {"请输入寄信人", "请输入收信人", "请输入收信人电话", "请输入收信人地址"};
        // Each tap on send reports the first empty field, which is then filled. After the loop,
        // the next tap can only complain about the missing time.
        for (int i = 0; i < fields.length; i++) {
            send.findViewById(R.id.jichu2).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) send.findViewById(fields[i])).setText(values[i]);
        }
        send.findViewById(R.id.jichu2).performClick();
        assertEquals("请选择收信时间", ShadowToast.getTextOfLatestToast());

        // Tapping the address field starts the saved-address screen instead of editing it. The
        // screen is started to check that it opens.
        send.findViewById(R.id.dizhi).performClick();
        Intent address = nextStarted(send);
        assertEquals(MyDizhiAcitivity.class.getName(), address.getComponent().getClassName());
        assertNotNull(start(MyDizhiAcitivity.class, address));

        // times3 selects the two-year period, matching the 24-month date in the success toast.
        send.findViewById(R.id.times3).performClick();
        assertEquals("两年", text(send, R.id.mytime));
        send.findViewById(R.id.jichu2).performClick();
        waitForToast("寄出成功，信件将于" + monthsLater(24) + "送达");
        Intent letters = nextStarted(send);
        assertEquals(CenterActivity.class.getName(), letters.getComponent().getClassName());
        // The paper path ends by opening CenterActivity with pop set to 1. The list there shows
        // the count from before plus this one letter.
        assertEquals(1, letters.getIntExtra("pop", 0));
        CenterActivity center = start(CenterActivity.class, letters);
        XRecyclerView rv = center.findViewById(R.id.xiexin_rec);
        waitFor(() -> rows(rv) > 0);
        assertEquals("已寄出" + (before + 1) + "封", sentCount(rv));
    }
}
