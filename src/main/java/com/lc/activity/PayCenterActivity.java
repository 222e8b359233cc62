/*
 * Checkout screen that shows the saved delivery address, the goods being settled and their total,
 * and then submits the order. onCreate finds the views, attaches the listeners and restores the
 * pickup or merchant choice from shared preferences. It then starts two asynchronous GETs: getdate
 * fills the address labels and the str_* fields, and getpayList fills payGoodsBeans and the total.
 * onResume repeats getdate. The pay button sends the user id, the "totprice" extra, type and the
 * remark, and on success opens TijiaoPayActivity with the returned order number.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.lc.adapter.PayCenterAdapter;
import com.lc.app.MyApplication;
import com.lc.bean.AddressManagentBeen;
import com.lc.bean.PayGoodsBean;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;
import com.lc.utils.MyListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算中心
 *
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Kept as a field so the anonymous AjaxCallBack classes can reach the activity, because inside
     * them "this" is the callback.
     */
    private Context context = this;
    private TextView address_user_name, address_user_tel, address_user_location, address_user_time;
    private CheckBox checkbox_ziqu, checkbox_shangjai;
    private EditText pay_zhubei;
    private ScrollView scroll_paycenter;
    private LinearLayout ly_liuyan;
    private TextView paycener_all_order;
    private LinearLayout have_address, have_no_addrsss, pay_rela_two;
    private MyListView pay_center_doc_list;
    private List<PayGoodsBean> payGoodsBeans = new ArrayList<PayGoodsBean>();
    private PayCenterAdapter adapter;
    private Button pay_cenbter_next_btn;
    /**
     * Delivery mode sent with the order: "1" matches checkbox_ziqu and "2" matches
     * checkbox_shangjai. The default "1" agrees with checkbox_ziqu being checked in initView.
     */
    private String type = "1";
    /**
     * Address values cached by getdate's success handler. They stay null until the address
     * response arrives, and they are passed as extras when pay_rela_two opens AddNewAddress.
     */
    private String str_name, str_moble, str_getaddress, str_address_city_id, str_address_cityv, str_address_prov, str_school, str_gethouse, str_gettime, str_pro_id, str_pay_zhubei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_center_activity);
        // initView must run first because every later step uses the views it finds. initLis runs
        // before getchecked, so restoring "2" fires onCheckedChanged, which saves "2" again.
        initView();
        initLis();
        getchecked();
        getdate();
        getpayList();
    }

    /**
     * 存储试的自取和商家
     */

    private void getchecked() {
        // readziqu is compared with "1" and "2" only. Any other stored value changes nothing, so
        // type stays "1" and checkbox_ziqu stays checked from initView.
        // MyApplication.save_order_type is written only here, not in onCheckedChanged.
        if (MyApplication.myshaShareprefence.readziqu().equals("1")) {
            type = "1";
            MyApplication.save_order_type = type;
            checkbox_ziqu.setChecked(true);
            checkbox_shangjai.setChecked(false);
            Log.d("自取", "++++++++++++++++1+++++++");
        }
        if (MyApplication.myshaShareprefence.readziqu().equals("2")) {
            type = "2";
            MyApplication.save_order_type = type;
            checkbox_ziqu.setChecked(false);
            checkbox_shangjai.setChecked(true);
            Log.d("商家", "++++++++++++++++2+++++++");
        }
    }

    private void initView() {
        bindExit();
        setHeadName(R.string.pay_center);
        pay_cenbter_next_btn = (Button) findViewById(R.id.pay_cenbter_next_btn);
        pay_rela_two = (LinearLayout) findViewById(R.id.pay_rela_two);
        have_no_addrsss = (LinearLayout) findViewById(R.id.have_no_addrsss);
        have_address = (LinearLayout) findViewById(R.id.have_address);
        address_user_name = (TextView) findViewById(R.id.address_user_name);
        address_user_tel = (TextView) findViewById(R.id.address_user_tel);
        address_user_location = (TextView) findViewById(R.id.address_user_location);
        address_user_time = (TextView) findViewById(R.id.address_user_time);

        checkbox_ziqu = (CheckBox) findViewById(R.id.checkbox_ziqu);
        // Checked before initLis attaches the listener, so no onCheckedChanged call happens for
        // this default.
        checkbox_ziqu.setChecked(true);

        checkbox_shangjai = (CheckBox) findViewById(R.id.checkbox_shangjai);
        paycener_all_order = (TextView) findViewById(R.id.paycener_all_order);

        pay_center_doc_list = (MyListView) findViewById(R.id.pay_center_doc_list);
        adapter = new PayCenterAdapter(context, payGoodsBeans);
        pay_center_doc_list.setAdapter(adapter);

        pay_zhubei = (EditText) findViewById(R.id.pay_zhubei);
        // Read at creation, when the box is still empty. getPostOrder reads pay_zhubei directly
        // instead of this field.
        str_pay_zhubei = pay_zhubei.getText().toString().trim();
        scroll_paycenter = (ScrollView) findViewById(R.id.scroll_paycenter);
        ly_liuyan = (LinearLayout) findViewById(R.id.ly_liuyan);
        // Keeps the remark box visible above the soft keyboard by scrolling the whole ScrollView.
        controlKeyboardLayout(scroll_paycenter, pay_zhubei);
    }

    private void initLis() {
        pay_cenbter_next_btn.setOnClickListener(this);
        pay_rela_two.setOnClickListener(this);
        checkbox_ziqu.setOnCheckedChangeListener(PayCenterActivity.this);
        checkbox_shangjai.setOnCheckedChangeListener(PayCenterActivity.this);
    }

    /**
     * 输入框的焦点问题
     *
     * @param root
     * @param scrollToView
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Runs on every layout pass of the window. For example, if the root view is 1920 px tall
        // and rect.bottom is 1100, 820 px are hidden, so the keyboard counts as shown. A remark
        // box at y=1300 with height 200 then gives a scroll of 1300+200-1100 = 400.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域的底部
                            int srollHeight = (location[1] + scrollToView
                                    .getHeight()) - rect.bottom;
                            // scrollTo takes an absolute offset, so repeated layout passes settle
                            // on the same position instead of adding up. The else branch returns
                            // to the top once the hidden height drops to 100 px or less.
                            root.scrollTo(0, srollHeight);
                        } else {
                            // 键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }


    /**
     * Loads the goods to be settled for the stored user id. The first try only logs the request
     * URL. It is separate because the URL builder declares UnsupportedEncodingException.
     */
    private void getpayList() {
        try {
            Log.d("xzw", "+++" + HttpStatic.get_json_jiesuan(MyApplication.myshaShareprefence.readUid()));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        FinalHttp http = new FinalHttp();
        try {
            http.get(HttpStatic.get_json_jiesuan(MyApplication.myshaShareprefence.readUid()), new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);

                        // Only message "1" is handled. Any other value leaves the list and the
                        // total unchanged, with no toast.
                        if (jsonObject.optString("message").equals("1")) {

                            JSONArray bannerjsonArray = jsonObject.optJSONArray("goods");
                            for (int i = 0; i < bannerjsonArray.length(); i++) {
                                JSONObject object = bannerjsonArray.optJSONObject(i);
                                PayGoodsBean bannerBean = new PayGoodsBean();
                                // optString yields "" for a missing key, so an incomplete entry
                                // still produces a bean.
                                bannerBean.gid = object.optString("gid");
                                bannerBean.goodstitle = object.optString("goodstitle");
                                bannerBean.totnum = object.optString("totnum");
                                // Appends to the same list the adapter was built with. The adapter
                                // is told once, after the loop, that the data changed. getpayList
                                // is called only from onCreate, so entries are added once per
                                // activity instance.
                                payGoodsBeans.add(bannerBean);

                            }
                            String all_price = jsonObject.optString("totprice");
                            // Shows the server total with a yuan sign, e.g. totprice "25.50"
                            // becomes "¥25.50". The order request does not use this value; it
                            // sends the "totprice" intent extra.
                            paycener_all_order.setText("¥" + all_price);
                            adapter.notifyDataSetChanged();
                            Log.d("all_price", "+++++++++++++++++++++++++++++" + all_price);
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
     * Loads the user's delivery address. It runs from onCreate and again from onResume, which
     * always follows onCreate, so a fresh start issues the request twice.
     */
    private void getdate() {
        try {
            Log.d("xzw", "+++" + HttpStatic.get_json_getaddress(MyApplication.myshaShareprefence.readUid()));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        FinalHttp http = new FinalHttp();
        try {
            http.get(HttpStatic.get_json_getaddress(MyApplication.myshaShareprefence.readUid()), new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);

                        if (jsonObject.optString("message").equals("1")) {

                            // Every entry in "huodong" overwrites the same labels and str_*
                            // fields, so the last entry with a non-empty id decides what is shown
                            // and what is passed on.
                            JSONArray bannerjsonArray = jsonObject.optJSONArray("huodong");
                            for (int i = 0; i < bannerjsonArray.length(); i++) {
                                JSONObject object = bannerjsonArray.optJSONObject(i);
                                AddressManagentBeen bannerBean = new AddressManagentBeen();

                                bannerBean.id = object.optString("id");
                                // An entry with an empty id only shows a toast and leaves the
                                // labels and cached fields as they were.
                                if (object.optString("id").equals("")) {
                                    ToastUtils.show(context, "请添加地址");

                                } else {
                                    bannerBean.getname = object.optString("getname");
                                    // An empty getname switches to the "no address" panel;
                                    // otherwise the address panel is shown. The fields below are
                                    // still filled either way.
                                    if (object.optString("getname").equals("")) {
                                        have_address.setVisibility(View.GONE);
                                        have_no_addrsss.setVisibility(View.VISIBLE);
                                    } else {
                                        have_address.setVisibility(View.VISIBLE);
                                        have_no_addrsss.setVisibility(View.GONE);
                                    }
                                    bannerBean.getmobile = object.optString("getmobile");
                                    str_moble = object.optString("getmobile");
                                    bannerBean.address_prov = object.optString("address_prov");
                                    str_address_prov = object.optString("address_prov");
                                    bannerBean.address_city = object.optString("address_city");
                                    str_address_cityv = object.optString("address_city");
                                    bannerBean.getschool = object.optString("getschool");
                                    str_school = object.optString("getschool");
                                    bannerBean.gethouse = object.optString("gethouse");
                                    str_gethouse = object.optString("gethouse");
                                    bannerBean.getaddress = object.optString("getaddress");
                                    str_getaddress = object.optString("getaddress");
                                    bannerBean.gettime = object.optString("gettime");
                                    str_gettime = object.optString("gettime");
                                    bannerBean.address_prov_id = object.optString("address_prov_id");
                                    // str_pro_id takes address_prov_datavalue. The bean keeps
                                    // address_prov_id separately.
                                    str_pro_id = object.optString("address_prov_datavalue");
                                    bannerBean.address_prov_datavalue = object.optString("address_prov_datavalue");
                                    bannerBean.address_city_id = object.optString("address_city_id");
                                    str_address_city_id = object.optString("address_city_id");
                                    str_name = object.optString("getname");
                                    bannerBean.address_city_datavalue = object.optString("address_city_datavalue");
                                    address_user_name.setText(object.optString("getname"));
                                    address_user_tel.setText(object.optString("getmobile"));
                                    // Joins province, city, school and detailed address with
                                    // spaces into one line.
                                    address_user_location.setText(object.optString("address_prov") + "  " + object.optString("address_city") + "  " + object.optString("getschool") + "   " + object.optString("getaddress"));
                                    address_user_time.setText(object.optString("gettime"));
                                }


                            }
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

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the address each time the screen returns to the foreground, so an address edited
        // in AddNewAddress is shown on return.
        getdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //立即支付
            case R.id.pay_cenbter_next_btn:
                Log.d("type", "+++++++++++++++++++++++++++++++" + type);
                // type holds whichever delivery mode was last chosen or restored.
                getPostOrder();
                break;
            //更改地址
            case R.id.pay_rela_two:
                // Prefills the address editor from the cached fields. Before getdate succeeds,
                // these extras are null.
                Intent i = new Intent(context, AddNewAddress.class);
                i.putExtra("str_name", str_name);
                i.putExtra("str_moble", str_moble);
                i.putExtra("str_school", str_school);
                i.putExtra("str_gethouse", str_gethouse);
                i.putExtra("str_address_city_id", str_address_city_id);
                i.putExtra("str_address_cityv", str_address_cityv);
                i.putExtra("str_address_prov", str_address_prov);
                i.putExtra("str_gettime", str_gettime);
                i.putExtra("str_getaddress", str_getaddress);
                i.putExtra("str_pro_id", str_pro_id);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单返回编号
     */
    private void getPostOrder() {
        try {
            // Arguments are the user id, the "totprice" extra from the launching intent, the
            // delivery mode and the trimmed remark, read at the moment of the click.
            Log.d("xzw", "+++" + HttpStatic.json_postoder(MyApplication.myshaShareprefence.readUid(), getIntent().getStringExtra("totprice"), type,
                    pay_zhubei.getText().toString().trim()
            ));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        FinalHttp http = new FinalHttp();
        try {
            http.get(HttpStatic.json_postoder(MyApplication.myshaShareprefence.readUid(), getIntent().getStringExtra("totprice"), type,
                    pay_zhubei.getText().toString().trim()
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

                        // "1" opens the payment screen without finishing this one, so Back returns
                        // here. "2" shows a failure toast. Any other message does nothing.
                        if (jsonObject.optString("message").equals("1")) {
                            Intent i = new Intent(context, TijiaoPayActivity.class);
                            i.putExtra("totprice", getIntent().getStringExtra("totprice"));//获取购物车的总钱数
                            // The order number comes from this response and identifies the order
                            // on the payment screen.
                            i.putExtra("ordernum", jsonObject.optString("ordernum"));
                            startActivity(i);

                        } else if (jsonObject.optString("message").equals("2")) {
                            ToastUtils.show(context, "提交订单失败");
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
     * Keeps the two boxes mutually exclusive and saves the choice. Checking one unchecks the
     * other, which calls back with isChecked false and is ignored, so there is no loop. Unchecking
     * a box by hand changes nothing, so type keeps its last value even when neither box is
     * checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_ziqu:
                if (isChecked) {
                    checkbox_shangjai.setChecked(false);
                    MyApplication.myshaShareprefence.saveziqu("1");
                    Log.d("CUN  自取", "++++++++++++++++1+++++++");
                    type = "1";
                }
                break;
            case R.id.checkbox_shangjai:
                if (isChecked) {
                    checkbox_ziqu.setChecked(false);
                    type = "2";
                    MyApplication.myshaShareprefence.saveziqu("2");
                    Log.d("CUN  商家", "++++++++++++++++2+++++++");
                }
                break;

            default:
                break;
        }
    }
}
