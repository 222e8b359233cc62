/*
 * Stand-in for trinea-android-common's ToastUtils, written for this project from the app's calls
 * (trinea-android-common is served by no registry here).
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** A short toast. */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
