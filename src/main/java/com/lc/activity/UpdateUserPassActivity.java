/*
 * Lets the signed-in user change their password. The old password is hashed with
 * AppTool.getMD5Str32 and compared with the hash stored in MyApplication.myshaShareprefence before
 * any request is sent. The new password and its repeat are then checked for length and equality.
 * getDate sends the uid, both hashes and a signature through FinalHttp. On a "1" reply it stores
 * the new hash, saves the remember value "2" and opens LoginActivity.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.lc.app.AppTool;
import com.lc.app.MyApplication;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;

import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserPassActivity extends BaseActivity implements View.OnClickListener {
	private Context context=this;
	private LinearLayout update_line_left;
	private  Button update_queren;
	private String str_sign;
	private String uid;
	
	private EditText update_old_pass,update_new__pass,update_new__pass_agin;
	private String str_old_pass, str_new_pass;
	private String str_new_agin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_user_passactivity);
		initView();
		initLis();
	}
	private void initView(){
		update_line_left=(LinearLayout) findViewById(R.id.update_line_left);
		update_queren=(Button) findViewById(R.id.update_queren);
		update_old_pass=(EditText) findViewById(R.id.update_old_pass);
		update_new__pass=(EditText) findViewById(R.id.update_new__pass);
		update_new__pass_agin=(EditText) findViewById(R.id.update_new__pass_agin);
	}
	private void initLis(){
		update_line_left.setOnClickListener(this);
		update_queren.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_line_left:
			finish();
			break;
		case R.id.update_queren:
             // These values go into fields because getDate builds its request from them and takes
             // no parameters.
             uid=MyApplication.myshaShareprefence.readUid();
			str_old_pass=AppTool.getMD5Str32(update_old_pass.getText().toString().trim());
	         str_new_pass=AppTool.getMD5Str32(update_new__pass.getText().toString().trim());
			 str_new_agin=update_new__pass_agin.getText().toString().trim();
             // The signature hashes the uid joined to the already hashed old password: uid "7"
             // with old hash h gives the MD5 of "7h".
             str_sign=AppTool.getMD5Str32(uid+str_old_pass);
            if(AppTool.inNotNull(update_old_pass,"原密码")){
            	// Only hashes are compared, so the stored password must already be an MD5 hash;
            	// savepassword in getDate keeps this true by storing str_new_pass.
            	if(!str_old_pass.equals(MyApplication.myshaShareprefence.readpassword())){
            		ToastUtils.show(context, "请输入正确原密码");
            		return;
            	}
 				if(AppTool.inNotNull(update_new__pass,"新密码")&&AppTool.inNotNull(update_new__pass_agin,"确定新密码")){
					// The lower bound is read from the new-password field and the upper bound from
					// the repeat field, and the non-short-circuit | evaluates both; "abc" fails
					// here on its length of 3.
					if(update_new__pass.getText().toString().trim().length()<6|update_new__pass_agin.getText().toString().trim().length()>22){
						Toast.makeText(this, "请输入6到22位密码", Toast.LENGTH_SHORT).show();;
						return ;
					}else if(!update_new__pass.getText().toString().trim().equals(update_new__pass_agin.getText().toString().trim())){
						Toast.makeText(this, "请输入相同的密码密码", Toast.LENGTH_SHORT).show();;
						return ;
					}
					getDate();
 				}
            }
			break;

		default:
			break;
		}
	}
	private void getDate(){
    	FinalHttp http=new FinalHttp();
    	try {
			// The URL arguments are evaluated now, but onSuccess reads str_new_pass from the field
			// when the reply arrives.
			http.get(HttpStatic.getJsonEditpassword(uid, str_old_pass,str_new_pass,str_sign), new AjaxCallBack<String>(){
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject jsonObject=new JSONObject(t);
					// Per the toasts, "1" is success, "2" is an unknown user and "3" a wrong
					// password; optString gives "" for a missing key, so any other reply shows
					// nothing.
					if(jsonObject.optString("message").equals("1")){
						// Updating the stored hash first keeps later local old-password checks in
						// line with the server.
						MyApplication.myshaShareprefence.savepassword(str_new_pass);
						Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
						LoginActivity.onR.onR();
						MyApplication.myshaShareprefence.saveremerber("2");
						startActivity(new Intent(context,LoginActivity.class));
						finish();
					}else if(jsonObject.optString("message").equals("2")){
						Toast.makeText(context, "修改失败，用户不存在", Toast.LENGTH_SHORT).show();
					}else if(jsonObject.optString("message").equals("3")){
						Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
					}
					} catch (JSONException e) {
						// A reply that is not JSON is only printed, and the user sees no message.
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
}
