/*
 * Login screen. If a uid is stored and the remember flag is "1", it opens HomeActivity at once.
 * Otherwise it prefills the saved phone number, checks the input, and sends the phone, an MD5 of
 * the password and an MD5 signature as a GET request. Reply "1" stores the uid, profile fields,
 * balance, points and password hash in shared preferences, then opens HomeActivity. Replies "2"
 * and "3" report an unknown user or a wrong password. Toggling the checkbox rewrites the remember
 * flag, and the static OnR callback lets other screens clear the password field.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.lc.app.AppTool;
import com.lc.app.MyApplication;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;
import com.lc.utils.PRogDialog;

import dialog.ProgressDialog;

import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private EditText user_phone, user_pass;
    private TextView register_user, forget_pass;
    private Button login;
    private Context context = this;
    private ProgressDialog dialog;
    private String moble, pass, sign;
    /**
     * type is never reassigned in this class, so getchecked always takes its first branch.
     */
    private String type = "1";//1：不读回密码（只保存其MD5）
    private CheckBox checkbox;

    /**
     * 如果已经登录   返回本APP不用再次登录
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // onCheckedChanged stores the remember flag as "1" or "2".
        boolean remember = MyApplication.myshaShareprefence.readremerber().equals("1");
        // finish does not return from onCreate, so the views below are still initialised after the
        // jump to HomeActivity.
        if (!MyApplication.myshaShareprefence.readUid().equals("") & remember) {
            Intent intent = new Intent(context, HomeActivity.class);
            startActivity(intent);
            finish();
        }
        // init must come before getchecked, which uses user_pass and checkbox. initLis comes last,
        // so the setChecked calls in init and getchecked run before the listener exists and leave
        // the stored remember flag unchanged.
        init();
        getchecked();
        initLis();
    }

    private void init() {
        user_phone = (EditText) findViewById(R.id.user_phone);
        user_pass = (EditText) findViewById(R.id.user_pass);
        register_user = (TextView) findViewById(R.id.register_user);
        forget_pass = (TextView) findViewById(R.id.forget_pass);
        login = (Button) findViewById(R.id.login);
        checkbox = (CheckBox) findViewById(R.id.login_checkbox);
        // This checked state is overridden right away by getchecked.
        checkbox.setChecked(true);
        dialog = new ProgressDialog(context, R.style.AppDialog);
        if (!MyApplication.myshaShareprefence.readuser_phone().equals("")) {
            user_phone.setText(MyApplication.myshaShareprefence.readuser_phone());
        }
    }

    private void getchecked() {
        if (type.equals("1")) {
            user_pass.setText("");
            checkbox.setChecked(false);
        } else {
            user_pass.setText("");
            checkbox.setChecked(true);
        }
    }

    private void initLis() {
        register_user.setOnClickListener(this);
        forget_pass.setOnClickListener(this);
        login.setOnClickListener(this);
        checkbox.setOnCheckedChangeListener(this);
        // The static onR keeps this activity's password field reachable; any class can clear it
        // through LoginActivity.onR.onR().
        onR = new OnR() {
            @Override
            public void onR() {
                user_pass.setText("");
                Log.d("onR", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_user:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_pass:
                Intent intent1 = new Intent(this, ForgetPassActivity.class);
                startActivity(intent1);
                break;
            case R.id.login:
                if (AppTool.isPhoneNum(user_phone) && AppTool.inNotNull(user_pass, "密码")) {
                    moble = user_phone.getText().toString().trim();
                    // Only the MD5 of the trimmed password is sent. The sign is the MD5 of the
                    // phone followed by that hash; for phone P and hash H it is MD5 of "PH".
                    pass = AppTool.getMD5Str32(user_pass.getText().toString().trim());
                    sign = AppTool.getMD5Str32(moble + pass);
                    getLogin();
                }
                break;
        }
    }

    /**
     * 登录
     */
    private void getLogin() {
        FinalHttp fh = new FinalHttp();
        try {
            fh.get(HttpStatic.getLoginr(moble, pass, sign), new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog(R.string.please_wait);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(t);
                        // A message other than "1", "2" or "3" shows nothing and leaves the
                        // progress dialog up.
                        if (jsonObject.optString("message").equals("1")) {
                            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                            // getString throws if uid is absent, which lands in the JSONException
                            // branch and dismisses the dialog.
                            MyApplication.myshaShareprefence.saveUid(jsonObject.getString("uid"));
                            MyApplication.myshaShareprefence.saveuser_phone(jsonObject.optString("mobile"));
                            MyApplication.myshaShareprefence.saveUserName(jsonObject.optString("name"));
                            MyApplication.space_background = jsonObject.optString("image");
                            MyApplication.myshaShareprefence.saveuser_money(jsonObject.optString("money"));
                            MyApplication.myshaShareprefence.saveuser_jifen(jsonObject.optString("integral"));
                            // The hashed password is what gets stored, not the typed text.
                            MyApplication.myshaShareprefence.savepassword(pass);
                            // The success path opens HomeActivity without dismissing the dialog or
                            // finishing this screen.
                            startActivity(new Intent(context, HomeActivity.class));
                        } else if (jsonObject.optString("message").equals("2")) {
                            Toast.makeText(context, "登录失败，用户不存在", Toast.LENGTH_SHORT).show();
                            PRogDialog.ProgressDialogDismiss();
                        } else if (jsonObject.optString("message").equals("3")) {
                            Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                            PRogDialog.ProgressDialogDismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PRogDialog.ProgressDialogDismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    ToastUtils.show(context, "请检查网络");
                    PRogDialog.ProgressDialogDismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This reads the checkbox itself rather than isChecked; both carry the same state.
        if (checkbox.isChecked()) {
            MyApplication.myshaShareprefence.saveremerber("1");
        } else {
            MyApplication.myshaShareprefence.saveremerber("2");
        }
    }

    /**
     * 清空密码输入框的回调
     */
    public interface OnR {
        public void onR();
    }

    public static OnR onR;

}
