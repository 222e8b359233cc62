/*
 * Loads images from URLs into views through an SD-card image cache, showing a placeholder first
 * and a downsampled bitmap once the file is available. The constructor sets up the cache and the
 * fields only when the Sign check passes. get() tags the view with its URL, shows the placeholder,
 * then asks the cache. The success callback decodes only while the view still carries that URL, so
 * a view reused for another URL does not show a stale image.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.SignHelper;
import com.fenrilio.helper.sign.SignValue;

import java.io.File;

@Sign(SignValue.value)
public class UtilAsyncBitmap {
    /**
     * Despite its constant-style name this is an instance field, so each UtilAsyncBitmap owns its
     * own cache.
     */
    private ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache(5120, 10);

    private ImageSDCardCache.OnImageSDCallbackListener imageCallBack = new ImageSDCardCache.OnImageSDCallbackListener() {

        private static final long serialVersionUID = 1L;

        @Override
        public void onPreGet(String imageUrl, View view) {

        }

        @Override
        public void onGetNotInCache(String imageUrl, View view) {
            // Shows the placeholder: the per-view resource id stored under keyId by get(uri, view,
            // defResId) if present, otherwise the default drawable from the constructor; get()
            // also calls this directly before every request.
            if (view != null && view instanceof ImageView) {
                ImageView image = ((ImageView) view);
                Object tag = image.getTag(keyId);
                if (tag != null) image.setImageResource((Integer) tag);
                else image.setImageDrawable(drawable);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache) {
            // getTag() here reads the keyless tag set in get(uri, view); if the view was re-tagged
            // with a newer URL meanwhile, this result is dropped.
            if (view.getTag().equals(imageUrl)) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                // Sample size from getImageScale keeps the decoded bitmap below the screen size.
                option.inSampleSize = getImageScale(imagePath);
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option);
                if (bitmap != null) ((ImageView) view).setImageBitmap(bitmap);
            }
        }

        @Override
        public void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason) {
            IMAGE_SD_CACHE.remove(imageUrl);
        }
    };

    /**
     * Resource id used as the tag key that holds a per-view placeholder resource.
     */
    private int    keyId;
    /**
     * Index 0 is compared with image width and index 1 with image height.
     */
    private int[]  screen;
    /**
     * Cache name, reused by saveDataToDb so it matches the name given to initData.
     */
    private String cache;
    private Drawable drawable;

    @SuppressWarnings("deprecation")
    public UtilAsyncBitmap(Context context, String cache, int keyId, int defResId) {
        // When the check fails nothing below runs: keyId, screen and drawable keep their defaults
        // and the cache is never configured.
        if (SignHelper.sign(context, this)) {
            this.keyId = keyId;
            this.screen = UtilScreen.screenSize(context);

            String cachePath = UtilSDCard.getSDCardPath() + cache;
            createFilePath(cachePath + File.separator);
            createFilePath(cachePath + File.separator + ".nomedia");
            this.cache = cache;
            IMAGE_SD_CACHE.initData(context, cache);
            IMAGE_SD_CACHE.setContext(context);
            IMAGE_SD_CACHE.setCacheFolder(cachePath);
            IMAGE_SD_CACHE.setOnImageSDCallbackListener(imageCallBack);
            IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());
            IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl());
            // 10 * 60 * 1000 = 600000 ms, a ten-minute read timeout.
            IMAGE_SD_CACHE.setHttpReadTimeOut(10 * 60 * 1000);
            IMAGE_SD_CACHE.setOpenWaitingQueue(true);
            IMAGE_SD_CACHE.setValidTime(-1);
            this.drawable = context.getResources().getDrawable(defResId);
        }
    }

    /**
     * The resource id stays on the view under keyId, so it keeps overriding the default
     * placeholder when the view is reused.
     */
    public void get(String uri, View view, int defResId) {
        view.setTag(keyId, defResId);
        get(uri, view);
    }

    public void get(String uri, View view) {
        // A null uri does nothing, leaving the view's previous tag and image in place.
        if (uri != null) {
            view.setTag(uri);
            // The empty URL is ignored by onGetNotInCache, which only sets the placeholder.
            imageCallBack.onGetNotInCache("", view);
            IMAGE_SD_CACHE.get(uri, view);
        }
    }

    public String getImagePath(String uri) {
        return IMAGE_SD_CACHE.getImagePath(uri);
    }

    public void saveDataToDb(Context context) {
        IMAGE_SD_CACHE.saveDataToDb(context, cache);
    }

    public void remove(String uri) {
        IMAGE_SD_CACHE.remove(uri);
    }

    public void clear() {
        IMAGE_SD_CACHE.clear();
    }

    private void createFilePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private int getImageScale(String pathName) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, option);
        // Example with screen 1080x1920 and image 3000x4000: scale 1 (3000 >= 1080), scale 2 (1500
        // >= 1080), scale 4 (750 < 1080 and 1000 < 1920) stops, returning 4; if bounds can't be
        // read, outWidth and outHeight are -1 and scale stays 1.
        int scale = 1;

        // halve the image until it is smaller than the screen in both dimensions
        while (option.outWidth / scale >= screen[0] || option.outHeight / scale >= screen[1]) {
            scale *= 2;
        }
        return scale;
    }

    private AlphaAnimation getInAlphaAnimation(long duration) {
        AlphaAnimation alphaAnimationIn = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimationIn.setDuration(duration);
        return alphaAnimationIn;
    }
}
