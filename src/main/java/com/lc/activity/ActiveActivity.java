/*
 * Shows the detail of one activity picked by the "id" extra of the starting intent. getdate
 * fetches it with FinalHttp, and a reply whose message is "1" fills the header title, the text and
 * the picture. Any other reply or a malformed one leaves the screen unfilled; a request failure
 * shows a toast.
 */
package com.lc.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.http.HttpStatic;
import com.lc.longyin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class ActiveActivity extends BaseActivity {
    private Context context = this;
    private ImageView active_pic;
    private TextView active_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_activity);
        bindExit();
        active_pic = (ImageView) findViewById(R.id.active_pic);
        active_detail = (TextView) findViewById(R.id.active_detail);
        // Called after the views are found, because the reply handler writes to them.
        getdate();
    }

    private void getdate() {
        FinalHttp http = new FinalHttp();
        try {
            // getStringExtra returns null when the intent has no "id", and that null is passed on
            // unchanged.
            http.get(HttpStatic.json_huodong(getIntent().getStringExtra("id")), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        // Only message "1" counts as success; other replies are ignored silently.
                        if (jsonObject.optString("message").equals("1")) {
                            setHeadName(jsonObject.optString("title"));
                            active_detail.setText(jsonObject.optString("content"));
                            // The picture address is HttpStatic.picurl followed by the reply's
                            // picurl field.
                            ImageLoader.getInstance().displayImage(HttpStatic.picurl + jsonObject.optString("picurl"), active_pic);
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON is only logged, so the screen stays empty.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Only logged; no toast is shown and the screen stays empty.
            e.printStackTrace();
        }
    }
}
