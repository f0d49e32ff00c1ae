/*
 * Checks start-up and sign-in. The launcher's countdown opens a login screen as a new task root,
 * either when tapped or when it runs out, and opens nothing if the launcher is closed first. A
 * login screen that is not the task root finishes as soon as it is created. Later runs check that
 * the waiting dialog tolerates shows and hides posted from other threads, and that a login stores
 * the same token in MdApp and in the 'data' preferences before opening the main screen. The rest
 * cover empty fields, a wrong password, switching between the four tabs, and the password eye and
 * clear buttons.
 */
package com.calvero.mengdian.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.calvero.mengdian.AppTest;
import com.calvero.mengdian.R;
import com.calvero.mengdian.frag.HomeFrag;
import com.calvero.mengdian.frag.MengCenterFrag;
import com.calvero.mengdian.frag.ShopFrag;
import com.calvero.mengdian.task.frag.TaskFrag;
import com.calvero.sdk.MdApp;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartAndSignInTest extends AppTest {

    @Test
    public void launcherCountsDownThenOpensOneLoginAsTaskRoot() {
        OneActivity one = start(OneActivity.class);
        // About a second in, the label ends in '秒后启动' (starts in … seconds), so the countdown is
        // running.
        later(1100);
        assertTrue(text(one, R.id.startTv).endsWith("秒后启动"));
        one.findViewById(R.id.startTv).performClick();
        // A tap skips the countdown. nextStarted consumes the intent it returns, so a null later
        // means no second login was started.
        Intent login = nextStarted(one);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Letting the clock run past the countdown's end shows that the tap cancelled the timer.
        later(6000);
        assertNull("the countdown opens no second login", nextStarted(one));

        OneActivity waiting = start(OneActivity.class);
        // Left alone, the countdown opens the login after about five seconds; 5100 ms leaves a
        // small margin.
        later(5100);
        assertEquals(LoginActivity.class.getName(), nextStarted(waiting).getComponent().getClassName());

        ActivityController<OneActivity> closed = Robolectric.buildActivity(OneActivity.class).setup();
        // Destroyed partway through the countdown, the launcher must not open anything afterwards.
        closed.pause().stop().destroy();
        later(6000);
        assertNull("a launcher closed during the countdown opens no login", nextStarted(closed.get()));

        // A login screen that is not the task root closes at once (BaseActivity).
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class);
        // Task-root status is set to false before create runs, because the check that finishes the
        // screen happens during creation.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
    }

    /** Dismissals and shows posted from OkHttp's threads run after the main thread may have
     *  dismissed the waiting dialog. */
    @Test
    public void waitingDialogPostedFromOtherThreadsAfterDismissal() throws InterruptedException {
        LoginActivity login = start(LoginActivity.class);
        login.showDialog();
        // Two hides in a row from a background thread, so the second one finds the dialog already
        // dismissed.
        Thread twice = new Thread(() -> {
            login.hideDialog();
            login.hideDialog();
        });
        twice.start();
        twice.join();
        // settle runs the work these threads posted to the main thread, which is where the hides
        // actually take effect.
        settle();

        login.showDialog();
        // The show is posted and waits until settle, so it runs after the main-thread hide below.
        // The test passes if that late show does not throw.
        Thread show = new Thread(login::showDialog);
        show.start();
        show.join();
        login.hideDialog();
        settle();
    }

    @Test
    public void loginSavesTokenAndOpensMain() {
        String phone = registerAccount();
        LoginActivity login = start(LoginActivity.class);
        // The clock is moved on past five seconds before the submit button is expected to be
        // visible.
        later(5100);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_submit).getVisibility());
        ((EditText) login.findViewById(R.id.login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        // Login is asynchronous. Peeking does not consume the intent, so nextStarted below still
        // receives it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        assertFalse(token.isEmpty());
        // The token lives in two places, the in-memory user info and the 'sharetoken' entry in the
        // 'data' preferences, and the two must match.
        assertEquals(token, login.getSharedPreferences("data", 0).getString("sharetoken", ""));
        assertEquals(phone, MdApp.getMdComponent().getUserInfo().getLoginInfo().getUserPhone());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        String phone = registerAccount();
        LoginActivity login = start(LoginActivity.class);
        EditText name = login.findViewById(R.id.login_name);
        EditText pwd = login.findViewById(R.id.login_pwd);
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        name.setText(phone);
        // The clock is moved on 1100 ms before each further tap so that the taps are not too close
        // together.
        later(1100);
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("wrong-one");
        later(1100);
        login.findViewById(R.id.login_submit).performClick();
        // The test waits until the latest toast is no longer the local refusal, and then expects
        // the server's '密码错误' (wrong password).
        waitFor(() -> !"请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
        // A failed login opens nothing and leaves the token as the empty string.
        assertEquals("", MdApp.getMdComponent().getUserInfo().getToken());
    }

    @Test
    public void mainTabsSwitchAndNoTokenAsksForLogin() {
        MainActivity noToken = start(MainActivity.class);
        // With no stored token, the main screen starts the login screen as soon as it opens.
        Intent login = nextStarted(noToken);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        signIn(registerAccount());
        MainActivity main = start(MainActivity.class);
        assertTrue(main.findViewById(R.id.tv_one).isSelected());
        assertTrue(fragmentShown(main, HomeFrag.class));
        // The tabs are visited as two, three, four and then back to one, each paired with the
        // fragment it should show. Ending on tab one lets the selection checks after the loop
        // confirm that the highlight followed the taps.
        int[] tabs = {R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_one};
        Class<?>[] frags = {ShopFrag.class, TaskFrag.class, MengCenterFrag.class, HomeFrag.class};
        for (int i = 0; i < tabs.length; i++) {
            later(1100);
            main.findViewById(tabs[i]).performClick();
            settle();
            assertTrue(frags[i].getSimpleName(), fragmentShown(main, frags[i]));
        }
        assertTrue(main.findViewById(R.id.tv_one).isSelected());
        assertFalse(main.findViewById(R.id.tv_four).isSelected());
    }

    /**
     * Looks only at the first fragment of the given type: it counts as shown if it is added, not
     * hidden and has a view. If no fragment of that type exists, the result is false.
     */
    private static boolean fragmentShown(MainActivity main, Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isAdded() && !f.isHidden() && f.getView() != null;
            }
        }
        return false;
    }

    @Test
    public void passwordShowHideAndClearPhone() {
        LoginActivity login = start(LoginActivity.class);
        EditText pwd = login.findViewById(R.id.login_pwd);
        EditText name = login.findViewById(R.id.login_name);
        View eye = login.findViewById(R.id.iv_pwd_selector);
        eye.performClick();
        assertTrue(eye.isSelected());
        // A selected eye means the password is plain text. Tapping it again switches back to
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.getInputType());
        later(1100);
        eye.performClick();
        assertFalse(eye.isSelected());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        name.setText("13900000000");
        login.findViewById(R.id.login_name_delete).performClick();
        assertEquals("", name.getText().toString());
    }
}
