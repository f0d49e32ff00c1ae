package com.calvero.mengdian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvero.mengdian.frag.mengcenter.cydzgl.CommonlyUsedAddressActivity;
import com.calvero.sdk.TestMdApp;
import com.calvero.sdk.util.ActivityManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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

    /** Runs the steps with the app's calls that read the server setting pointed at a server that
     *  answers every request with that status and body (an error page, say; "" sends none), then
     *  lets replies arrive, and fails if a thread died meanwhile on an uncaught exception, as a
     *  callback that throws on OkHttp's threads does. */
    protected static void withServerAnswering(int status, String body, Runnable steps) {
        withServer(status, body, steps);
    }

    /** Runs the steps once against an error page (status 500) and once against an empty body. */
    protected static void withErrorPageThenEmptyBody(Runnable steps) {
        withServerAnswering(500, "<html>error</html>", steps);
        withServerAnswering(200, "", steps);
    }

    /** The same with no server there: each call fails on the network. */
    protected static void withServerDown(Runnable steps) {
        withServer(-1, null, steps);
    }

    private static void withServer(int status, String body, Runnable steps) {
        HttpServer other;
        try {
            other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        String url = System.getProperty("md.server.url");
        System.setProperty("md.server.url", "http://localhost:" + other.getAddress().getPort());
        if (body == null) {
            other.stop(0);
        }
        List<Throwable> died = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        try {
            steps.run();
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            System.setProperty("md.server.url", url);
            other.stop(0);
        }
        if (!died.isEmpty()) {
            throw new AssertionError("a thread died", died.get(0));
        }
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
        return registerAccount("1001");
    }

    protected static String registerAccount(String school) {
        String phone = newPhone();
        post("/api/sms/sendRegisterCode", null, "userPhone", phone);
        post("/api/login/register", null, "userPhone", phone, "userPassword", "123456", "userNickname", "n" + phone.substring(7),
                "userSex", "0", "userSingleDog", "0", "userBelongSchool", school, "random", server().smsCode(phone));
        return phone;
    }

    protected static void addAddress(String token, int addressType, int rangeType, String door, String name, String phone) {
        JsonObject reply = post("/api/address/addAddress", token, "addressType", "" + addressType, "rangeType", "" + rangeType,
                "specificAddress", door, "contactUserName", name, "contactPhone", phone, "isDefault", "0");
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
    }

    /** Taps an address field of the publish form, opens the address book it asks for (addressType
     *  type), taps the book's first row and hands what the book returns back to the form. */
    protected static void pickAddress(Activity publish, int field, int type) {
        publish.findViewById(field).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(CommonlyUsedAddressActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(type, asked.intent.getIntExtra("TYPE", 0));
        CommonlyUsedAddressActivity book = start(CommonlyUsedAddressActivity.class, asked.intent);
        RecyclerView rows = book.findViewById(type == 1 ? R.id.taks_recview1 : R.id.taks_recview2);
        later(200);
        waitFor(() -> {
            layout(rows);
            return rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 0;
        });
        settle();
        layout(rows);
        rows.getChildAt(0).performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        shadowOf(publish).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(book).getResultIntent());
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

    /** The next screen of that class started, past others (Robolectric keeps one list of started
     *  screens for all activities). */
    protected static Intent started(Activity activity, Class<?> screen) {
        for (Intent i = nextStarted(activity); i != null; i = nextStarted(activity)) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
