/*
 * Drives the identity-verification screen against the server: opening it from the profile,
 * uploading the three images, filling in and submitting the form, and reading the stored record
 * back through queryRealInfo. Each upload reloads the record, and that reload must not wipe fields
 * already typed or the chosen sex. The last test checks that a reply with an error code, or one
 * arriving after the screen is destroyed, kills no thread.
 */
package com.calvero.mengdian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.calvero.mengdian.R;
import com.calvero.mengdian.frag.mengcenter.gymz.AboutMzActivity;
import com.calvero.mengdian.frag.mengcenter.gymz.identityauthentication.AuthenticationActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AuthenticationTest extends AccountAppTest {

    private static JsonObject realInfo(String token) {
        // Reads the stored record straight from the server, bypassing the screen, so the checks
        // see what was actually kept.
        return post("/api/user/queryRealInfo", token).getAsJsonObject("data");
    }

    /** Taps the image, answers the gallery, waits until the image shows and the record has been
     *  reloaded, and checks that the name typed before stays. */
    private static void upload(AuthenticationActivity auth, int image) {
        // The typed name is a marker: if the reload after the upload rewrote the form, the final
        // check would see a different value.
        type(auth, R.id.authen_username, "unsaved");
        tap(auth, image);
        pickImage(auth);
        waitFor(() -> ((ImageView) auth.findViewById(image)).getDrawable() != null);
        settle();
        assertEquals("unsaved", text(auth, R.id.authen_username));
    }

    private static void fillForm(AuthenticationActivity auth, String school) {
        type(auth, R.id.authen_username, "张三");
        type(auth, R.id.authen_usercarded, "11010519491231002X");
        tap(auth, R.id.userSchool);
        pickSchool(school);
        type(auth, R.id.userschoolclass, "临床医学系");
    }

    @Test
    public void uploadImagesAndSubmitForReview() {
        String token = signIn(registerAccount());
        AboutMzActivity about = start(AboutMzActivity.class);
        tap(about, R.id.authentication);
        AuthenticationActivity auth = start(AuthenticationActivity.class, started(about, AuthenticationActivity.class));
        // Waiting for the school label to show that value marks the end of the screen's first
        // load.
        waitFor(() -> text(auth, R.id.userSchool).equals("北方理工大学"));
        assertEquals("提交审核", text(auth, R.id.submit_tv));
        assertEquals(View.GONE, auth.findViewById(R.id.ll_empty).getVisibility());
        tap(auth, R.id.submit_tv);
        // Submitting the empty form stops at the first check, the real name.
        waitForToast("请输入真实姓名");

        upload(auth, R.id.image1);
        upload(auth, R.id.image2);
        upload(auth, R.id.image3);
        JsonObject info = realInfo(token);
        // All three uploads must now appear on the server's record as non-empty values.
        for (String key : new String[] {"studentIdCard", "idCardImg", "idCardImgBack"}) {
            assertFalse(key, info.get(key).getAsString().isEmpty());
        }
        fillForm(auth, "东海");
        assertEquals("东海医科大学", text(auth, R.id.userSchool));
        // Choosing R.id.nv is what the record later reports as sex 1.
        tap(auth, R.id.nv);
        tap(auth, R.id.submit_tv);
        waitForToast("提交成功，请等待审核");
        assertTrue(auth.isFinishing());

        info = realInfo(token);
        assertEquals("张三", info.get("userName").getAsString());
        assertEquals(1, info.get("sex").getAsInt());
        assertEquals("东海医科大学", info.get("schoolName").getAsString());
        assertEquals("临床医学系", info.get("systemName").getAsString());
        assertEquals(2, info.get("confirm").getAsInt());

        // The reopened screen loads that record and must show the under-review label, the
        // empty-state panel and the saved name and sex.
        AuthenticationActivity again = start(AuthenticationActivity.class);
        waitFor(() -> text(again, R.id.submit_tv).equals("审核中"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("张三", text(again, R.id.authen_username));
        assertTrue(((RadioButton) again.findViewById(R.id.nv)).isChecked());
    }

    @Test
    public void sexPickedStaysThroughAnUploadAndIsSent() {
        String token = signIn(registerAccount());
        AuthenticationActivity auth = start(AuthenticationActivity.class);
        waitFor(() -> text(auth, R.id.userSchool).equals("北方理工大学"));
        // Sex is chosen between uploads, so the image1 upload after it triggers the reload that
        // must leave it checked.
        upload(auth, R.id.image2);
        upload(auth, R.id.image3);
        tap(auth, R.id.nv);
        upload(auth, R.id.image1);
        assertTrue(((RadioButton) auth.findViewById(R.id.nv)).isChecked());
        fillForm(auth, "南江");
        tap(auth, R.id.submit_tv);
        waitForToast("提交成功，请等待审核");
        assertEquals(1, realInfo(token).get("sex").getAsInt());
    }

    @Test
    public void recordReplyWithoutDataOrAfterLeavingIsLeft() {
        signIn(registerAccount());
        // Every request gets code 101 with a message and no data; the screen must toast the
        // message and not fail on the missing data.
        withServerAnswering(200, "{\"code\":101,\"msg\":\"请重新登录\"}", () -> start(AuthenticationActivity.class));
        waitForToast("请重新登录");
        String record = "{\"code\":0,\"msg\":\"\",\"data\":{\"studentIdCard\":\"http://localhost/s.png\",\"confirm\":0}}";
        // The whole lifecycle runs through destroy before settle lets the valid record arrive, so
        // its handler runs for a screen that is already gone.
        withServerAnswering(200, record, () -> Robolectric.buildActivity(AuthenticationActivity.class).create().start().resume().pause().stop().destroy());
    }
}
