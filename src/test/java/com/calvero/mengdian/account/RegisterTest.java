/*
 * Covers registration started from the login screen. Requesting an SMS code turns the send button
 * into a 60-second countdown. The form takes a password, nickname, sex, single status, a school
 * picked through a search popup, a department, and the code the server issued. The new account is
 * then checked by logging in and reading back the stored fields. Further runs show that a
 * ten-digit number is refused without any request, that a wrong code creates no account, and that
 * failed replies at each step leave the screen up.
 */
package com.calvero.mengdian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.act.RegisterActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AccountAppTest {

    @Test
    public void registerFromLoginScreenThenLogIn() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.login_new);
        RegisterActivity reg = start(RegisterActivity.class, started(login, RegisterActivity.class));
        String phone = newPhone();
        type(reg, R.id.phone_size, phone);
        tap(reg, R.id.sendyzm);
        waitForToast("验证码已发送");
        // After the 'code sent' toast the button shows the countdown and stays disabled.
        assertEquals("60秒后重发", text(reg, R.id.sendyzm));
        assertFalse(reg.findViewById(R.id.sendyzm).isEnabled());
        // Moving the clock on by the full 60000 ms ends the countdown: the label becomes '重新发送'
        // (send again) and the button is enabled again.
        later(60000);
        assertEquals("重新发送", text(reg, R.id.sendyzm));
        assertTrue(reg.findViewById(R.id.sendyzm).isEnabled());

        type(reg, R.id.et_psw, "abc123");
        type(reg, R.id.usernickname, "小南");
        tap(reg, R.id.registerwman);
        tap(reg, R.id.zhangfou);
        tap(reg, R.id.ll_shouallschool);
        // Searching with '南江' ends with 南江师范大学 shown; the server later stores this choice as
        // school id 1002.
        pickSchool("南江");
        assertEquals("南江师范大学", text(reg, R.id.schoolname));
        type(reg, R.id.schooldepartment, "文学院");
        // Only this code, read from the server's record for the phone, makes the submit valid.
        type(reg, R.id.login_yzm, server().smsCode(phone));
        tap(reg, R.id.completionofregistrationbtn);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());

        JsonObject reply = login(phone, "abc123");
        assertEquals(0, reply.get("code").getAsInt());
        JsonObject user = reply.getAsJsonObject("data");
        assertEquals("小南", user.get("userNickname").getAsString());
        assertEquals(1, user.get("userSex").getAsInt());
        assertEquals(1, user.get("userSingleDog").getAsInt());
        assertEquals("1002", user.get("userBelongSchool").getAsString());
        assertEquals("文学院", user.get("userBelongSystem").getAsString());
    }

    /** An error page or an empty body for the school list, the search, the code and the form. */
    @Test
    public void errorPageOrEmptyReplyKeepsTheScreenUp() {
        // The whole flow runs inside the block so that each request it makes meets a failed reply.
        // settle lets the late replies land before the screen is checked.
        withErrorPageThenEmptyBody(() -> {
            RegisterActivity reg = start(RegisterActivity.class);
            tap(reg, R.id.ll_shouallschool);
            ((EditText) latestPopup().getContentView().findViewById(R.id.regiserschoolname)).setText("南");
            // Typing into the popup's search field fires the school search; closing the popup by
            // hand then gives access to the rest of the form.
            latestPopup().dismiss();
            type(reg, R.id.phone_size, newPhone());
            tap(reg, R.id.sendyzm);
            tap(reg, R.id.completionofregistrationbtn);
            settle();
            assertFalse(reg.isFinishing());
        });
    }

    @Test
    public void wrongNumberSendsNoCodeAndWrongCodeIsRefused() {
        RegisterActivity reg = start(RegisterActivity.class);
        String phone = newPhone();
        // Ten digits is one short of a full number, so the check on the device refuses it with
        // '请确认手机号是否正确' (check the phone number).
        type(reg, R.id.phone_size, phone.substring(0, 10));
        tap(reg, R.id.sendyzm);
        assertEquals("请确认手机号是否正确", ShadowToast.getTextOfLatestToast());
        settle();
        // Any request that was sent would have produced a second toast, so a count of one proves
        // nothing went out.
        assertEquals("no request for a wrong number", 1, ShadowToast.shownToastCount());
        assertEquals("发送验证码", text(reg, R.id.sendyzm));

        type(reg, R.id.phone_size, phone);
        tap(reg, R.id.sendyzm);
        waitForToast("验证码已发送");
        type(reg, R.id.et_psw, "abc123");
        type(reg, R.id.usernickname, "小北");
        // This run opens the school picker through shouallschool, where the first run used
        // ll_shouallschool.
        tap(reg, R.id.shouallschool);
        pickSchool("北方");
        String code = server().smsCode(phone);
        // Whichever of the two codes differs from the real one is typed, so the code is wrong even
        // if the server happened to issue 000000.
        type(reg, R.id.login_yzm, code.equals("000000") ? "111111" : "000000");
        tap(reg, R.id.completionofregistrationbtn);
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());
        // The refused submit created no account: a login attempt answers '该手机号未注册' (this number is
        // not registered).
        assertEquals("该手机号未注册", login(phone, "abc123").get("msg").getAsString());
    }
}
