/*
 * Edits the cloud links and the black-and-white and colour copy counts of the order passed as the
 * "str_id" extra. onCreate loads the current links and counts through HttpStatic.get_json_yun into
 * arrStr and the two count TextViews. The plus and minus buttons change the counts, and setCount
 * recomputes the total from the unit prices in the "salesprice2" and "salesprice" extras. The
 * counts live only in the TextViews' text, which onClick and setCount parse back each time. The
 * next button joins the links with commas and sends them with both counts through get_json_upyun,
 * opening HomeActivity on a "1" reply.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.lc.adapter.UpdateYunAdapter;
import com.lc.app.MyApplication;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;
import com.lc.utils.MathUtils;
import com.lc.utils.MyListView;
import com.lc.utils.ParseUtils;

import dialog.AffirmDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateYunActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private Context context=this;
	// 添加云链接
	private LinearLayout add_yunlian;
	// 黑白数量加减
	private ImageView img_add,img_jain;
	// 彩色数量加减
	private ImageView caise_img_add,caise_img_jian;
	// 输入云链接
	private EditText input_yunlianjie;
	// 黑白、彩色数量
	private TextView heibai_text,caise_text;
	// 云链接地址
	private MyListView list_yunlianjie;
	// 下一步
	private Button next_btn;
	// 提示说明
	private TextView yun_wenxi_tishi;
	// 黑白单价
	private TextView text_heibai_danjia;
	
	/**
	 * Holds the links loaded from the server and is shown through adapter; onItemClick removes
	 * entries and the next button joins them with commas.
	 */
	private List<String> arrStr=new ArrayList<String>();
	
	private TextView duc_all_pay;
	// 彩色单价
	private TextView text_caise_danjia;
	private UpdateYunAdapter adapter;
	
	/**
	 * Black-and-white unit price as the raw extra string; setCount parses it and uses 1 when it
	 * cannot be parsed.
	 */
	private String price;
	private String seise_price;

	private String str_yun_arr;
	private String str_heibai,str_caise;

	private String str_input,str_id;
	
	private String str_yun;
	
	/**
	 * Used only to give both count texts their starting "0".
	 */
	int count=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_yun_activity);
		initView();
		initLis();
		getdate();
	}
	private void initView(){
		bindExit();
		setHeadName(R.string.update_yun_doc);
		str_id=getIntent().getStringExtra("str_id");
		add_yunlian=(LinearLayout) findViewById(R.id.add_yunlian);
		img_add=(ImageView) findViewById(R.id.img_add);
		img_jain=(ImageView) findViewById(R.id.img_jian);
		caise_img_add=(ImageView) findViewById(R.id.caise_img_add);
		caise_img_jian=(ImageView) findViewById(R.id.caise_img_jian);
		heibai_text=(TextView) findViewById(R.id.heibai_text);
		heibai_text.setText(String.valueOf(count));
		caise_text=(TextView) findViewById(R.id.caise_text);
		caise_text.setText(String.valueOf(count));
		input_yunlianjie=(EditText) findViewById(R.id.input_yunlianjie);
		// Read once at creation, before the user can type; the add and next handlers read the
		// field again instead.
		str_input=input_yunlianjie.getText().toString().trim();
		list_yunlianjie=(MyListView) findViewById(R.id.list_yunlianjie);
		next_btn=(Button) findViewById(R.id.next_btn);
		yun_wenxi_tishi=(TextView) findViewById(R.id.yun_wenxi_tishi);
		yun_wenxi_tishi.setText(getIntent().getStringExtra("description"));
		text_heibai_danjia=(TextView) findViewById(R.id.text_heibai_danjia);
		text_heibai_danjia.setText("¥"+getIntent().getStringExtra("salesprice2"));
		price=getIntent().getStringExtra("salesprice2");
		text_caise_danjia=(TextView) findViewById(R.id.text_caise_danjia);
		text_caise_danjia.setText("¥"+getIntent().getStringExtra("salesprice"));
		seise_price=getIntent().getStringExtra("salesprice");
		duc_all_pay=(TextView) findViewById(R.id.duc_all_pay);
		// Shows the total last saved by setCount until the server reply or a count change replaces
		// it.
		duc_all_pay.setText("¥"+MyApplication.myshaShareprefence.readget_all_money_yun());
		adapter=new UpdateYunAdapter(context,arrStr);
		list_yunlianjie.setAdapter(adapter);
	}
	private void initLis(){
		add_yunlian.setOnClickListener(this);
		img_add.setOnClickListener(this);
		img_jain.setOnClickListener(this);
		caise_img_add.setOnClickListener(this);
		caise_img_jian.setOnClickListener(this);
		list_yunlianjie.setOnItemClickListener(this);
		next_btn.setOnClickListener(this);
	}
	private void getdate(){
    	try {
			// The same URL is built again below for the request; this build only logs it.
			Log.d("xzw", "+++"+HttpStatic.get_json_yun(MyApplication.myshaShareprefence.readUid(),str_id));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    	FinalHttp http=new FinalHttp();
    	try {
			http.get(HttpStatic.get_json_yun(MyApplication.myshaShareprefence.readUid(),str_id), new AjaxCallBack<String>(){
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject jsonObject=new JSONObject(t);
					if(jsonObject.optString("message").equals("1")){
						JSONObject jsonObject2=jsonObject.optJSONObject("yunxinxi");
						String str_yun_array=jsonObject2.optString("yun");
						// With no links, the counts and total are reset on screen only; setCount
						// is not called, so the saved total keeps its old value.
						if(str_yun_array.equals("")){
                            heibai_text.setText("0");
                            caise_text.setText("0");
                            duc_all_pay.setText("¥0.00");
						}else {
							// "a,b" gives two links; String.split drops trailing empty strings, so
							// "a,b," also gives two. The counts are read from csnum and hbnum only
							// in this branch.
							String[] strarray=str_yun_array.split(",");
							for (int i = 0; i < strarray.length; i++) {
								String str=strarray[i];
								arrStr.add(str);
								Log.d("arrStr", "++++++++++++"+String.valueOf(arrStr));
							}
							String str_caise=jsonObject2.optString("csnum");
							caise_text.setText(str_caise);
							Log.d("str_caise", "+++++str_caise+++++++"+str_caise);
							String str_eibai=jsonObject2.optString("hbnum");
							Log.d("str_eibai", "+++++str_eibai+++++++"+str_eibai);
							heibai_text.setText(str_eibai);
							// Runs after both count texts are set so the total uses the server's
							// counts.
							setCount();
							adapter.notifyDataSetChanged();
						}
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

	@Override
	public void onClick(View v) {
		// Both counts are parsed on every click, with 0 for unparsable text, because the TextViews
		// are the only place the counts are kept.
		String size = heibai_text.getText().toString();
		int size_int = ParseUtils.ParseToInt(size, 0);
		String size_caise = caise_text.getText().toString();
		int size_caise_int = ParseUtils.ParseToInt(size_caise, 0);
		switch (v.getId()) {
		case R.id.img_add:
			heibai_text.setText(String.valueOf(size_int+1));
			setCount();
			break;
		case R.id.img_jian:
			// The minus button never takes a count below 0; at 0 it only shows a toast.
			if(size_int>0){
				heibai_text.setText(String.valueOf(size_int-1));
				setCount();
			}else{
				ToastUtils.show(context, "不能再少了");
			}
			break;
		case R.id.caise_img_add:
			caise_text.setText(String.valueOf(size_caise_int+1));
			setCount();
			break;
		case R.id.caise_img_jian:
			if(size_caise_int>0){
				caise_text.setText(String.valueOf(size_caise_int-1));
				setCount();
			}else{
				ToastUtils.show(context, "不能再少了");
			}
			break;
		case R.id.add_yunlian:
			if(input_yunlianjie.getText().toString().trim().equals("")){
				ToastUtils.show(context, "请输入云链接");
			}else{
				// Blank input is rejected; otherwise the trimmed text goes into the adapter's
				// updateyunbeanlist and the field is cleared for the next link.
				adapter.updateyunbeanlist.add(input_yunlianjie.getText().toString().trim());
				input_yunlianjie.setText("");
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.next_btn:
			str_heibai=heibai_text.getText().toString().trim();
        	 str_caise=caise_text.getText().toString().trim();
			Log.d("str_id", "++++++++++++++++++++++++++"+str_id);
			String name_str="";
           // Each link gets a trailing comma, so ["a","b"] gives "a,b," before the input text is
           // appended.
           for (int i = 0; i < arrStr.size(); i++) {
			name_str+=arrStr.get(i)+",";
           }
           // With no links only the input text is sent, which may be ""; otherwise ["a","b"] plus
           // input "c" gives "a,b,c", and an empty input gives "a,b,".
           if(arrStr.size()==0){
        	   str_yun_arr=input_yunlianjie.getText().toString().trim();
           }else{
        	   str_yun_arr=name_str+input_yunlianjie.getText().toString().trim();
           }
           postYunDate();
           Log.d("str_yun_arr", "++++++"+str_yun_arr);
			break;

		default:
			break;
		}	
	}
	private void postYunDate(){
    	try {
    		Log.d("str_id", "++++++++++++++++++++++"+str_id);
    		Log.d("str_yun_arr", "++++++++++++++++++++++"+str_yun_arr);
    		Log.d("str_heibai", "++++++++++++++++++++++"+str_heibai);
    		Log.d("str_caise", "++++++++++++++++++++++"+str_caise);
			Log.d("xzw", "+++"+HttpStatic.get_json_upyun(MyApplication.myshaShareprefence.readUid(),str_id,str_yun_arr,str_heibai,str_caise));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    	FinalHttp http=new FinalHttp();
    	try {
			// The URL is built from the fields the next button has just set, so postYunDate must
			// only be called after them.
			http.get(HttpStatic.get_json_upyun(MyApplication.myshaShareprefence.readUid(), str_id,str_yun_arr,str_heibai,str_caise), new AjaxCallBack<String>(){
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject jsonObject=new JSONObject(t);
					// Only "1" is acted on, and this screen stays open beneath HomeActivity; other
					// replies show nothing.
					if(jsonObject.optString("message").equals("1")){
						ToastUtils.show(context, "上传成功");
						startActivity(new Intent(context,HomeActivity.class));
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// position is final so the anonymous dialog can capture it; the item is removed only when
		// onYesClick confirms.
		new AffirmDialog(context, "是否删除云链接？", R.style.MyDialog) {
			
			@Override
			protected void onYesClick() {
                 arrStr.remove(position);
                 // Emptying the list zeroes only the shown total; the counts and the saved total
                 // keep their values.
                 if(arrStr.size()==0){
                	 duc_all_pay.setText("¥0.00");
                 }
                 adapter.notifyDataSetChanged();
                 }
		}.show();
	}
	/**
	 * 设置应付金额
	 */
	private void setCount() {
		// Unparsable counts become 0 and unparsable prices become 1. Three black-and-white copies
		// at 0.5 and two colour copies at 1.2 give 1.5 + 2.4 = 3.9, shown as "3.9元".
		double size = ParseUtils.ParseToFloat(heibai_text.getText().toString(), 0);
		double p = ParseUtils.ParseToFloat(price, 1);
		double size_saise = ParseUtils.ParseToFloat(caise_text.getText().toString(), 0);
		double p_saise = ParseUtils.ParseToFloat(seise_price, 1);
		double money = MathUtils.mul(size, p, 2);
		double money_saise = MathUtils.mul(size_saise, p_saise, 2);
		// The sum goes through MathUtils.mul with factor 1 so the shown and saved totals pass
		// through the same call as each product.
		duc_all_pay.setText(String.valueOf(MathUtils.mul(money + money_saise, 1, 2))+"元");
		// initView shows this saved value with a "¥" prefix the next time the screen opens.
		MyApplication.myshaShareprefence.saveget_all_money_yun(String.valueOf(MathUtils.mul(money + money_saise, 1, 2)));
	}
}
