/*
 * Adds to the shared app-test helpers the steps that account screens need: tapping and then
 * draining the main looper, driving the school-picker popup, answering a gallery request with a
 * generated image file, and posting login and user queries straight to the server. pickSchool
 * expects the popup to be open already, and pickImage expects the activity's latest
 * started-for-result intent to be the pick.
 */
package com.calvero.mengdian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvero.mengdian.AppTest;
import com.calvero.mengdian.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Helpers the account tests share: the school search popup, the gallery, server look-ups. */
public abstract class AccountAppTest extends AppTest {

    /** Taps the view, then lets the main looper run what the tap posted (ButterKnife re-arms its clicks there). */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** In the school popup just opened: waits for the full list, types the search, taps the only row. */
    protected static void pickSchool(String search) {
        PopupWindow popup = latestPopup();
        assertNotNull(popup);
        View content = popup.getContentView();
        ListView list = content.findViewById(R.id.recycschoolname);
        // The full list must reach three rows before the search is typed, so the later count of 1
        // comes from the filter and not from a list still loading.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ((EditText) content.findViewById(R.id.regiserschoolname)).setText(search);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A ListView creates no row views until it is measured and laid out; 480x800 leaves room
        // for the single row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // Tapping the row must also dismiss the popup.
        assertFalse(popup.isShowing());
    }

    /** Answers the gallery the activity just opened with a small image file. */
    protected static void pickImage(Activity activity) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // nanoTime in the name gives each pick its own file in the cache dir.
        File file = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    protected static JsonObject login(String phone, String password) {
        return post("/api/login/login", null, "userPhone", phone, "userPassword", password);
    }

    protected static JsonObject queryUser(String token) {
        // Returns only the reply's data object, or null when the reply has no data member.
        return post("/api/user/queryUser", token).getAsJsonObject("data");
    }
}
