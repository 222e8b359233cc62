package com.lc.utils;

import android.os.Bundle;

import com.fenrilio.helper.activity.AppPictureActivity;
import com.lc.app.AppManager;

/**
 * AppPictureActivity for the app's screens: it is in AppManager while alive, like BaseActivity.
 */
public abstract class PictureHandlerActivity extends AppPictureActivity {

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
}
