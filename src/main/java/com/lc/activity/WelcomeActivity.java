/*
 * Shows the start layout without a title bar for three seconds, then opens LoginActivity and
 * closes itself; if the screen was closed during the delay, isFinishing stops the switch.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.lc.longyin.R;

/**
 * 
 * 类描述：欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
	private Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android throws if a window feature is requested after
		// the content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.start_activity);
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (isFinishing()) return;
				startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
				finish();
			}
		}.sendEmptyMessageDelayed(0, 3000);
	}

}
