/*
 * Resets a password in two steps. getMsm asks the server to send a code to the entered phone and
 * keeps both the code from the reply and that phone. The confirm button then requires the entered
 * code and phone to match those, checks the new password's length and repeat, and builds the
 * request values. getReset sends the phone, the getMD5Str32 value of the password, and a sign
 * computed from phone plus that value. After each successful code request the timer keeps the code
 * button disabled for 60 seconds.
 */
package com.lc.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 找回密码
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private LinearLayout forget_pass_line_left;
    private EditText forget_user_phone, register_yanzheng_pass, forget_user_pass, forget_user_pass_agin;
    private Button get_forget_register_pass, update_queren;
    /**
     * Both stay null until a code arrives, and equals(null) is false, so confirming before any
     * code is always refused.
     */
    private String okCode, okPhone;//验证码及其手机号
    /**
     * Filled in onClick just before getReset, which reads them when it builds the request.
     */
    private String moble, pass, sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pass_activity);
        // This screen closes through its own back area rather than bindExit.
        forget_pass_line_left = (LinearLayout) findViewById(R.id.forget_pass_line_left);
        forget_user_phone = (EditText) findViewById(R.id.forget_user_phone);
        register_yanzheng_pass = (EditText) findViewById(R.id.register_yanzheng_pass);
        forget_user_pass = (EditText) findViewById(R.id.forget_user_pass);
        forget_user_pass_agin = (EditText) findViewById(R.id.forget_user_pass_agin);
        get_forget_register_pass = (Button) findViewById(R.id.get_forget_register_pass);
        update_queren = (Button) findViewById(R.id.update_queren);
        forget_pass_line_left.setOnClickListener(this);
        get_forget_register_pass.setOnClickListener(this);
        update_queren.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pass_line_left:
                finish();
                break;
            case R.id.get_forget_register_pass:
                // A code is requested only when AppTool.isPhoneNum accepts the phone field.
                if (AppTool.isPhoneNum(forget_user_phone)) {
                    getMsm();
                }
                break;
            case R.id.update_queren:
                // Trimmed first, so spaces at the ends do not count toward the length limits
                // below.
                String str_pass = forget_user_pass.getText().toString().trim();
                if (AppTool.isPhoneNum(forget_user_phone) && AppTool.inNotNull(register_yanzheng_pass, "验证码")) {
                    // The phone must also match okPhone, so changing the number after getting a
                    // code is refused even when the code is correct.
                    if (!register_yanzheng_pass.getText().toString().trim().equals(okCode) || !forget_user_phone.getText().toString().trim().equals(okPhone)) {
                        ToastUtils.show(context, "请输入正确验证码");
                    } else if (str_pass.length() < 6 || str_pass.length() > 22) {
                        Toast.makeText(this, "请输入6到22位密码", Toast.LENGTH_SHORT).show();
                    } else if (AppTool.inNotNull(forget_user_pass, "密码") && AppTool.inNotNull(forget_user_pass_agin, "密码")) {
                        // The repeat is trimmed too, so the two entries match even if only their
                        // surrounding spaces differ.
                        if (str_pass.equals(forget_user_pass_agin.getText().toString().trim())) {
                            moble = forget_user_phone.getText().toString().trim();
                            // Only the getMD5Str32 value of the password is sent, never the typed
                            // text.
                            pass = AppTool.getMD5Str32(str_pass);
                            // The sign covers the phone followed by the hashed password. For phone
                            // p and hash h it is getMD5Str32(p + h), so the order of concatenation
                            // matters.
                            sign = AppTool.getMD5Str32(moble + pass);
                            getReset();
                        } else {
                            ToastUtils.show(context, "请输入相同的密码");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置密码
     */
    private void getReset() {
        FinalHttp http = new FinalHttp();
        try {
            // Reads the moble, pass and sign fields, which must be set first.
            http.get(HttpStatic.get_json_resetpassword(moble, pass, sign), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        if (jsonObject.optString("message").equals("1")) {
                            Toast.makeText(context, "密码重置成功", Toast.LENGTH_SHORT).show();
                            // On success the screen closes and returns to the one below it.
                            finish();
                        } else {
                            // Any message other than "1" is reported as a reset failure.
                            Toast.makeText(context, "密码重置失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, and the screen stays open with no
                        // message.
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
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码
     */
    private void getMsm() {
        FinalHttp http = new FinalHttp();
        // Captured at request time, so okPhone is the number the code was sent to even if the
        // field changes before the reply.
        final String phone = forget_user_phone.getText().toString().trim();
        try {
            http.get(HttpStatic.get_json_sendsmsfind(phone), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        if (jsonObject.optString("message").equals("1")) {
                            // The confirm check in onClick compares the entered code against this
                            // value on the device.
                            okCode = jsonObject.optString("code");
                            okPhone = phone;
                            Toast.makeText(context, "验证码获取成功", Toast.LENGTH_SHORT).show();
                            // The countdown starts only after a successful send, so a failed
                            // request leaves the button usable at once.
                            timer.start();
                        } else {
                            // Every non-"1" reply is shown as an unregistered phone.
                            Toast.makeText(context, "该手机号未注册", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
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
            e.printStackTrace();
        }
    }

    /**
     * Runs 60000 ms with a tick every 1000 ms. It is created with the activity, so it already
     * exists when the code reply arrives.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down; for example, 59500 ms shows "59s".
            get_forget_register_pass.setText(millisUntilFinished / 1000 + "s");
            // Disabled on every tick so the button cannot request again during the countdown; only
            // onFinish enables it.
            get_forget_register_pass.setEnabled(false);
        }

        @Override
        public void onFinish() {
            get_forget_register_pass.setEnabled(true);
            get_forget_register_pass.setText("重新获取");
        }
    };

}
