/*
 * Keeps one static spinner ProgressDialog. Each show call dismisses any earlier dialog and builds
 * a new one for the given context, and the dismiss method closes the one shown last.
 */
package com.lc.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class PRogDialog {

    private static ProgressDialog progDialog = null;

    public static void showProgressDialog(Context context, String Message) {
        if (progDialog == null)
            progDialog = new ProgressDialog(context);
        else {
            // Dismissing before replacing keeps at most one of these dialogs on screen.
            progDialog.dismiss();
            progDialog = new ProgressDialog(context);

        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage(Message);
        progDialog.show();
        progDialog.setCanceledOnTouchOutside(false);
    }

    public static void ProgressDialogDismiss() {
        progDialog.dismiss();
    }

}
