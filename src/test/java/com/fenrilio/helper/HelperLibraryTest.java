/*
 * Checks three parts of the helper library under Robolectric: ReboundList reveals its views once,
 * SpeedyAdapter makes one holder and rebinds it for a recycled row, and UtilAsyncBitmap saves a
 * downloaded image byte for byte and shows it. The image test fetches from the live server at
 * HttpStatic.picurl.
 */
package com.fenrilio.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.rebound.ReboundList;
import com.fenrilio.helper.rebound.simple.Rebound;
import com.fenrilio.helper.util.UtilAsyncBitmap;
import com.fenrilio.helper.view.speedy.SpeedyAdapter;
import com.lc.AppTestBase;
import com.lc.app.MyApplication;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The fenrilio helper library's rebound reveal, speedy adapter and image cache. */
public class HelperLibraryTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** play() reveals the added rebounds, drives their springs to 0, and only once. */
    @Test
    public void reboundPlaysOnce() {
        View first = new View(app), second = new View(app);
        ReboundList list = new ReboundList(app);
        list.addRebound(new Rebound(first));
        list.addRebound(new Rebound(second));
        // Adding a rebound already hides its view and moves it down, before play is called.
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertTrue(first.getTranslationY() > 0);
        list.play();
        // Moves the main looper's clock ahead 2000 ms so the springs can settle; the final offsets
        // are allowed one pixel of error.
        idle(2000);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(0, first.getTranslationY(), 1);
        assertEquals(0, second.getTranslationY(), 1);

        // The view is hidden again by hand, and a second play leaves it hidden, so play runs only
        // the first time.
        first.setVisibility(View.INVISIBLE);
        list.play();
        idle(500);
        assertEquals(View.INVISIBLE, first.getVisibility());
    }

    /** A holder is created and bound by id name once, then reused for a recycled row. */
    @Test
    public void speedyAdapterReusesHolder() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A one-element array lets the anonymous adapter count its calls.
        int[] created = {0};
        SpeedyAdapter<Holder, String> adapter = new SpeedyAdapter<Holder, String>(activity, MyApplication.ScaleScreenHelper,
                R.layout.item_message_center, Arrays.asList("a", "b")) {
            @Override
            public Holder createHolder() {
                created[0]++;
                return new Holder();
            }

            @Override
            public void loadView(Holder holder, String entity) {
                holder.item_message_title.setText(entity);
            }
        };
        // A null convertView makes the adapter inflate a row and create its holder.
        View row = adapter.getView(0, null, null);
        Holder holder = (Holder) row.getTag();
        assertSame(row.findViewById(R.id.item_message_time), holder.item_message_time);
        assertEquals("a", holder.item_message_title.getText().toString());
        // Passing the row back returns the same view, rebinds it to "b", and creates no second
        // holder.
        assertSame(row, adapter.getView(1, row, null));
        assertEquals("b", holder.item_message_title.getText().toString());
        assertEquals(1, created[0]);
    }

    /** UtilAsyncBitmap downloads an image into its cache file and shows it. */
    @Test
    public void asyncBitmapCachesImage() throws Exception {
        String url = HttpStatic.picurl + "upload/goods1.png";
        UtilAsyncBitmap bitmaps = new UtilAsyncBitmap(app, "helpertest", R.id.wait, R.mipmap.app_bg);
        ImageView image = new ImageView(app);
        bitmaps.get(url, image);
        // Waits until the image is in the cache and the view's drawable is 120 pixels wide.
        await(() -> bitmaps.getImagePath(url) != null && image.getDrawable().getIntrinsicWidth() == 120);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        try (InputStream in = new URL(url).openStream()) {
            // The cached file must equal a fresh download exactly.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(bitmaps.getImagePath(url))));
        }
    }

    /**
     * The field names match view ids in item_message_center so the adapter can bind them.
     */
    static class Holder {
        TextView item_message_title, item_message_time;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
