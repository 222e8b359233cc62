package com.lc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.app.AppManager;
import com.lc.longyin.R;
import com.lc.utils.PRogDialog;

/**
 * Base of the app's screens. Each screen is in AppManager while it is alive. The head methods act
 * on the views of head_title, which the screen's layout includes.
 */
public class BaseActivity extends Activity {

    /** Whether this screen showed the progress dialog that end() may close. */
    private boolean progressShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 返回键关闭当前页面
     */
    public void bindExit() {
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setHeadName(int resId) {
        ((TextView) findViewById(R.id.top_title)).setText(resId);
    }

    public void setHeadName(String name) {
        ((TextView) findViewById(R.id.top_title)).setText(name);
    }

    public void setRightHeadName(int resId) {
        TextView top_right = (TextView) findViewById(R.id.top_right);
        top_right.setText(resId);
        top_right.setVisibility(View.VISIBLE);
    }

    public void showProgressDialog(int resId) {
        PRogDialog.showProgressDialog(this, getString(resId));
        progressShown = true;
    }

    public void start() {
        showProgressDialog(R.string.please_wait);
    }

    /**
     * Closes the dialog only if this screen showed one; PRogDialog has none before its first show.
     */
    public void end() {
        if (progressShown) {
            PRogDialog.ProgressDialogDismiss();
            progressShown = false;
        }
    }
}
