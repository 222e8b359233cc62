/*
 * Wraps an ImageSDCardCache that downloads images into an external-storage folder and binds them
 * to views. init must run before get: it records the screen size, creates the cache folder,
 * restores cache data under TAG_CACHE, and wires the callback listener and the default
 * placeholder. get tags the view with its URL and placeholder. The callback then shows the
 * placeholder on a cache miss; on success it decodes the file, downsampled to the screen size, but
 * only if the view's tag still equals the URL. saveDataToDb writes the cache data back under the
 * same tag.
 */
package com.lc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.lc.longyin.R;

import java.io.File;

/**
 * 一个图片缓存器入口（负责SD卡缓存、图片缩放等工作）
 *
 */
public class UtilAsyncBitmap {

    private Drawable drawable;
    private static final int CACHE_SIZE = 1024;
    /**
     * These limits are static and start at 480x800; initDisplayPixels overwrites them with the
     * screen's pixel size, and every instance shares the new values.
     */
    private static int IMAGE_MAX_WIDTH = 480;
    private static int IMAGE_MAX_HEIGHT = 800;
    private static String TAG_CACHE = "Longyin_img_cache";
    private static String DEFAULT_CACHE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "longyin_cache";
    private ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache(CACHE_SIZE * 5, 10);

    /**
     * Replaces the static tag and folder before the common init, so the change applies to every
     * instance; the folder is always placed under the external storage root.
     */
    public void init(Context context, String TAG_CACHE_IN, String DEFAULT_CACHE_FOLDER_IN) {
        TAG_CACHE = TAG_CACHE_IN;
        DEFAULT_CACHE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + DEFAULT_CACHE_FOLDER_IN;
        init(context);
    }

    public void init(Context context) {
        // 根据屏幕最大像素决定图片缩放大小
        initDisplayPixels(context);

        // 初始化一个文件存储路径
        createFilePath(DEFAULT_CACHE_FOLDER + File.separator);

        // 初始化缓存数据
        IMAGE_SD_CACHE.initData(context, TAG_CACHE);

        // 设置图片缓存参数
        IMAGE_SD_CACHE.setContext(context);
        IMAGE_SD_CACHE.setCacheFolder(DEFAULT_CACHE_FOLDER);
        IMAGE_SD_CACHE.setOnImageSDCallbackListener(imageCallBack);
        // When the cache is full, entries are removed by last-used time; cached file names are
        // derived from the image URL.
        IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<>());
        IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl());
        // 10 * 60 * 1000 = 600000 ms, a ten-minute HTTP read timeout.
        IMAGE_SD_CACHE.setHttpReadTimeOut(10 * 60 * 1000);
        IMAGE_SD_CACHE.setOpenWaitingQueue(true);
        IMAGE_SD_CACHE.setValidTime(-1);
        // This drawable is the placeholder used by the two-argument get.
        drawable = context.getResources().getDrawable(R.drawable.icon);
    }

    private void initDisplayPixels(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        IMAGE_MAX_WIDTH = dm.widthPixels;
        IMAGE_MAX_HEIGHT = dm.heightPixels;
    }

    public void get(String url, View view) {
        get(url, view, drawable);
    }

    /**
     * 对一对url-imageview进行图片读取
     *
     * @param url
     * @param view
     * @param defaultImage 加载完成前显示的图片
     */
    public void get(String url, View view, Drawable defaultImage) {
        // onGetSuccess compares against this URL tag, so a recycled view rebound to another URL
        // ignores the stale result; the R.id.wait tag carries the placeholder to onGetNotInCache.
        view.setTag(url);
        view.setTag(R.id.wait, defaultImage);
        IMAGE_SD_CACHE.get(url, view);
    }

    public void saveDataToDb(Context context) {
        IMAGE_SD_CACHE.saveDataToDb(context, TAG_CACHE);
    }

    public void clear() {
        IMAGE_SD_CACHE.clear();
    }

    private void createFilePath(String DEFAULT_CACHE_FOLDER) {
        File file_path = new File(DEFAULT_CACHE_FOLDER);
        if (!file_path.exists()) {
            file_path.mkdirs();
        }
    }

    /**
     * Decodes only the bounds, then doubles the scale while either dimension divided by it is
     * still at least the screen size. Example: a 2000x1500 image on a 1080x1920 screen gives 2000
     * >= 1080, so the scale becomes 2; then 1000 < 1080 and 750 < 1920, so it returns 2. The
     * result is always a power of two.
     */
    private int getImageScale(String imagePath) {
        int scale = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        while (opts.outWidth / scale >= IMAGE_MAX_WIDTH || opts.outHeight / scale >= IMAGE_MAX_HEIGHT) {
            scale *= 2;
        }
        return scale;
    }

    private ImageSDCardCache.OnImageSDCallbackListener imageCallBack = new ImageSDCardCache.OnImageSDCallbackListener() {
        private static final long serialVersionUID = 1L;

        @Override
        public void onPreGet(String imageUrl, View view) {
        }

        @Override
        public void onGetNotInCache(String imageUrl, View view) {
            // Only ImageViews receive the placeholder; other views are left as they are.
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable((Drawable) view.getTag(R.id.wait));
            }
        }

        @Override
        public void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache) {
            /** view复用问题--使用tag */
            if (view.getTag().equals(imageUrl)) {
                // Runs only when the view still carries this URL. A null decode leaves the current
                // image in place.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = getImageScale(imagePath);
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
                if (bitmap != null) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }

            }
        }

        @Override
        public void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason) {
            // Logs the URL, the failure type and the message of the failure cause under the cache
            // tag.
            Log.e(TAG_CACHE, new StringBuilder(128)
                    // @formatter:off
                    .append("get image ")
                    .append(imageUrl)
                    .append(" error, failed type is: ")
                    .append(failedReason.getFailedType())
                    .append(", failed reason is: ")
                    .append(failedReason.getCause().getMessage())
                    // @formatter:on
                    .toString());
        }
    };

    private AlphaAnimation getInAlphaAnimation(long durationMillis) {
        AlphaAnimation mAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAnimation.setDuration(durationMillis);
        return mAnimation;
    }
}
