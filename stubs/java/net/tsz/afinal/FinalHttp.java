/*
 * Stand-in for afinal's FinalHttp, written for this project from the app's calls
 * (afinal is served by no registry here).
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sends each request on its own thread; every callback, onStart included, runs on the main thread. */
public class FinalHttp {

    private int retryCount;
    private int timeout = 30 * 1000;

    /** How many times a request that failed with an I/O error is sent again. */
    public void configRequestExecutionRetryCount(int count) {
        retryCount = count;
    }

    /** Connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        send(url, null, callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        send(url, params, callBack);
    }

    /** The reply body goes to onSuccess as a String; a non-2xx status or an I/O error goes to onFailure. */
    @SuppressWarnings("unchecked")
    private <T> void send(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        onMain(callBack::onStart);
        new Thread(() -> {
            for (int attempt = 0; ; attempt++) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(timeout);
                    c.setReadTimeout(timeout);
                    if (params != null) params.send(c);
                    int code = c.getResponseCode();
                    if (code / 100 == 2) {
                        String body = read(c.getInputStream());
                        onMain(() -> callBack.onSuccess((T) body));
                    } else {
                        String message = c.getResponseMessage();
                        onMain(() -> callBack.onFailure(new IOException("HTTP " + code + " " + message), code, message));
                    }
                    return;
                } catch (IOException e) {
                    if (attempt >= retryCount) {
                        onMain(() -> callBack.onFailure(e, 0, e.getMessage()));
                        return;
                    }
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
