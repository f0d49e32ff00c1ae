package com.calvero.mengdian;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvero.sdk.TestMdApp;
import com.calvero.sdk.util.ActivityManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Runs the app in Robolectric against the backend replacement; helpers for waiting on replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static int phones = (int) (System.nanoTime() % 100000);

    @Before
    public void forgetEarlierTestsActivities() {
        ActivityManager.getInstance().getActivities().clear();
    }

    protected static BackendServer server() {
        return TestMdApp.server;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets replies already on their way arrive and run for a moment. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Advances Robolectric's clock (timers, repeated-tap guards) and runs what falls due. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Gives a view a 480x1600 frame, so a list lays out its rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String newPhone() {
        return "139" + String.format("%08d", ++phones * 7919 % 100000000);
    }

    /** Posts a form to the server as the app's raw calls do; returns the reply. */
    protected static JsonObject post(String path, String token, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server().url() + path).post(form.build());
        if (token != null) {
            request.addHeader("token", token);
        }
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account on the server (school 1001) and returns its phone; password "123456". */
    protected static String registerAccount() {
        String phone = newPhone();
        post("/api/sms/sendRegisterCode", null, "userPhone", phone);
        post("/api/login/register", null, "userPhone", phone, "userPassword", "123456", "userNickname", "n" + phone.substring(7),
                "userSex", "0", "userSingleDog", "0", "userBelongSchool", "1001", "random", server().smsCode(phone));
        return phone;
    }

    /** Logs in through the server and saves the token where the app keeps it, as LoginActivity does. */
    protected static String signIn(String phone) {
        JsonObject data = post("/api/login/login", null, "userPhone", phone, "userPassword", "123456").getAsJsonObject("data");
        com.calvero.sdk.model.response.LoginResponse info = new Gson().fromJson(data, com.calvero.sdk.model.response.LoginResponse.class);
        com.calvero.sdk.MdApp.getMdComponent().getUserInfo().setLoginInfo(info);
        com.calvero.sdk.MdApp.getMdComponent().getUserInfo().setToken(info.getToken());
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
                .putString("sharetoken", info.getToken()).putString("phone", phone).commit();
        return info.getToken();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View view) {
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
