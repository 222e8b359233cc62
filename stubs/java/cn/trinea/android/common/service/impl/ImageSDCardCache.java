/*
 * Stand-in for trinea-android-common's ImageSDCardCache, written for this project from the app's calls
 * (trinea-android-common is served by no registry here).
 */
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.CacheFullRemoveType;
import cn.trinea.android.common.service.FileNameRule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads images into the cache folder and keeps url -> file path entries; the listener hears of
 * every get on the main thread.
 */
public class ImageSDCardCache {

    public interface OnImageSDCallbackListener extends Serializable {

        void onPreGet(String imageUrl, View view);

        /** Before the download starts. */
        void onGetNotInCache(String imageUrl, View view);

        void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache);

        /** imagePath is null: nothing was cached. */
        void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason);
    }

    private final int maxSize;
    private final ThreadPoolExecutor pool;
    private final Map<String, String> paths = new HashMap<>();
    private final Map<String, Long> usedTimes = new HashMap<>();
    /** The views waiting for each download in progress. */
    private final Map<String, List<View>> waiting = new HashMap<>();
    private String cacheFolder;
    private OnImageSDCallbackListener listener;
    private CacheFullRemoveType<String> removeType;
    private FileNameRule fileNameRule;
    private int httpReadTimeOut;
    private boolean openWaitingQueue;
    private long validTime = -1;

    /** Keeps at most maxSize images and downloads on up to threadPoolSize threads at once. */
    public ImageSDCardCache(int maxSize, int threadPoolSize) {
        this.maxSize = maxSize;
        pool = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(true);
    }

    /** Kept for the callers; this stand-in takes its context in initData and saveDataToDb. */
    public void setContext(Context context) {
    }

    public void setCacheFolder(String cacheFolder) {
        this.cacheFolder = cacheFolder;
    }

    public void setOnImageSDCallbackListener(OnImageSDCallbackListener listener) {
        this.listener = listener;
    }

    public void setCacheFullRemoveType(CacheFullRemoveType<String> removeType) {
        this.removeType = removeType;
    }

    public void setFileNameRule(FileNameRule fileNameRule) {
        this.fileNameRule = fileNameRule;
    }

    /** In milliseconds. */
    public void setHttpReadTimeOut(int httpReadTimeOut) {
        this.httpReadTimeOut = httpReadTimeOut;
    }

    /** true: every view that asks for an image being downloaded gets it; false: only the last one. */
    public void setOpenWaitingQueue(boolean openWaitingQueue) {
        this.openWaitingQueue = openWaitingQueue;
    }

    /** How long (ms) a cached file stays good; below zero, forever. */
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    /** Loads the entries saved under tag. */
    public synchronized void initData(Context context, String tag) {
        for (Map.Entry<String, ?> e : context.getSharedPreferences(tag, Context.MODE_PRIVATE).getAll().entrySet()) {
            String path = (String) e.getValue();
            paths.put(e.getKey(), path);
            usedTimes.put(e.getKey(), new File(path).lastModified());
        }
    }

    /** Saves the entries under tag. */
    public synchronized void saveDataToDb(Context context, String tag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(tag, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, String> e : paths.entrySet()) editor.putString(e.getKey(), e.getValue());
        editor.apply();
    }

    /** true when the image is cached (onGetSuccess follows at once); false when it is being downloaded. */
    public boolean get(String imageUrl, View view) {
        onMain(() -> listener.onPreGet(imageUrl, view));
        String path = getImagePath(imageUrl);
        if (path != null) {
            onMain(() -> listener.onGetSuccess(imageUrl, path, view, true));
            return true;
        }
        onMain(() -> listener.onGetNotInCache(imageUrl, view));
        synchronized (this) {
            List<View> views = waiting.get(imageUrl);
            boolean downloading = views != null;
            if (!downloading) waiting.put(imageUrl, views = new ArrayList<>());
            else if (!openWaitingQueue) views.clear();
            views.add(view);
            if (downloading) return false;
        }
        pool.execute(() -> download(imageUrl));
        return false;
    }

    /** The cached file of imageUrl, or null when it is not cached (or its file is gone or too old). */
    public synchronized String getImagePath(String imageUrl) {
        String path = paths.get(imageUrl);
        if (path == null) return null;
        File file = new File(path);
        if (!file.exists() || (validTime >= 0 && System.currentTimeMillis() - file.lastModified() > validTime)) {
            remove(imageUrl);
            return null;
        }
        usedTimes.put(imageUrl, System.currentTimeMillis());
        return path;
    }

    /** Drops the entry and deletes its file. */
    public synchronized void remove(String imageUrl) {
        usedTimes.remove(imageUrl);
        String path = paths.remove(imageUrl);
        if (path != null) new File(path).delete();
    }

    public synchronized void clear() {
        for (String url : new ArrayList<>(paths.keySet())) remove(url);
    }

    private void download(String imageUrl) {
        File file = new File(cacheFolder, fileNameRule.getFileName(imageUrl));
        FailedReason reason = null;
        try {
            URLConnection c = new URL(imageUrl).openConnection();
            c.setReadTimeout(httpReadTimeOut);
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            put(imageUrl, file.getPath());
        } catch (IOException e) {
            file.delete();
            reason = new FailedReason(FailedReason.FailedType.ERROR_IO, e);
        }
        List<View> views;
        synchronized (this) {
            views = waiting.remove(imageUrl);
        }
        FailedReason failed = reason;
        onMain(() -> {
            for (View view : views) {
                if (failed == null) listener.onGetSuccess(imageUrl, file.getPath(), view, false);
                else listener.onGetFailed(imageUrl, null, view, failed);
            }
        });
    }

    /** Adds the entry; when the cache is full, removes the entry the remove type puts first. */
    private synchronized void put(String imageUrl, String path) {
        paths.put(imageUrl, path);
        usedTimes.put(imageUrl, System.currentTimeMillis());
        if (paths.size() <= maxSize) return;
        String first = null;
        for (String url : paths.keySet()) {
            if (first == null || removeType.compare(paths.get(url), usedTimes.get(url), paths.get(first), usedTimes.get(first)) < 0) first = url;
        }
        remove(first);
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
