/*
 * Checks the avatar flow end to end. The profile opens the avatar screen with the current image
 * URL, and a picked image is uploaded. The screen then closes, and the server's user record holds
 * a new URL that serves a non-empty image.
 */
package com.calvero.mengdian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.calvero.mengdian.R;
import com.calvero.mengdian.frag.mengcenter.MyHeadImageActivity;
import com.calvero.mengdian.frag.mengcenter.gymz.AboutMzActivity;

import android.content.Intent;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

public class AvatarTest extends AccountAppTest {

    @Test
    public void pickedImageBecomesTheAvatar() throws Exception {
        String token = signIn(registerAccount());
        String before = queryUser(token).get("userHeadImg").getAsString();
        AboutMzActivity about = start(AboutMzActivity.class);
        // The tap waits until the header image has a listener, because a tap before that would do
        // nothing.
        waitFor(() -> about.findViewById(R.id.headrImage).hasOnClickListeners());
        tap(about, R.id.headrImage);
        Intent open = started(about, MyHeadImageActivity.class);
        assertEquals(before, open.getStringExtra("url"));

        MyHeadImageActivity head = start(MyHeadImageActivity.class, open);
        tap(head, R.id.imagell);
        pickImage(head);
        waitForToast("上传成功");
        assertTrue(head.isFinishing());

        String after = queryUser(token).get("userHeadImg").getAsString();
        assertNotEquals(before, after);
        // Fetching the new URL shows that the upload left a file the server actually serves.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(after).build()).execute()) {
            assertEquals(200, image.code());
            assertTrue(image.body().bytes().length > 0);
        }
    }
}
