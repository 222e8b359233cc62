package com.fenrilio.helper.sign;

import android.content.Context;

import com.fenrilio.helper.util.UtilMD5;

public class SignHelper {

    /**
     * Checks the {@link Sign} value of the object's class against the MD5 of the key and the package name.
     */
    public static boolean sign(Context context, Object obj) {
        // If the class has no @Sign annotation this is null, and the exception thrown inside the
        // try makes the method return false.
        Sign sign = obj.getClass().getAnnotation(Sign.class);
        try {
            return sign.value().equals(UtilMD5.getMessageDigest((SignKey.value + "." + context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).packageName).getBytes()));
        } catch (Exception e) {
            return false;
        }
    }
}
