/*
 * A themed Dialog whose whole content is the dialog_progress layout.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import com.lc.longyin.R;

/**
 * 加载中对话框
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_progress);
    }
}
