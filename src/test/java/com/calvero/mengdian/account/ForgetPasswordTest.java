/*
 * Drives the password-reset screen against the test server. The main run registers an account,
 * opens the reset screen from the login screen, requests an SMS code and reads that code back from
 * the server's record. It then sets a new password and logs in to confirm that the new password
 * works and the old one is refused. The other runs check that the fields are checked in order
 * (phone, then code, then new password) and that error pages or empty replies neither close the
 * screen nor start the resend countdown.
 */
package com.calvero.mengdian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.frag.mengcenter.gymz.changepsw.ForgetPassWordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswordTest extends AccountAppTest {

    @Test
    public void forgotPasswordFromLoginScreenSetsNewPassword() {
        String phone = registerAccount();
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.login_forget_pwd);
        // The reset screen is built from the intent the login screen actually fired, so whatever
        // the login screen puts in it reaches the reset screen.
        ForgetPassWordActivity forget = start(ForgetPassWordActivity.class, started(login, ForgetPassWordActivity.class));
        type(forget, R.id.et_phone, phone);
        tap(forget, R.id.tv_get_code);
        // The send button only switches to the countdown label '60秒后重发' (resend in 60 seconds)
        // once the code request has gone through, so waiting on that label is how the test knows
        // the reply arrived.
        waitFor(() -> text(forget, R.id.tv_get_code).equals("60秒后重发"));
        assertFalse(forget.findViewById(R.id.tv_get_code).isEnabled());
        // The code typed here is the one the server recorded for this phone, so the submit below
        // can succeed.
        type(forget, R.id.et_code, server().smsCode(phone));
        type(forget, R.id.et_new_pass, "654321");
        EditText pass = forget.findViewById(R.id.et_new_pass);
        tap(forget, R.id.iv_show_pass);
        // 1 is InputType.TYPE_CLASS_TEXT, the plain text shown after the first tap on the eye. The
        // 129 below is that class ORed with TYPE_TEXT_VARIATION_PASSWORD (1 | 128), the masked
        // state that the second tap restores.
        assertEquals(1, pass.getInputType());
        assertTrue(forget.findViewById(R.id.iv_show_pass).isSelected());
        tap(forget, R.id.iv_show_pass);
        assertEquals(129, pass.getInputType());
        tap(forget, R.id.btn_submit);
        waitForToast("密码修改成功，请重新登录");
        assertTrue(forget.isFinishing());

        // The server itself confirms the change: the new password gets code 0, and the starting
        // password 123456 now gets '密码错误' (wrong password).
        assertEquals(0, login(phone, "654321").get("code").getAsInt());
        assertEquals("密码错误", login(phone, "123456").get("msg").getAsString());

        // This screen is started without a launching intent and is used only to check that the
        // back arrow closes it.
        ForgetPassWordActivity again = start(ForgetPassWordActivity.class);
        tap(again, R.id.iv_left);
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() {
        String phone = registerAccount();
        ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
        // With the phone field still empty, the tap is refused on the device with '请输入电话号' (enter
        // a phone number). Each later refusal is read as the latest toast, which shows the checks
        // run phone, then code, then new password.
        tap(forget, R.id.tv_get_code);
        assertEquals("请输入电话号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_phone, phone);
        tap(forget, R.id.btn_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_code, "000000");
        tap(forget, R.id.btn_submit);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_new_pass, "654321");
        tap(forget, R.id.btn_submit);
        // The earlier code request was refused, so the server rejects 000000 and the screen stays
        // open. This refusal comes back from the server, so the test has to wait for its toast.
        waitForToast("验证码错误");
        assertFalse(forget.isFinishing());
        assertEquals(0, login(phone, "123456").get("code").getAsInt());
    }

    @Test
    public void errorPageOrEmptyReplyChangesNothing() {
        String phone = registerAccount();
        ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
        type(forget, R.id.et_phone, phone);
        type(forget, R.id.et_code, "000000");
        type(forget, R.id.et_new_pass, "654321");
        // Both the code request and the submit run inside this block. The asserts after it show
        // that neither finished the screen, and that the send button is still enabled because no
        // countdown started.
        withErrorPageThenEmptyBody(() -> {
            tap(forget, R.id.tv_get_code);
            tap(forget, R.id.btn_submit);
        });
        assertFalse(forget.isFinishing());
        assertTrue(forget.findViewById(R.id.tv_get_code).isEnabled());
    }
}
