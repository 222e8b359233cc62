/*
 * Lets the user edit a delivery address. The form is prefilled from the launching intent and from
 * the saved province and city, offers five dropdown pickers, and has a submit button that sends
 * the address to the server. Each picker follows the same path: onClick shows a PopupWindow whose
 * list is backed by one of the list fields, then starts a FinalHttp GET whose success callback
 * refills that list and notifies its adapter. A pick writes the chosen name into the form and into
 * fields or shared preferences, and getAddAdress reads those later. The popupWindow and
 * provinceAdapter fields are shared and overwritten by every picker that uses them.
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
 * Handles clicks for the five picker rows and the submit button through onClick, which dispatches
 * on the clicked view's id.
 */
public class AddNewAddress extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private LinearLayout choose_province;
    private LinearLayout choose_city;
    private LinearLayout choose_university;
    private LinearLayout choose_time;
    private LinearLayout choose_gongyu;
    /**
     * The submit branch checks each of these views for empty text, but the values actually sent
     * come from the string fields and from shared preferences (see getAddAdress).
     */
    private TextView province_name,city_name, univercity_name, house_address, shouhuo_time;
    private Context context = this;
    /**
     * Backing lists for the pickers. Each fetch callback clears its list and refills it in place,
     * and the list is passed to an adapter when its popup is built.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<CityBean> cityBeans = new ArrayList<>();
    /**
     * univercityList, houseList and timeList reuse the Province bean and are all shown through
     * ProvinceAdapter.
     */
    private ArrayList<Province> univercityList = new ArrayList<>();
    private ArrayList<Province> houseList = new ArrayList<>();
    private ArrayList<Province> timeList = new ArrayList<>();
    private ListView list_choose_province, list_choose_city, list_choose_univercity;
    /**
     * Holds the one current popup. Each show method replaces it, and each item click dismisses
     * whichever popup was stored last.
     */
    private PopupWindow popupWindow;
    /**
     * Reassigned by every ProvinceAdapter-based popup. The province, university, house and time
     * fetch callbacks notify whatever adapter this holds when their response is handled, which is
     * the one their own popup built, because each of those popups is shown before its fetch
     * starts.
     */
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * pro_id gates the city picker and is the parameter of the city query. The submit request
     * reads province and city values from shared preferences rather than from pro_id or city_id.
     */
    private String pro_id = "", city_id = "",univercity_id="",house_id="",time_id="";
    private EditText edit_detail_address,add_adress_user_name,add_adress_user_tel;
    private ImageView point;
    private Button add_new_address_btn;
    /**
     * These are the values sent by getAddAdress. str_univer, house_name, str_address and str_time
     * start as intent extras in initView and are overwritten by picks. str_name and str_tel are
     * read from the edit texts on submit.
     */
    private String str_name,str_tel,str_address,str_time,str_univer,house_name,pro_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_address);
        // initView must run before initLis, because initLis registers listeners on views that
        // initView looks up.
        initView();
        initLis();
    }

    private void initView() {
        bindExit();
        setHeadName(R.string.add_address);
        choose_province = (LinearLayout) findViewById(R.id.choose_province);
        choose_city = (LinearLayout) findViewById(R.id.choose_city);
        /**
         * 省
         */
        province_name = (TextView) findViewById(R.id.province_name);
        // Province and city names come from shared preferences, which this screen's pick handlers
        // also write, so they show the latest saved choice rather than an intent extra.
        province_name.setText(MyApplication.myshaShareprefence.readpro_date_name());
        /**
         * 市
         */
        city_name = (TextView) findViewById(R.id.city_name);
        city_name.setText(MyApplication.myshaShareprefence.readcity_date_name());
        point = (ImageView) findViewById(R.id.point);
        // The point icon is set to the you drawable here and after each city, university, house or
        // time pick, and to xia while those pickers are open. The province picker leaves it
        // unchanged.
        point.setBackgroundResource(R.drawable.you);
        /**
         * 大学
         */
        choose_university = (LinearLayout) findViewById(R.id.choose_university);
        /**
         * 时间
         */
        choose_time = (LinearLayout) findViewById(R.id.choose_time);
        /**
         * 宿舍
         */
        choose_gongyu = (LinearLayout) findViewById(R.id.choose_gongyu);
        /**
         * 大学名称显示
         */
        univercity_name = (TextView) findViewById(R.id.univercity_name);
        /**
         * 设置接口
         * 大学名称
         */
        univercity_name.setText(getIntent().getStringExtra("str_school"));
        /**
         * 宿舍显示
         */
        house_address = (TextView) findViewById(R.id.house_address);
        /**
         * 设置接口
         */
        house_address.setText(getIntent().getStringExtra("str_gethouse"));
        /**
         * 收获时间显示
         */
        shouhuo_time = (TextView) findViewById(R.id.shouhuo_time);
        /**
         * 收货时间接口
         */
        shouhuo_time.setText(getIntent().getStringExtra("str_gettime"));
        /**
         * 详细地址
         */
        edit_detail_address = (EditText) findViewById(R.id.edit_detail_address);
        // The form is prefilled from intent extras describing an existing address. A missing extra
        // leaves the view's text empty, and the submit check then rejects it.
        edit_detail_address.setText(getIntent().getStringExtra("str_getaddress"));
        add_new_address_btn = (Button) findViewById(R.id.add_new_address_btn);
        /**
         * 姓名
         */
        add_adress_user_name = (EditText) findViewById(R.id.add_adress_user_name);
        add_adress_user_name.setText(getIntent().getStringExtra("str_name"));
        /**
         * 电话
         */
        add_adress_user_tel = (EditText) findViewById(R.id.add_adress_user_tel);
        add_adress_user_tel.setText(getIntent().getStringExtra("str_moble"));
        /**
         * 省接口获得datavalue（查市用）
         */
        pro_id = getIntent().getStringExtra("str_pro_id");
        Log.d("pro_id","+++"+pro_id);
        /**
         * 市接口获得id
         */
        city_id = getIntent().getStringExtra("str_address_city_id");
        // These copies, not the TextViews, are what getAddAdress sends, unless a later pick
        // replaces them.
        str_univer = getIntent().getStringExtra("str_school");
        house_name = getIntent().getStringExtra("str_gethouse");
        str_address = getIntent().getStringExtra("str_getaddress");
        str_time = getIntent().getStringExtra("str_gettime");
    }

    private void initLis() {
        /**
         * 选择省
         */
        choose_province.setOnClickListener(this);
        /**
         * 选择市
         */
        choose_city.setOnClickListener(this);
        /**
         * 选择学校
         */
        choose_university.setOnClickListener(this);
        /**
         * 选择收货时间
         */
        choose_time.setOnClickListener(this);
        /**
         * 选择宿舍
         */
        choose_gongyu.setOnClickListener(this);
        /**
         * 提交数据
         */
        add_new_address_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_province:
                // The popup is shown before the fetch, so provinceAdapter already wraps provinces
                // when the response calls notifyDataSetChanged. Clearing the city name forces a
                // new city pick, since submit rejects an empty city.
                showPopUp(choose_province);
                getProvinceList();
                city_name.setText("");
                break;
            case R.id.choose_city:
                // The city list opens only when a province id is set (the saved address's or a
                // pick's) and the shown province name differs from the province name passed in
                // the intent. Otherwise the user must pick a province on this screen first.
                if (pro_id == null || pro_id.equals("")|province_name.getText().toString().equals(getIntent().getStringExtra("str_address_prov"))) {
                    // For example, when str_address_prov equals the saved province name, this
                    // toast shows until a different province is picked. Picking that same province
                    // again keeps the names equal and still lands here.
                    ToastUtils.show(context, "请先选择省份");
                } else {
                    // getCityList runs first, but its callback notifies cityAdapter. It relies on
                    // showPopUpCity, on the next line, having assigned cityAdapter to the new list
                    // by the time the response is handled.
                    getCityList();
                    showPopUpCity(choose_city);
                    point.setBackgroundResource(R.drawable.xia);
                }
                break;
            case R.id.choose_university:
                // Same order as the province picker: the popup and its adapter come before the
                // fetch that notifies it. The house and time branches below follow it too.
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
            case R.id.add_new_address_btn:
                // A name of only spaces trims to empty and is rejected by the next check.
                str_name = add_adress_user_name.getText().toString().trim();
                str_tel = add_adress_user_tel.getText().toString().trim();
                str_address = edit_detail_address.getText().toString().trim();
                if (str_name.equals("")) {
                    ToastUtils.show(context, "请输入姓名");
                } else {
                    // Phone validity is decided by AppTool.isPhoneNum on the EditText itself. When
                    // it returns false, this branch does nothing more.
                    if (AppTool.isPhoneNum(add_adress_user_tel)){
                        // Checks run in form order and stop at the first empty field, showing one
                        // toast; the request is sent only when all six pass. For example, with
                        // province and city filled but no university, the university toast shows
                        // and the house, address and time fields are not checked.
                        if (province_name.getText().toString().equals("")){
                            ToastUtils.show(context, "请输入省份");
                        } else if (city_name.getText().toString().equals("")){
                            ToastUtils.show(context, "请输入城市");
                        } else if (univercity_name.getText().toString().equals("")){
                            ToastUtils.show(context, "请输入大学名称");
                        } else if (house_address.getText().toString().equals("")){
                            ToastUtils.show(context, "请输入公寓名称");
                        } else if (edit_detail_address.getText().toString().equals("")){
                            ToastUtils.show(context, "请输入详细地址");
                        } else if (shouhuo_time.getText().toString().equals("")){
                            ToastUtils.show(context, "请输入收货时间");
                        } else{
                            getAddAdress();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 确定提交
     */
    private void getAddAdress() {
        // The uid and the province and city values come from shared preferences. A province or
        // city picked on this screen reaches the server through the preference writes in the pick
        // handlers.
        String uid = MyApplication.myshaShareprefence.readUid();
        // Re-reads the detail text so the request gets the current trimmed value.
        str_address = edit_detail_address.getText().toString().trim();
        try {
            // Logs each value and the full request URL before sending. Building the URL can throw
            // UnsupportedEncodingException, which is caught here and again around the request.
            Log.d("str_name","+++"+str_name);
            Log.d("str_tel","+++"+str_tel);
            Log.d("pro_id","+++"+pro_id);
            Log.d("city_id","+++"+city_id);
            Log.d("str_univer","+++"+str_univer);
            Log.d("house_name","+++"+house_name);
            Log.d("str_address","+++"+str_address);
            Log.d("str_time","+++"+str_time);
            Log.d("xzw", "+++" + HttpStatic.get_json_addgetaddress(uid, str_name, str_tel, MyApplication.myshaShareprefence.readpro_date_value(),  MyApplication.myshaShareprefence.readcity_date_value(), str_univer, house_name, str_address, str_time));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each request here builds its own FinalHttp client.
        FinalHttp http = new FinalHttp();
        try {
            http.get(HttpStatic.get_json_addgetaddress(uid, str_name, str_tel, MyApplication.myshaShareprefence.readpro_date_value(),  MyApplication.myshaShareprefence.readcity_date_value(), str_univer, house_name, str_address, str_time), new AjaxCallBack<String>() {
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
                        // Only a message of "1" counts as success: a toast shows and the screen
                        // finishes. Any other message, or a body that is not JSON, leaves the
                        // screen open with only a printed stack trace.
                        if (jsonObject.optString("message").equals("1")) {
                            ToastUtils.show(context, "修改成功");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Every transport failure shows the same network toast, whatever the error
                    // code.
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择省
     */
    private void showPopUp(View v) {
        View view = getLayoutInflater().inflate(R.layout.choose_province, null);
        // Width and height pass through ScaleScreenHelper.getWidthHeight. The other pickers use
        // the same height, 450, with widths of 460 or 440; only the time picker is shorter.
        popupWindow = new PopupWindow(view, MyApplication.ScaleScreenHelper.getWidthHeight(315), MyApplication.ScaleScreenHelper.getWidthHeight(450));
        // Focusable plus outside-touchable, together with a background drawable, lets an outside
        // touch or the back key dismiss the popup. PopupWindow on older Android versions does not
        // dismiss on outside touch without a background.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        list_choose_province = (ListView) view.findViewById(R.id.list_choose_province);
        list_choose_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick stores the province value in pro_id for the city query and in shared
                // preferences, which getAddAdress sends. The name is saved too, so initView shows
                // it on the next visit.
                pro_id = provinces.get(position).getDatavalue();
                province_name.setText(provinces.get(position).getDataname());
                MyApplication.myshaShareprefence.savepro_date_value(provinces.get(position).getDatavalue());
                MyApplication.myshaShareprefence.savepro_date_name(provinces.get(position).getDataname());
                popupWindow.dismiss();

            }
        });
        // The adapter wraps provinces, which getProvinceList refills after this popup is shown.
        provinceAdapter = new ProvinceAdapter(context, provinces);
        list_choose_province.setAdapter(provinceAdapter);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Drops down directly below the tapped row, with no offset.
        popupWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * 获取省列表信息
     */
    private void getProvinceList() {
        try {
            Log.d("xzw", "+++" + HttpStatic.get_province_lis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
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
                    // Clearing first means reopening replaces the rows rather than appending to
                    // them.
                    provinces.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        // Rows are rebuilt only when message is "1". Otherwise the list stays
                        // empty after the clear and the popup shows nothing.
                        if (jsonObject.optString("message").equals("1")) {
                            // Each row keeps id, dataname and datavalue. On a pick, dataname goes
                            // into the form and datavalue into pro_id and preferences.
                            JSONArray bannerjsonArray = jsonObject.optJSONArray("area");
                            for (int i = 0; i < bannerjsonArray.length(); i++) {
                                JSONObject object = bannerjsonArray.optJSONObject(i);
                                Province bannerBean = new Province();
                                bannerBean.id = object.optString("id");
                                bannerBean.dataname = object.optString("dataname");
                                pro_name =object.optString("dataname");
                                bannerBean.datavalue = object.optString("datavalue");
                                Log.d("接口省","+++++++++++++++++++++++"+pro_id);
                                provinces.add(bannerBean);
                            }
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
     * 获取市名称信息
     */
    private void getCityList() {
        try {
            Log.d("xzw", "+++" + HttpStatic.json_select_shi(pro_id));
            Log.d("xzw", "+++" + pro_id);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FinalHttp http = new FinalHttp();
        try {
            // The city list is requested for the current pro_id, which comes either from the
            // intent or from a province pick.
            http.get(HttpStatic.json_select_shi(pro_id), new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // Same clear-then-refill pattern as the province list, read from the same area
                    // key.
                    cityBeans.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        if (jsonObject.optString("message").equals("1")) {
                            JSONArray bannerjsonArray = jsonObject.optJSONArray("area");
                            for (int i = 0; i < bannerjsonArray.length(); i++) {
                                JSONObject object = bannerjsonArray.optJSONObject(i);
                                CityBean bannerBean = new CityBean();
                                bannerBean.id = object.optString("id");
                                bannerBean.dataname = object.optString("dataname");
                                bannerBean.datavalue = object.optString("datavalue");
                                cityBeans.add(bannerBean);
                            }
                            cityAdapter.notifyDataSetChanged();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 选择市
     */
    private void showPopUpCity(View v) {
        View view = getLayoutInflater().inflate(R.layout.choose_city, null);
        popupWindow = new PopupWindow(view, MyApplication.ScaleScreenHelper.getWidthHeight(460), MyApplication.ScaleScreenHelper.getWidthHeight(450));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        list_choose_city = (ListView) view.findViewById(R.id.list_choose_city);
        list_choose_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city pick sets city_id and saves the city value and name. The saved value is
                // what the submit request sends.
                city_name.setText(cityBeans.get(position).getDataname());
                city_id=cityBeans.get(position).getDatavalue();
                MyApplication.myshaShareprefence.savecity_date_value(cityBeans.get(position).getDatavalue());
                MyApplication.myshaShareprefence.savecity_date_name(cityBeans.get(position).getDataname());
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
     * 选择学校
     */
    private void showPopUpuniversity(View v) {
        // The university, house and time pickers all inflate this same layout and reuse the
        // list_choose_univercity field. They differ only in the list they bind and what a pick
        // writes.
        View view = getLayoutInflater().inflate(R.layout.choose_univercity, null);
        popupWindow = new PopupWindow(view, MyApplication.ScaleScreenHelper.getWidthHeight(440), MyApplication.ScaleScreenHelper.getWidthHeight(450));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        list_choose_univercity = (ListView) view.findViewById(R.id.list_choose_univercity);
        list_choose_univercity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A university pick stores the name, not the value, in str_univer, and that name
                // is what getAddAdress sends.
                univercity_name.setText(univercityList.get(position).getDataname());
                str_univer=univercityList.get(position).getDataname();
                popupWindow.dismiss();
                point.setBackgroundResource(R.drawable.you);
            }
        });
        provinceAdapter = new ProvinceAdapter(context, univercityList);
        list_choose_univercity.setAdapter(provinceAdapter);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v, 0, 0);
    }
    /**
     * 选择学校接口
     */
    private void getUnivercity() {
        try {
            Log.d("xzw", "+++" + HttpStatic.get_json_selectschool());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FinalHttp http = new FinalHttp();
        try {
            http.get(HttpStatic.get_json_selectschool(), new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // Refills univercityList from the school key, then notifies provinceAdapter,
                    // which showPopUpuniversity has just pointed at univercityList.
                    univercityList.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        if (jsonObject.optString("message").equals("1")) {
                            JSONArray bannerjsonArray = jsonObject.optJSONArray("school");
                            for (int i = 0; i < bannerjsonArray.length(); i++) {
                                JSONObject object = bannerjsonArray.optJSONObject(i);
                                Province bannerBean = new Province();
                                bannerBean.id = object.optString("id");
                                bannerBean.dataname = object.optString("dataname");
                                bannerBean.datavalue = object.optString("datavalue");
                                univercityList.add(bannerBean);
                            }
                            Log.d("univercityList", "" + univercityList.size());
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
     * 选择宿舍接口
     */
    private void gethouose() {
        try {
            Log.d("xzw", "+++" + HttpStatic.get_json_selecthouse());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FinalHttp http = new FinalHttp();
        try {
            http.get(HttpStatic.get_json_selecthouse(), new AjaxCallBack<String>() {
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
                        if (jsonObject.optString("message").equals("1")) {
                            // House rows are read from the house key into houseList.
                            JSONArray bannerjsonArray = jsonObject.optJSONArray("house");
                            for (int i = 0; i < bannerjsonArray.length(); i++) {
                                JSONObject object = bannerjsonArray.optJSONObject(i);
                                Province bannerBean = new Province();
                                bannerBean.id = object.optString("id");
                                bannerBean.dataname = object.optString("dataname");
                                bannerBean.datavalue = object.optString("datavalue");
                                houseList.add(bannerBean);
                            }
                            Log.d("univercityList", "" + houseList.size());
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
     * 选择宿舍
     */
    private void showPopHouse(View v) {
        View view = getLayoutInflater().inflate(R.layout.choose_univercity, null);
        popupWindow = new PopupWindow(view, MyApplication.ScaleScreenHelper.getWidthHeight(440), MyApplication.ScaleScreenHelper.getWidthHeight(450));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        list_choose_univercity = (ListView) view.findViewById(R.id.list_choose_univercity);
        list_choose_univercity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // house_name, the displayed name, is what getAddAdress sends; the value goes to
                // house_id.
                house_address.setText(houseList.get(position).getDataname());
                house_id=houseList.get(position).getDatavalue();
                Log.d("popup house_id","++++++++++++++++++++"+house_id);
                house_name=houseList.get(position).getDataname();
                popupWindow.dismiss();
                point.setBackgroundResource(R.drawable.you);

            }
        });
        provinceAdapter = new ProvinceAdapter(context, houseList);
        list_choose_univercity.setAdapter(provinceAdapter);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * 选择时间
     */
    private void showPopTime(View v) {
        View view = getLayoutInflater().inflate(R.layout.choose_univercity, null);
        // Only 150 scaled units tall, a third of the 450 used by the other pickers.
        popupWindow = new PopupWindow(view, MyApplication.ScaleScreenHelper.getWidthHeight(440), MyApplication.ScaleScreenHelper.getWidthHeight(150));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        list_choose_univercity = (ListView) view.findViewById(R.id.list_choose_univercity);
        list_choose_univercity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The time name goes to str_time, which submit sends.
                shouhuo_time.setText(timeList.get(position).getDataname());
                time_id=timeList.get(position).getDatavalue();
                str_time = timeList.get(position).getDataname();
                popupWindow.dismiss();
                point.setBackgroundResource(R.drawable.you);
            }
        });
        provinceAdapter = new ProvinceAdapter(context, timeList);
        list_choose_univercity.setAdapter(provinceAdapter);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * 选择时间接口
     */
    private void getTime() {
        try {
            Log.d("xzw", "+++" + HttpStatic.get_json_selectgettime());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FinalHttp http = new FinalHttp();
        try {
            http.get(HttpStatic.get_json_selectgettime(), new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // Time rows are read from the area key, the same key the province and city
                    // responses use.
                    timeList.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        if (jsonObject.optString("message").equals("1")) {
                            JSONArray bannerjsonArray = jsonObject.optJSONArray("area");
                            for (int i = 0; i < bannerjsonArray.length(); i++) {
                                JSONObject object = bannerjsonArray.optJSONObject(i);
                                Province bannerBean = new Province();
                                bannerBean.id = object.optString("id");
                                bannerBean.dataname = object.optString("dataname");
                                bannerBean.datavalue = object.optString("datavalue");
                                timeList.add(bannerBean);
                            }
                            Log.d("univercityList", "" + houseList.size());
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
    private void getshow() {
    }
}
