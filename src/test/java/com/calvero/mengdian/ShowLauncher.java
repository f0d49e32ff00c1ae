/*
 * Starts the launcher screen and prints its visible text. It then lets five seconds of Robolectric
 * time pass so the launcher can start its next screen, builds that screen from the started intent
 * and prints it too. Printing walks the view tree depth-first from the decor view and skips hidden
 * branches.
 */
package com.calvero.mengdian;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvero.mengdian.act.OneActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app from its launcher and prints what each screen shows (README:
 * mvn test -Dtest=ShowLauncher -Dmd.server.url=http://localhost:8080).
 */
public class ShowLauncher extends AppTest {

    @Test
    public void showLauncher() {
        Activity screen = start(OneActivity.class);
        print(screen);
        // Runs whatever the launcher posted within five seconds of clock time; if nothing was
        // started by then, the assertion below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = nextStarted(screen);
        assertNotNull(next);
        // The class comes from the intent's component, so the second screen is whichever one the
        // launcher chose.
        screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        print(screen);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " (server " + System.getProperty("md.server.url") + ")");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view stops the walk for its whole subtree, because its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets; with no hint either, the string is
            // "[null]", which the next check drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.equals("[null]")) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
