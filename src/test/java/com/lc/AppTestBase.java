package com.lc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.lc.app.AppManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PrintServer;

/**
 * Base of the app's tests: the server stand-in runs once per test JVM and http.server points at it
 * before any app class (HttpStatic reads it once, when it loads) is used.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        if (System.getProperty("http.server") == null) {
            try {
                System.setProperty("http.server", "http://127.0.0.1:" + PrintServer.start(0).port() + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** AppManager's stack is static: activities of an earlier test must not be found by the next. */
    @After
    public void finishActivities() {
        AppManager.getAppManager().finishAllActivity();
    }

    /** Runs the main looper until the condition holds: replies arrive from FinalHttp's threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until no upload thread or FinalHttp request is in flight and every reply has been handled. */
    protected static void replies() {
        await(() -> {
            boolean none = Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey().getName().startsWith("Thread-")
                    && (t.getValue().length == 0 || Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("net.tsz.afinal") || f.getClassName().startsWith("com.lc.activity"))));
            shadowOf(Looper.getMainLooper()).idle();
            return none;
        });
    }

    /** Asks the server stand-in directly, e.g. api("json_yue.php?uid=1"), to set up or check its state. */
    protected static JSONObject api(String query) throws Exception {
        try (InputStream in = new URL(System.getProperty("http.server") + "interface/" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
