/*
 * A themed dialog showing a message, where the confirm button closes it and then calls the
 * subclass's onYesClick, and cancel only closes it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.longyin.R;

/**
 * 确认对话框：确定 runs onYesClick, either button closes it.
 */
public abstract class AffirmDialog extends Dialog {

    public AffirmDialog(Context context, String message, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_content_alert);
        ((TextView) findViewById(R.id.alert_text)).setText(message);
        findViewById(R.id.dialog_app_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the dialog is gone even if onYesClick opens another screen
                // or throws.
                dismiss();
                onYesClick();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract void onYesClick();
}
