/*
 * Registration screen built around an SMS code. getMsmRegister requests a code, and on success
 * stores the code the server returned together with the phone it was sent to, then starts a
 * 60-second countdown on the send button. The register button checks the entered code and phone
 * against that stored pair locally, then checks the password length and that both entries match.
 * It hashes the password, builds a signature and calls getRegister. A successful registration
 * stops the countdown, opens LoginActivity and finishes this screen.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.lc.app.AppTool;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;

import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private EditText register_user_phone, register_yanzheng_pass, register_user_pass, register_user_pass_agin;
    private Button get_register, register_user_btn, get_register_btn;
    private TextView register_login;
    /**
     * Set only by a successful code request. Until then they are null, and String.equals(null) is
     * false, so registration cannot pass the code check.
     */
    private String okCode, okPhone;//验证码及其手机号
    private String moble, pass, sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        initView();
        initLis();
    }

    private void initView() {
        register_user_phone = (EditText) findViewById(R.id.register_user_phone);
        register_yanzheng_pass = (EditText) findViewById(R.id.register_yanzheng_pass);
        register_user_pass = (EditText) findViewById(R.id.register_user_pass);
        register_user_pass_agin = (EditText) findViewById(R.id.register_user_pass_agin);
        get_register = (Button) findViewById(R.id.get_register);
        register_user_btn = (Button) findViewById(R.id.register_user_btn);
        register_login = (TextView) findViewById(R.id.register_login);
        get_register_btn = (Button) findViewById(R.id.get_register_btn);
    }

    private void initLis() {
        register_user_btn.setOnClickListener(this);
        register_login.setOnClickListener(this);
        get_register_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_register_btn:
                // A code is requested only when AppTool.isPhoneNum accepts the phone field.
                if (AppTool.isPhoneNum(register_user_phone)) {
                    getMsmRegister();
                }
                break;
            case R.id.register_user_btn:

                String str_pass = register_user_pass.getText().toString().trim();
                String str_pass_agin = register_user_pass_agin.getText().toString().trim();
                if (AppTool.isPhoneNum(register_user_phone) && AppTool.inNotNull(register_yanzheng_pass, "验证码")) {
                    // Both the code and the phone must match the stored pair. Changing the number
                    // after receiving a code therefore blocks registration until a new code is
                    // requested.
                    if (!register_yanzheng_pass.getText().toString().trim().equals(okCode) || !register_user_phone.getText().toString().trim().equals(okPhone)) {
                        Log.d("register_yanzheng_pass", "" + register_yanzheng_pass.getText().toString().trim());
                        ToastUtils.show(context, "请正确验证码密码");
                    } else if (register_user_pass.getText().toString().trim().length() < 6 | register_user_pass.getText().toString().trim().length() > 22) {
                        Toast.makeText(this, "请输入6到22位密码", Toast.LENGTH_SHORT).show();
                    } else if (AppTool.inNotNull(register_user_pass, "密码") && AppTool.inNotNull(register_user_pass_agin, "密码")) {
                        // The two password entries are compared after trimming, so surrounding
                        // spaces are ignored.
                        if (str_pass.equals(str_pass_agin)) {
                            moble = register_user_phone.getText().toString().trim();
                            // Only the hashed password is sent. sign hashes the phone followed by
                            // that already hashed password, and the request sends it with moble
                            // and pass.
                            pass = AppTool.getMD5Str32(register_user_pass.getText().toString().trim());
                            sign = AppTool.getMD5Str32(moble + pass);
                            getRegister();
                        } else {
                            ToastUtils.show(context, "请输入相同的密码");
                        }
                    }
                }

                break;
            case R.id.register_login:
                startActivity(new Intent(context, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 注册
     */
    private void getRegister() {
        // Sends moble, pass and sign, which onClick sets immediately before calling this.
        FinalHttp http = new FinalHttp();
        try {
            http.get(HttpStatic.getRegister(moble, pass, sign), new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);

                        // "1" means registered. "2" shows a failure toast. "3" and any other value
                        // are silently ignored.
                        if (jsonObject.optString("message").equals("1")) {
                            Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(context, LoginActivity.class));
                            // Stops the countdown so its callbacks no longer update the button of
                            // a finishing activity.
                            timer.cancel();
                            RegisterActivity.this.finish();
                        } else if (jsonObject.optString("message").equals("2")) {
                            Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.optString("message").equals("3")) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码
     */
    private void getMsmRegister() {
        try {
            Log.d("xzw", "+++" + HttpStatic.json_sendsms(register_user_phone.getText().toString().trim()
            ));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        FinalHttp http = new FinalHttp();
        // The number is captured when the request starts, so okPhone records the number the code
        // was actually sent to, even if the field is edited while waiting.
        final String phone = register_user_phone.getText().toString().trim();
        try {
            http.get(HttpStatic.json_sendsms(phone
            ), new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);

                        // Any message other than "1" is reported as the number already being
                        // registered.
                        if (jsonObject.optString("message").equals("1")) {
                            okCode = jsonObject.optString("code");
                            okPhone = phone;
                            Toast.makeText(context, "验证码获取成功", Toast.LENGTH_SHORT).show();
                            // Starting an already running CountDownTimer restarts it from 60
                            // seconds.
                            timer.start();
                        } else {
                            Toast.makeText(context, "已经注册，请找回密码", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 60000 ms with a tick every 1000 ms. Each tick shows the whole seconds left, e.g. 59000
     * ms becomes "59s", and keeps the send button disabled. onFinish enables it again with retry
     * text. The field is built with the activity, but get_register_btn is only touched in the
     * callbacks, after initView has set it.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {


        @Override
        public void onTick(long millisUntilFinished) {
            get_register_btn.setText(millisUntilFinished / 1000 + "s");
            get_register_btn.setEnabled(false);
        }

        @Override
        public void onFinish() {
            get_register_btn.setEnabled(true);
            get_register_btn.setText("重新获取");
        }
    };

}
