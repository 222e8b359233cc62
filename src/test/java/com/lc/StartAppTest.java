/*
 * Steps the paused main looper to pin down the splash delay: idling just short of it starts
 * nothing, and the last 100 ms start the login screen and finish the splash. The login screen is
 * then built from that very intent, and its visible texts are dumped to standard output.
 */
package com.lc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.activity.LoginActivity;
import com.lc.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start: MyApplication, then the launcher WelcomeActivity, whose splash hands
 * over to LoginActivity after 3 s; prints what the login screen shows.
 */
public class StartAppTest extends AppTestBase {
    @Test
    public void splashOpensLogin() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 2.9 s: one step short of the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(shadowOf(welcome).peekNextStartedActivity() == null);
        // Reaches 3 s exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The server address comes from the http.server system property.
        System.out.println("== " + login.getClass().getSimpleName() + " (server " + System.getProperty("http.server") + ")");
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Skips hidden views together with all of their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence hint = ((TextView) view).getHint();
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText() + (hint == null ? "" : " (" + hint + ")"));
        }
        // Depth-first, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
