package com.lc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;

import com.lc.http.HttpStatic;
import com.lc.utils.FileNameSelector;
import com.lc.utils.UtilAsyncBitmap;
import com.lc.viewpager.ViewFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's image view helpers and file name filter. */
public class UtilitiesTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String url = HttpStatic.picurl + "upload/goods1.png";

    /** com.lc.utils.UtilAsyncBitmap shows its placeholder (icon, 48 px), then the image from the URL (120 px). */
    @Test
    public void utilAsyncBitmapLoadsUrl() {
        UtilAsyncBitmap bitmaps = new UtilAsyncBitmap();
        bitmaps.init(app);
        ImageView image = new ImageView(app);
        bitmaps.get(url, image);
        assertEquals(48, image.getDrawable().getIntrinsicWidth());
        await(() -> image.getDrawable().getIntrinsicWidth() == 120);
    }

    /** ViewFactory's image views load the URL, through the app's cache (placeholder p, 72 px) and through ImageLoader. */
    @Test
    public void viewFactoryImageViews() {
        ImageView cached = ViewFactory.getImageView(app, url), index = ViewFactory.getIndexImageView(app, url);
        assertEquals(72, cached.getDrawable().getIntrinsicWidth());
        await(() -> cached.getDrawable().getIntrinsicWidth() == 120 && index.getDrawable() != null && index.getDrawable().getIntrinsicWidth() == 120);
    }

    /** FileNameSelector accepts only names ending in a dot and the suffix. */
    @Test
    public void fileNameSelector() {
        FileNameSelector png = new FileNameSelector("png");
        assertTrue(png.accept(null, "photo.png"));
        assertFalse(png.accept(null, "photopng"));
        assertFalse(png.accept(null, "photo.png.txt"));
    }
}
