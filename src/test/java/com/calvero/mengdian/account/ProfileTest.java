/*
 * Exercises the profile screen reached from the main screen's fourth tab. It loads the signed-in
 * user's phone, nickname, email and task count. Before saving it checks the email format, and a
 * save writes nickname, email, sex and single status both to the cached login info and to the
 * server. Other runs check that error pages and replies arriving after the screen is destroyed are
 * absorbed. They also check that confirming the logout popup removes the stored token and starts a
 * login on a cleared task, after which the main screen redirects to login on its own.
 */
package com.calvero.mengdian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.frag.mengcenter.gymz.AboutMzActivity;
import com.calvero.sdk.MdApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileTest extends AccountAppTest {

    @Test
    public void profileFromMeTabShowsAndSavesEdits() {
        String phone = registerAccount();
        String token = signIn(phone);
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.ll_four);
        settle();
        tap(main, R.id.menuicon);
        AboutMzActivity about = start(AboutMzActivity.class, started(main, AboutMzActivity.class));
        // The profile is filled in asynchronously; the phone field showing the account's number
        // means the reply has been applied.
        waitFor(() -> text(about, R.id.userphone).equals(phone));
        // The default nickname is 'n' followed by the phone from index 7 on. For an 11-digit
        // number that is the last four digits, so 13812345678 gives n5678.
        assertEquals("n" + phone.substring(7), text(about, R.id.username));
        assertEquals("", text(about, R.id.useraddress));
        // Only the class bits are compared, so any variation flags set on the email field do not
        // affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) about.findViewById(R.id.useraddress)).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals("0", text(about, R.id.usertasknum));

        type(about, R.id.username, "新昵称");
        type(about, R.id.useraddress, "not-an-email");
        // These two choices are what later make userSex and userSingleDog both read 1 on the
        // server.
        tap(about, R.id.userwman);
        tap(about, R.id.userndanshen);
        tap(about, R.id.updatauserdata);
        // A malformed email is refused with '邮箱格式不正确' (email format is wrong) and the screen stays
        // open for a retry.
        waitForToast("邮箱格式不正确");
        assertFalse(about.isFinishing());

        type(about, R.id.useraddress, "me@school.cn");
        tap(about, R.id.updatauserdata);
        waitForToast("修改成功");
        assertTrue(about.isFinishing());
        // A successful save also updates the cached login info held by MdApp, so other screens see
        // the new nickname without reloading.
        assertEquals("新昵称", MdApp.getMdComponent().getUserInfo().getLoginInfo().getUserNickname());
        JsonObject user = queryUser(token);
        assertEquals("新昵称", user.get("userNickname").getAsString());
        assertEquals("me@school.cn", user.get("userEmail").getAsString());
        assertEquals(1, user.get("userSex").getAsInt());
        assertEquals(1, user.get("userSingleDog").getAsInt());
    }

    @Test
    public void badOrLateProfileRepliesAreLeft() {
        signIn(registerAccount());
        // A 500 error page answers both the profile load and the save click; the test passes as
        // long as nothing throws.
        withServerAnswering(500, "<html>error</html>", () -> start(AboutMzActivity.class).findViewById(R.id.updatauserdata).performClick());
        String user = "{\"code\":0,\"msg\":\"\",\"data\":{\"userHeadImg\":\"http://localhost/h.png\",\"userNickname\":\"n\"}}";
        // A valid reply can arrive after the screen has gone all the way through pause, stop and
        // destroy. Handling that late reply must not fail.
        withServerAnswering(200, user, () -> Robolectric.buildActivity(AboutMzActivity.class).create().start().resume().pause().stop().destroy());
    }

    @Test
    public void logOutThroughPopup() {
        signIn(registerAccount());
        AboutMzActivity about = start(AboutMzActivity.class);
        tap(about, R.id.sign_linear);
        // Each tap on the logout row builds a new popup, which is why the latest popup is fetched
        // again after the second tap.
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        View pop = popup.getContentView();
        assertEquals("确认要退出登录吗？", text(pop.findViewById(R.id.tv_desc)));
        pop.findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());

        tap(about, R.id.sign_linear);
        latestPopup().getContentView().findViewById(R.id.tv_confirm).performClick();
        Intent login = started(about, LoginActivity.class);
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking limits the check to these two flags; both must be set so that the login screen
        // replaces the whole back stack.
        assertEquals(clear, login.getFlags() & clear);
        assertFalse(about.getSharedPreferences("data", 0).contains("sharetoken"));

        MainActivity main = start(MainActivity.class);
        // This call is itself the check: with the token gone, the main screen has to open the
        // login on its own.
        started(main, LoginActivity.class);
    }
}
