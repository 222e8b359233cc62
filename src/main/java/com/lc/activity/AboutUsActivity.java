/*
 * Shows the about-us page: after setting up the header it requests the content with get_about_us
 * and renders the returned HTML in the WebView.
 */
package com.lc.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.http.get_about_us;
import com.lc.longyin.R;

import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private Context context = this;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        bindExit();
        setHeadName(R.string.about_us);
        webview = (WebView) findViewById(R.id.webview);
        new get_about_us(new AsyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only a message of "1" fills the page; any other value leaves the WebView empty
                // with no toast.
                if (jsonObject.optString("message").equals("1")) {
                    // With a null base URL, relative links and images in the HTML have nothing to
                    // resolve against.
                    webview.loadDataWithBaseURL(null, jsonObject.optString("content"), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
            }
        }).execute();
    }
}
