/*
 * Contact and feedback screen. On create it loads the contact details with JsonLianxiwomenAsyGet
 * and writes them into four text views. The button sends the trimmed feedback text with the stored
 * user id through JsonAddFankui. Both requests report failure with the same network toast.
 */
package com.lc.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.app.AppTool;
import com.lc.app.MyApplication;
import com.lc.http.JsonAddFankui;
import com.lc.http.JsonLianxiwomenAsyGet;
import com.lc.http.LYAsyGet;
import com.lc.longyin.R;

/**
 * 联系我们、意见反馈
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextView qq, weixin, dianhua, address;
    private EditText advice_edit;
    private Button advice_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_activity);
        bindExit();
        setHeadName(R.string.contact_us);
        qq = (TextView) findViewById(R.id.qq);
        weixin = (TextView) findViewById(R.id.weixin);
        dianhua = (TextView) findViewById(R.id.dianhua);
        address = (TextView) findViewById(R.id.address);
        advice_edit = (EditText) findViewById(R.id.advice_edit);
        advice_btn = (Button) findViewById(R.id.advice_btn);
        // The activity is the listener only for advice_btn, so onClick does not check which view
        // was tapped.
        advice_btn.setOnClickListener(this);
        new JsonLianxiwomenAsyGet(new AsyCallBack<JsonLianxiwomenAsyGet.Info>() {
            @Override
            public void onSuccess(JsonLianxiwomenAsyGet.Info info) {
                qq.setText(info.qq);
                weixin.setText(info.weixin);
                dianhua.setText(info.tel);
                address.setText(info.adress);
            }

            @Override
            public void onFail() {
                ToastUtils.show(context, "请检查网络");
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless AppTool.inNotNull accepts the feedback field; "反馈内容" is the label
        // passed with it.
        if (AppTool.inNotNull(advice_edit, "反馈内容")) {
            // The user id is read at tap time, so it reflects whatever is stored when the feedback
            // is sent.
            new JsonAddFankui(MyApplication.myshaShareprefence.readUid(), advice_edit.getText().toString().trim(), new AsyCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // The field is cleared only on success, so text whose send failed stays in
                    // place to try again.
                    ToastUtils.show(context, LYAsyGet.TOAST);
                    advice_edit.setText("");
                }

                @Override
                public void onFail() {
                    ToastUtils.show(context, "请检查网络");
                }
            }).execute();
        }
    }
}
