/*
 * Tests the change-password screen reached from the profile, once with the old password and once
 * with an SMS code. A failed attempt must toast and stay on the screen. A success must toast,
 * remove the saved token and restart at the login screen in a fresh task, after which only the new
 * password logs in. The last test sends every call first to an error page and then to an empty
 * body, and checks that nothing changes.
 */
package com.calvero.mengdian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.frag.mengcenter.gymz.AboutMzActivity;
import com.calvero.mengdian.frag.mengcenter.gymz.changepsw.ChangePassWordActivity;

import org.junit.Test;

public class ChangePasswordTest extends AccountAppTest {

    private static ChangePassWordActivity openFromProfile(String phone) {
        signIn(phone);
        AboutMzActivity about = start(AboutMzActivity.class);
        tap(about, R.id.changepsw);
        return start(ChangePassWordActivity.class, started(about, ChangePassWordActivity.class));
    }

    private static void assertBackAtLogin(ChangePassWordActivity change) {
        Intent login = started(change, LoginActivity.class);
        // Both flags must be set; the mask keeps any other flags out of the comparison.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, login.getFlags() & clear);
        // The token that signIn saved under sharetoken must be removed.
        assertFalse(change.getSharedPreferences("data", 0).contains("sharetoken"));
    }

    @Test
    public void changeWithOldPassword() {
        String phone = registerAccount();
        ChangePassWordActivity change = openFromProfile(phone);
        type(change, R.id.jiumima1, "wrong1");
        type(change, R.id.xinmm1, "newpass1");
        tap(change, R.id.submitbtn);
        waitForToast("修改失败!");
        // A failed change starts no screen.
        assertNull(nextStarted(change));

        type(change, R.id.jiumima1, "123456");
        tap(change, R.id.submitbtn);
        waitForToast("修改成功!");
        assertBackAtLogin(change);
        assertEquals(0, login(phone, "newpass1").get("code").getAsInt());
        // The old password now fails with the server's wrong-password message.
        assertEquals("密码错误", login(phone, "123456").get("msg").getAsString());
    }

    @Test
    public void changeWithSmsCode() {
        String phone = registerAccount();
        ChangePassWordActivity change = openFromProfile(phone);
        tap(change, R.id.tphoneimage);
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll2).getVisibility());
        assertEquals(View.GONE, change.findViewById(R.id.ll1).getVisibility());
        tap(change, R.id.getyzm);
        // The countdown label shows that the code request was handled.
        waitFor(() -> text(change, R.id.getyzm).equals("60秒后重发"));
        assertFalse(change.findViewById(R.id.getyzm).isEnabled());
        String code = server().smsCode(phone);
        // Types a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(change, R.id.yzm2, code.equals("000000") ? "111111" : "000000");
        type(change, R.id.xinmm2, "bysms1");
        tap(change, R.id.submitbtn);
        waitForToast("修改失败!");

        type(change, R.id.yzm2, code);
        tap(change, R.id.submitbtn);
        waitForToast("修改成功!");
        assertBackAtLogin(change);
        assertEquals(0, login(phone, "bysms1").get("code").getAsInt());
    }

    @Test
    public void errorPageOrEmptyReplyChangesNothing() {
        String phone = registerAccount();
        ChangePassWordActivity change = openFromProfile(phone);
        // settle lets the screen's start-up replies arrive from the real server before the calls
        // are pointed elsewhere.
        settle();
        type(change, R.id.jiumima1, "123456");
        type(change, R.id.xinmm1, "newpass1");
        // The taps cover each call path: submit by password, switch to SMS, request a code, submit
        // by SMS, switch back; they run once for each kind of bad reply.
        withErrorPageThenEmptyBody(() -> {
            tap(change, R.id.submitbtn);
            tap(change, R.id.tphoneimage);
            tap(change, R.id.getyzm);
            tap(change, R.id.submitbtn);
            tap(change, R.id.tpswimage);
        });
        assertFalse(change.isFinishing());
        assertNull(nextStarted(change));
        // The old password still logs in, so no change reached the real server.
        assertEquals(0, login(phone, "123456").get("code").getAsInt());
    }
}
