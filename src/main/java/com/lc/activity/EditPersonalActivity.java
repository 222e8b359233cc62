/*
 * Lets a signed-in user review and edit one saved delivery address. On creation it fetches the
 * stored address for the uid kept in MyApplication.myshaShareprefence and fills the form. Each row
 * (province, city, school, house, time) opens a drop-down PopupWindow whose list is filled by its
 * own GET request, and a pick writes the chosen name into that row's TextView and into fields or
 * shared preferences that the save path reads later. The save button checks every field in order
 * and then sends a GET built by HttpStatic.get_json_addgetaddress, closing the activity when the
 * reply's message is "1". One popupWindow field and one provinceAdapter field are reused by
 * several pickers, so each list fetch must follow the popup that creates its adapter.
 */
package com.lc.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.lc.adapter.CityAdapter;
import com.lc.adapter.ProvinceAdapter;
import com.lc.app.AppTool;
import com.lc.app.MyApplication;
import com.lc.bean.AddressManagentBeen;
import com.lc.bean.CityBean;
import com.lc.bean.Province;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all six clickable views registered in initLis, and onClick
 * dispatches on the view id.
 */
public class EditPersonalActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Holds the activity itself so toasts and adapters can be built inside anonymous callbacks,
	 * where this would refer to the callback object.
	 */
	private Context context = this;
	private LinearLayout choose_province, choose_city, choose_university;
	private LinearLayout choose_time, choose_gongyu;

	/**
	 * A single popup shared by every picker: each showPop method replaces it, and item-click
	 * handlers dismiss whichever popup was created last.
	 */
	private PopupWindow popupWindow;
	private ListView list_choose_province, list_choose_city,
			list_choose_univercity;
	private TextView province_name, city_name, univercity_name, house_address,
			shouhuo_time;
	private EditText edit_detail_address;
	private Button add_new_address_btn;
	private String pro_name;
	/**
	 * pro_id starts empty so the choose_city guard can tell that no province value is known yet.
	 * It is later set from the fetched address or from a province pick, and getCityList sends it
	 * as the province to query.
	 */
	private String pro_id = "";
	private String city_id = "";
	private String univercity_id = "";
	private String house_id = "";
	private String time_id = "";
	/**
	 * provinceAdapter is reassigned by showPopUp, showPopUpuniversity, showPopHouse and
	 * showPopTime. The success callbacks of the province, school, house and time fetches all call
	 * notifyDataSetChanged on whatever adapter it holds at that moment.
	 */
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private ImageView point;
	/**
	 * These are the backing lists for the five pickers. Each fetch clears its list once a reply
	 * arrives and then refills it, and item clicks index into it by the clicked position.
	 */
	private ArrayList<Province> provinces = new ArrayList<Province>();
	private ArrayList<CityBean> cityBeans = new ArrayList<>();
	private ArrayList<Province> univercityList = new ArrayList<>();
	private ArrayList<Province> houseList = new ArrayList<>();
	private ArrayList<Province> timeList = new ArrayList<>();

	private EditText add_adress_user_name, add_adress_user_tel;
	/**
	 * These values are sent by getAddAdress. str_univer, house_name and str_time hold the chosen
	 * names rather than ids and are filled either by getdate or by the matching picker. str_name
	 * and str_tel are re-read from the text fields when saving.
	 */
	private String str_name, str_tel, str_address,str_univer,house_name,str_time;

	@SuppressWarnings("unused")
	private void getshow() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and both the listeners and the
		// address fetch depend on those views being bound.
		setContentView(R.layout.edit_personal_activity);
		initView();
		initLis();
		getdate();
	}

	/**
	 * Binds every view field. The province and city labels are first filled from names cached in
	 * shared preferences, and getdate may overwrite them once the saved address arrives.
	 */
	private void initView() {

		bindExit();
		setHeadName(R.string.edit_personal_info);
		choose_province = (LinearLayout) findViewById(R.id.choose_province);
		choose_city = (LinearLayout) findViewById(R.id.choose_city);
		province_name = (TextView) findViewById(R.id.province_name);
		province_name.setText(MyApplication.myshaShareprefence.readpro_date_name());
		city_name = (TextView) findViewById(R.id.city_name);
		city_name.setText(MyApplication.myshaShareprefence.readcity_date_name());
		point = (ImageView) findViewById(R.id.point);
		// The point arrow starts as the you drawable. It flips to xia when the city, school, house
		// or time picker opens and back to you when an item is picked there.
		point.setBackgroundResource(R.drawable.you);
		choose_university = (LinearLayout) findViewById(R.id.choose_university);
		choose_time = (LinearLayout) findViewById(R.id.choose_time);
		choose_gongyu = (LinearLayout) findViewById(R.id.choose_gongyu);
		univercity_name = (TextView) findViewById(R.id.univercity_name);
		house_address = (TextView) findViewById(R.id.house_address);
		shouhuo_time = (TextView) findViewById(R.id.shouhuo_time);
		edit_detail_address = (EditText) findViewById(R.id.edit_detail_address);
		add_new_address_btn = (Button) findViewById(R.id.add_new_address_btn);
		add_adress_user_name = (EditText) findViewById(R.id.add_adress_user_name);
		add_adress_user_tel = (EditText) findViewById(R.id.add_adress_user_tel);
	}

	/**
	 * Registers this activity on the five picker rows and the save button, so all clicks arrive in
	 * onClick.
	 */
	private void initLis() {
		choose_province.setOnClickListener(this);
		choose_city.setOnClickListener(this);
		choose_university.setOnClickListener(this);

		choose_time.setOnClickListener(this);
		choose_gongyu.setOnClickListener(this);
		add_new_address_btn.setOnClickListener(this);
	}

	/**
	 * Fetches the saved address for the stored uid and copies each field into four places: the
	 * form, the instance fields the save path uses, static fields on MyApplication, and shared
	 * preferences.
	 */
	private void getdate() {

		// The URL is built here only for logging. HttpStatic declares
		// UnsupportedEncodingException, so each build of the URL needs its own try block.
		try {
			Log.d("xzw", "+++"
					+ HttpStatic.get_json_getaddress(MyApplication.myshaShareprefence.readUid()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();
		try {
			http.get(HttpStatic.get_json_getaddress(MyApplication.myshaShareprefence.readUid()),
					new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);

							try {
								JSONObject jsonObject = new JSONObject(t);
								String str_message = jsonObject
										.optString("message");
								// Only a message of "1" counts as success; any other value leaves
								// the form as initView set it.
								if (str_message.equals("1")) {
									JSONArray bannerjsonArray = jsonObject
											.optJSONArray("huodong");
									// Every entry in the huodong array overwrites the same views
									// and fields. With several entries, the last one is what the
									// form shows and what a save sends.
									for (int i = 0; i < bannerjsonArray.length(); i++) {
										JSONObject object = bannerjsonArray
												.optJSONObject(i);
										AddressManagentBeen bannerBean = new AddressManagentBeen();
										bannerBean.id = object.optString("id");

										bannerBean.getname = object
												.optString("getname");
										add_adress_user_name.setText(object
												.optString("getname"));

										bannerBean.getmobile = object
												.optString("getmobile");
										add_adress_user_tel.setText(object
												.optString("getmobile"));
										str_tel = object.optString("getmobile");
										bannerBean.address_prov = object
												.optString("address_prov");
										// The province and city names and ids are also copied into
										// static fields on MyApplication, which outlive this
										// activity.
										MyApplication.address_prov = object
												.optString("address_prov");

										province_name.setText(object
												.optString("address_prov"));
										bannerBean.address_city = object
												.optString("address_city");
										MyApplication.address_city = object
												.optString("address_city");
										city_name.setText(object
												.optString("address_city"));
										bannerBean.getschool = object
												.optString("getschool");
										univercity_name.setText(object
												.optString("getschool"));
										str_univer = object
												.optString("getschool");

										bannerBean.gethouse = object
												.optString("gethouse");
										house_address.setText(object
												.optString("gethouse"));
										house_name = object.optString("gethouse");

										bannerBean.getaddress = object
												.optString("getaddress");
										edit_detail_address.setText(object
												.optString("getaddress"));

										bannerBean.gettime = object
												.optString("gettime");
										shouhuo_time.setText(object
												.optString("gettime"));
										str_time = object.optString("gettime");

										bannerBean.address_prov_id = object
												.optString("address_prov_id");
										// pro_id takes address_prov_datavalue, which lets the city
										// picker query cities for the loaded province without a
										// new province pick.
										pro_id = object
												.optString("address_prov_datavalue");
										MyApplication.address_prov_id = object
												.optString("address_prov_id");
										bannerBean.address_prov_datavalue = object
												.optString("address_prov_datavalue");
										// The province and city datavalues go to shared
										// preferences because getAddAdress reads them from there,
										// not from pro_id or city_id.
										MyApplication.myshaShareprefence.savepro_date_value(object
												.optString("address_prov_datavalue"));
										bannerBean.address_city_id = object
												.optString("address_city_id");
										MyApplication.address_city_id = object
												.optString("address_city_id");
										city_id = object
												.optString("address_city_id");
										str_name = object.optString("getname");
										bannerBean.address_city_datavalue = object
												.optString("address_city_datavalue");
										MyApplication.myshaShareprefence.savecity_date_value(object
												.optString("address_city_datavalue"));

									}

								}
							} catch (JSONException e) {
								// Only the JSONObject constructor can throw here, since the opt
								// methods do not. A reply that is not valid JSON is therefore just
								// printed, and the form stays as it was.
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
											  String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// On a network failure the only effect is a long toast, and the form
							// keeps the cached preference names.
							Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.choose_province:
				showPopUp(choose_province);
				// The popup and its provinceAdapter are created before the request is sent, so the
				// success callback's notifyDataSetChanged reaches the adapter shown in this popup.
				getProvinceList();
				// Opening the province picker clears the city label, so the save check for an
				// empty city forces a city to be chosen again.
				city_name.setText("");
				break;
			case R.id.choose_city:
				// Cities are listed only when a province value exists and the shown province
				// differs from the str_address_prov extra of the launching intent. Otherwise a
				// toast asks for a province first and nothing is fetched.
				if (pro_id.equals("")
						| province_name.getText().toString()
						.equals(getIntent()
								.getStringExtra("str_address_prov"))) {
					ToastUtils.show(context, "请先选择省份");
					return;
				}
				// Here the fetch starts before showPopUpCity assigns cityAdapter. The success
				// callback needs cityAdapter to be set by the time the reply is delivered.
				getCityList();
				showPopUpCity(choose_city);
				point.setBackgroundResource(R.drawable.xia);

				break;

			case R.id.choose_university:
				showPopUpuniversity(choose_university);
				point.setBackgroundResource(R.drawable.xia);
				getUnivercity();
				break;

			case R.id.choose_gongyu:
				showPopHouse(choose_gongyu);
				point.setBackgroundResource(R.drawable.xia);
				gethouose();
				break;

			case R.id.choose_time:
				showPopTime(choose_time);
				point.setBackgroundResource(R.drawable.xia);
				getTime();
				break;

			// Checks run in the order name, phone, province, city, school, house, detail address,
			// time, and stop at the first empty value with a toast. Only when all of them pass
			// does getAddAdress send the update.
			case R.id.add_new_address_btn:
				str_name = add_adress_user_name.getText().toString().trim();
				str_tel = add_adress_user_tel.getText().toString().trim();
				str_address = edit_detail_address.getText().toString().trim();
				if (!str_name.equals("")) {
					// When AppTool.isPhoneNum returns false, this branch simply ends and this
					// method shows no toast for it.
					if (AppTool.isPhoneNum(add_adress_user_tel)) {
						if (province_name.getText().toString().equals("")) {
							ToastUtils.show(context, "请输入省份");
							return;
						}
						if (city_name.getText().toString().equals("")) {
							ToastUtils.show(context, "请输入城市");
							return;
						}
						if (univercity_name.getText().toString().equals("")) {
							ToastUtils.show(context, "请输入大学名称");
							return;
						}
						if (house_address.getText().toString().equals("")) {
							ToastUtils.show(context, "请输入公寓名称");
							return;
						}
						if (edit_detail_address.getText().toString()
								.equals("")) {
							ToastUtils.show(context, "请输入详细地址");
							return;
						}
						if (shouhuo_time.getText().toString().equals("")) {
							ToastUtils.show(context, "请输入收货时间");
							return;
						}
						getAddAdress();

					}
				} else {
					ToastUtils.show(context, "请输入姓名");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Sends the edited address as a GET whose URL HttpStatic.get_json_addgetaddress builds from
	 * these values: the uid, name, phone, province and city datavalues read back from shared
	 * preferences, the school, house and time names, and the detail address.
	 */
	private void getAddAdress() {
		String uid = MyApplication.myshaShareprefence.readUid();

		// The detail address is read again from its field at send time, so the request carries the
		// text currently shown.
		str_address = edit_detail_address.getText().toString().trim();
		try {
			Log.d("TAG", MyApplication.myshaShareprefence.readpro_date_value());
			Log.d("TAG", MyApplication.myshaShareprefence.readcity_date_value());
			Log.d("xzw",
					"+++"
							+ HttpStatic.get_json_addgetaddress(uid, str_name, str_tel,
							MyApplication.myshaShareprefence.readpro_date_value(),
							MyApplication.myshaShareprefence.readcity_date_value(), str_univer, house_name,
							str_address, str_time));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();
		try {
			http.get(HttpStatic.get_json_addgetaddress(uid, str_name, str_tel,
					MyApplication.myshaShareprefence.readpro_date_value(), MyApplication.myshaShareprefence.readcity_date_value(),
					str_univer, house_name, str_address, str_time),
					new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							timeList.clear();

							try {
								JSONObject jsonObject = new JSONObject(t);
								String str_message = jsonObject
										.optString("message");
								// When the message is "1", a toast confirms the save and the
								// activity finishes. Any other reply keeps the screen open with no
								// message.
								if (str_message.equals("1")) {
									ToastUtils.show(context, "修改成功");
									EditPersonalActivity.this.finish();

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
	 * Builds a focusable drop-down of provinces below the clicked row. A pick stores the
	 * province's datavalue in pro_id and both its value and name in shared preferences, so the
	 * city query and the save path both see the new province.
	 */
	private void showPopUp(View v) {

		View view = getLayoutInflater().inflate(R.layout.choose_province, null);
		popupWindow = new PopupWindow(view,
				MyApplication.ScaleScreenHelper.getWidthHeight(460),
				MyApplication.ScaleScreenHelper.getWidthHeight(450));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background drawable is what lets the outside-touch setting dismiss the popup
		// on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);

		list_choose_province = (ListView) view
				.findViewById(R.id.list_choose_province);
		list_choose_province
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The clicked position indexes provinces directly, which relies on the
						// adapter showing that list in the same order.
						pro_id = provinces.get(position).getDatavalue();
						province_name.setText(provinces.get(position).getDataname());
						MyApplication.myshaShareprefence.savepro_date_value(provinces
								.get(position).getDatavalue());
						MyApplication.myshaShareprefence.savepro_date_name(provinces
								.get(position).getDataname());
						popupWindow.dismiss();

					}
				});
		provinceAdapter = new ProvinceAdapter(context, provinces);
		list_choose_province.setAdapter(provinceAdapter);

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Zero offsets anchor the popup's top-left corner at the bottom-left of the clicked row.
		popupWindow.showAsDropDown(v, 0, 0);
	}

	/**
	 * Requests the province list and rebuilds provinces from the area array of the reply. Each
	 * entry supplies id, dataname and datavalue.
	 */
	private void getProvinceList() {
		try {
			Log.d("xzw", "+++" + HttpStatic.get_province_lis());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();
		try {
			http.get(HttpStatic.get_province_lis(), new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();

				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The list is emptied as soon as any reply arrives, before its message or JSON
					// is checked.
					provinces.clear();

					try {
						JSONObject jsonObject = new JSONObject(t);
						String str_message = jsonObject.optString("message");
						if (str_message.equals("1")) {
							JSONArray bannerjsonArray = jsonObject
									.optJSONArray("area");
							for (int i = 0; i < bannerjsonArray.length(); i++) {
								JSONObject object = bannerjsonArray
										.optJSONObject(i);
								Province bannerBean = new Province();

								bannerBean.id = object.optString("id");
								bannerBean.dataname = object
										.optString("dataname");
								pro_name = object.optString("dataname");
								bannerBean.datavalue = object
										.optString("datavalue");
								Log.d("接口省", "+++++++++++++++++++++++" + pro_id);
								provinces.add(bannerBean);

							}
							// Refreshes the adapter created by showPopUp, which onClick always
							// runs just before this fetch.
							provinceAdapter.notifyDataSetChanged();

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
	 * Requests cities for the current pro_id and rebuilds cityBeans from the area array of the
	 * reply, using the same id, dataname and datavalue fields as provinces.
	 */
	private void getCityList() {
		try {
			Log.d("xzw", "+++" + HttpStatic.json_select_shi(pro_id));
			Log.d("xzw", "+++" + pro_id);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();
		try {
			http.get(HttpStatic.json_select_shi(pro_id),
					new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							cityBeans.clear();

							try {
								JSONObject jsonObject = new JSONObject(t);
								String str_message = jsonObject
										.optString("message");
								if (str_message.equals("1")) {
									JSONArray bannerjsonArray = jsonObject
											.optJSONArray("area");
									for (int i = 0; i < bannerjsonArray.length(); i++) {
										JSONObject object = bannerjsonArray
												.optJSONObject(i);
										CityBean bannerBean = new CityBean();

										bannerBean.id = object
												.optString("id");
										bannerBean.dataname = object
												.optString("dataname");
										bannerBean.datavalue = object
												.optString("datavalue");
										cityBeans.add(bannerBean);

									}
									// cityAdapter is the adapter created by the most recent
									// showPopUpCity.
									cityAdapter.notifyDataSetChanged();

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
	 * Builds the city drop-down over cityBeans. A pick writes the name to the label, and the
	 * datavalue and name to shared preferences, and then restores the arrow.
	 */
	private void showPopUpCity(View v) {

		View view = getLayoutInflater().inflate(R.layout.choose_city, null);
		popupWindow = new PopupWindow(view,
				MyApplication.ScaleScreenHelper.getWidthHeight(460),
				MyApplication.ScaleScreenHelper.getWidthHeight(450));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);

		list_choose_city = (ListView) view.findViewById(R.id.list_choose_city);
		list_choose_city
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						city_name.setText(cityBeans.get(position).getDataname());
						// city_id and the saved city datavalue both take the picked city's
						// datavalue, but only the preference copy reaches getAddAdress.
						city_id = cityBeans.get(position).getDatavalue();
						MyApplication.myshaShareprefence.savecity_date_value(cityBeans
								.get(position).getDatavalue());
						MyApplication.myshaShareprefence.savecity_date_name(cityBeans
								.get(position).getDataname());
						popupWindow.dismiss();
						point.setBackgroundResource(R.drawable.you);

					}
				});
		cityAdapter = new CityAdapter(context, cityBeans);
		list_choose_city.setAdapter(cityAdapter);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAsDropDown(v, 0, 0);
	}

	/**
	 * Shows the school list in the choose_univercity layout. A pick stores only the school's name
	 * in str_univer, which is what the save request sends.
	 */
	private void showPopUpuniversity(View v) {

		View view = getLayoutInflater().inflate(R.layout.choose_univercity,
				null);
		popupWindow = new PopupWindow(view,
				MyApplication.ScaleScreenHelper.getWidthHeight(440),
				MyApplication.ScaleScreenHelper.getWidthHeight(450));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);

		list_choose_univercity = (ListView) view
				.findViewById(R.id.list_choose_univercity);
		list_choose_univercity
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						univercity_name.setText(univercityList.get(position)
								.getDataname());
						str_univer = univercityList.get(position).getDataname();
						popupWindow.dismiss();
						point.setBackgroundResource(R.drawable.you);

					}
				});
		// provinceAdapter now points at the school list, so the next getUnivercity reply notifies
		// this adapter.
		provinceAdapter = new ProvinceAdapter(context, univercityList);
		list_choose_univercity.setAdapter(provinceAdapter);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAsDropDown(v, 0, 0);
	}

	/**
	 * Follows the same request-and-rebuild pattern as the province fetch, but reads its entries
	 * from the school array of the reply into univercityList.
	 */
	private void getUnivercity() {
		try {
			Log.d("xzw", "+++" + HttpStatic.get_json_selectschool());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();
		try {
			http.get(HttpStatic.get_json_selectschool(),
					new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							univercityList.clear();

							try {
								JSONObject jsonObject = new JSONObject(t);
								String str_message = jsonObject
										.optString("message");
								if (str_message.equals("1")) {
									JSONArray bannerjsonArray = jsonObject
											.optJSONArray("school");
									for (int i = 0; i < bannerjsonArray.length(); i++) {
										JSONObject object = bannerjsonArray
												.optJSONObject(i);
										Province bannerBean = new Province();

										bannerBean.id = object
												.optString("id");
										bannerBean.dataname = object
												.optString("dataname");
										bannerBean.datavalue = object
												.optString("datavalue");
										univercityList.add(bannerBean);

									}
									Log.d("univercityList", ""
											+ univercityList.size());
									// This reaches the school adapter because onClick runs
									// showPopUpuniversity before getUnivercity.
									provinceAdapter.notifyDataSetChanged();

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
	 * Fetches the house options from the house array into houseList. It then refreshes
	 * provinceAdapter, which showPopHouse has just pointed at houseList.
	 */
	private void gethouose() {
		try {
			Log.d("xzw", "+++" + HttpStatic.get_json_selecthouse());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();
		try {
			http.get(HttpStatic.get_json_selecthouse(),
					new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							houseList.clear();

							try {
								JSONObject jsonObject = new JSONObject(t);
								String str_message = jsonObject
										.optString("message");
								if (str_message.equals("1")) {
									JSONArray bannerjsonArray = jsonObject
											.optJSONArray("house");
									for (int i = 0; i < bannerjsonArray.length(); i++) {
										JSONObject object = bannerjsonArray
												.optJSONObject(i);
										Province bannerBean = new Province();

										bannerBean.id = object
												.optString("id");
										bannerBean.dataname = object
												.optString("dataname");
										bannerBean.datavalue = object
												.optString("datavalue");
										houseList.add(bannerBean);

									}
									Log.d("univercityList", ""
											+ houseList.size());
									provinceAdapter.notifyDataSetChanged();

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
	 * Reuses the school layout and list view id for the house picker. A pick stores the datavalue
	 * in house_id and the name in house_name, and only house_name is sent on save.
	 */
	private void showPopHouse(View v) {

		View view = getLayoutInflater().inflate(R.layout.choose_univercity,
				null);
		popupWindow = new PopupWindow(view,
				MyApplication.ScaleScreenHelper.getWidthHeight(440),
				MyApplication.ScaleScreenHelper.getWidthHeight(450));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);

		list_choose_univercity = (ListView) view
				.findViewById(R.id.list_choose_univercity);
		list_choose_univercity
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						house_address.setText(houseList.get(position)
								.getDataname());
						house_id = houseList.get(position).getDatavalue();
						Log.d("popup house_id", "++++++++++++++++++++"
								+ house_id);
						house_name = houseList.get(position).getDataname();
						popupWindow.dismiss();
						point.setBackgroundResource(R.drawable.you);


					}
				});
		// Rebinding provinceAdapter to houseList makes the following gethouose reply refresh this
		// popup.
		provinceAdapter = new ProvinceAdapter(context, houseList);
		list_choose_univercity.setAdapter(provinceAdapter);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAsDropDown(v, 0, 0);
	}

	/**
	 * Fetches delivery time options into timeList. Unlike the school and house replies, these
	 * entries are read from an area array.
	 */
	private void getTime() {
		try {
			Log.d("xzw", "+++" + HttpStatic.get_json_selectgettime());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();
		try {
			http.get(HttpStatic.get_json_selectgettime(),
					new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							timeList.clear();

							try {
								JSONObject jsonObject = new JSONObject(t);
								String str_message = jsonObject
										.optString("message");
								if (str_message.equals("1")) {
									JSONArray bannerjsonArray = jsonObject
											.optJSONArray("area");
									for (int i = 0; i < bannerjsonArray.length(); i++) {
										JSONObject object = bannerjsonArray
												.optJSONObject(i);
										Province bannerBean = new Province();

										bannerBean.id = object
												.optString("id");
										bannerBean.dataname = object
												.optString("dataname");
										bannerBean.datavalue = object
												.optString("datavalue");
										timeList.add(bannerBean);

									}
									Log.d("univercityList", ""
											+ houseList.size());
									// The adapter notified here is the one showPopTime pointed at
									// timeList just before this fetch started.
									provinceAdapter.notifyDataSetChanged();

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
	 * Builds the time picker in the same layout, with a scaled height of 150 instead of 450. A
	 * pick stores the name in str_time for the save request and the datavalue in time_id.
	 */
	private void showPopTime(View v) {

		View view = getLayoutInflater().inflate(R.layout.choose_univercity,
				null);
		popupWindow = new PopupWindow(view,
				MyApplication.ScaleScreenHelper.getWidthHeight(440),
				MyApplication.ScaleScreenHelper.getWidthHeight(150));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);

		list_choose_univercity = (ListView) view
				.findViewById(R.id.list_choose_univercity);
		list_choose_univercity
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						shouhuo_time.setText(timeList.get(position)
								.getDataname());
						time_id = timeList.get(position).getDatavalue();
						str_time = timeList.get(position).getDataname();
						popupWindow.dismiss();
						point.setBackgroundResource(R.drawable.you);
					}
				});
		// As with the school and house pickers, provinceAdapter is rebound here, this time to
		// timeList, so getTime's callback refreshes this list.
		provinceAdapter = new ProvinceAdapter(context, timeList);
		list_choose_univercity.setAdapter(provinceAdapter);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAsDropDown(v, 0, 0);
	}

}
