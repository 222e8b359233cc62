/*
 * Shows the user's print orders as a list, each order carrying its own goods entries, fetched from
 * the server by user id, and lets the user clear them all on the server. onCreate builds the views
 * and adapter, then getdate requests the orders; onResume requests them again, so the list is
 * refetched whenever the screen comes back. The response is parsed into fu_messageList, which the
 * adapter holds by reference, so changes appear after notifyDataSetChanged. Tapping an order whose
 * status is 待付款 opens the payment screen, and the top-right button calls the delete-all endpoint
 * and empties the list on success.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.lc.adapter.MyPrintAdapter;
import com.lc.adapter.MyZiAdapter;
import com.lc.app.MyApplication;
import com.lc.bean.MyPrintCenterBeen;
import com.lc.bean.ZiPrintBean;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;
import com.lc.utils.PRogDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**我的打印*/
public class MyPrintActivity extends BaseActivity implements View.OnClickListener {
    private Context context=this;
    private TextView top_right;
    private MyPrintAdapter fuadapter;//父适配器，用于展示父 item 中的数据。
    /**
     * Parent rows; this same list object is handed to the adapter, so it has to be cleared and
     * refilled in place rather than replaced.
     */
    private List<MyPrintCenterBeen> fu_messageList = new ArrayList<>();
    /**
     * Given to the adapter at construction; the parsed goods are stored in each order bean's own
     * list instead of here.
     */
    private List<ZiPrintBean> zi_myPrintCenterBeens = new ArrayList<>();
    private ListView my_print_list;                 //用于展示父 item 的列表。
    private MyZiAdapter myziadapter;                //子适配器，用于展示嵌套在父 item 中的子数据。

    @Override                                       //设置布局文件
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_print_activity);
        initView();
        getdate();                                  //网络请求数据
    }

    private void initView() {
        bindExit();                                 //绑定退出逻辑（继承自 BaseActivity）。
        setHeadName(R.string.my_print);             //设置顶部标题为 “我的打印”（与字符串资源 R.string.my_print 关联）。
        top_right = (TextView) findViewById(R.id.top_right);    //找顶部右侧的文本视图（通常用于 “清空” 按钮）。
        top_right.setVisibility(View.VISIBLE);      //显示顶部右侧文本。
        top_right.setText("清空");                   //设置顶部右侧文本为 “清空”。
        top_right.setTextColor(getResources().getColor(R.color.print_color));//设置文本颜色。
        my_print_list = (ListView) findViewById(R.id.my_print_list);//查找父列表 ListView。
        fuadapter=new MyPrintAdapter(context,fu_messageList,zi_myPrintCenterBeens,myziadapter){//初始化父适配器，传入上下文、父数据列表、子数据列表等。
            // The anonymous subclass supplies the row-tap behaviour: only an order whose status
            // text equals 待付款 exactly opens payment, and any other status does nothing.
            @Override
            protected void onItemClick(MyPrintCenterBeen myPrintCenterBeen,List<ZiPrintBean> zi_myPrintCenterBeens) {
                //父 item 点击时，若状态为 “待付款”，跳转到支付页面，并传递总价和订单号。
                if (myPrintCenterBeen.getCheckinfo().equals("待付款")){
                    // The payment screen receives the order's total price and order number as
                    // string extras named totprice and ordernum.
                    Intent intent=new Intent(MyPrintActivity.this.context, TijiaoPayActivity.class);
                    intent.putExtra("totprice", myPrintCenterBeen.totprice);
                    intent.putExtra("ordernum", myPrintCenterBeen.ordernum);
                    MyPrintActivity.this.startActivity(intent);
                }


            }
        }
        ;
        my_print_list.setAdapter(fuadapter);        //将父适配器绑定到父列表，使数据展示。
        top_right.setOnClickListener(this);         //设置点击 “清空” 时触发 onClick 事件。
    }

    //页面恢复时重新请求数据
    @Override
    protected void onResume() {
        // Because onResume also runs right after onCreate, a first launch sends two list requests;
        // each success clears and refills the list, so whichever response arrives last is what
        // stays on screen.
        getdate();
        super.onResume();
    }
    //网络请求数据
    public void getdate(){

        try {
            // The URL is built here only for logging and built again for the request; each build
            // can throw UnsupportedEncodingException, which is caught separately in each place.
            Log.d("xzw","+++"+ HttpStatic.json_myorder(MyApplication.myshaShareprefence.readUid()));//打印接口 URL
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        FinalHttp http = new FinalHttp();//通过FinalHttp调用get方法发送数据
        try {
            http.get(HttpStatic.json_myorder(MyApplication.myshaShareprefence.readUid()),new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // Clearing before parsing means a parse error, or a message other than 1,
                    // still leaves the list empty, because the finally block refreshes the adapter
                    // on every path.
                    fu_messageList.clear();
                    // The dialog appears only after the response has arrived and covers the
                    // parsing; the finally block dismisses it on every path, including a
                    // JSONException.
                    PRogDialog.showProgressDialog(MyPrintActivity.this.context, "加载中...");
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        // A message value of 1 marks success; any other value skips parsing, so
                        // the list stays empty.
                        if (jsonObject.optString("message").equals("1")) {
                            JSONArray bannerjsonArray = jsonObject.optJSONArray("order");//获取服务器检索后的数据order数组，根据需求将数据封装为父适配器list，子适配器list。
                            for (int i = 0; i < bannerjsonArray.length (); i++) {
                                JSONObject object = bannerjsonArray.optJSONObject (i);
                                MyPrintCenterBeen bannerBean = new MyPrintCenterBeen ();
                                bannerBean.id = object.optString("id");
                                bannerBean.ordernum = object.optString("ordernum");
                                bannerBean.posttime = object.optString("posttime");
                                bannerBean.checkinfo = object.optString("checkinfo");
                                bannerBean.totprice = object.optString("totprice");
                                // Each order's goods array becomes that order's own child list;
                                // for example, an order with two goods entries ends up with two
                                // ZiPrintBean items, each holding goodstitle, filename and
                                // target_path.
                                JSONArray bannerjsonzi = object.optJSONArray("goods");
                                for (int j = 0; j < bannerjsonzi.length (); j++) {
                                    JSONObject object1 = bannerjsonzi.optJSONObject (j);
                                    ZiPrintBean ZiPrintBean1 = new ZiPrintBean ();
                                    ZiPrintBean1.goodstitle = object1.optString("goodstitle");
                                    ZiPrintBean1.filename = object1.optString("filename");
                                    ZiPrintBean1.target_path = object1.optString("target_path");
                                    bannerBean.zi_myPrintCenterBeens.add (ZiPrintBean1);
                                }
                                fu_messageList.add (bannerBean);
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        fuadapter.notifyDataSetChanged();
                        PRogDialog.ProgressDialogDismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(MyPrintActivity.this.context,"请检查网络",Toast.LENGTH_LONG).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Every tap sends the delete-all request straight away; the local list changes only after
        // the server confirms.
        getClearDate();                             //清空打印数据（调用接口）
    }

    private void getClearDate(){

        try {
            Log.d("xzw","+++"+ HttpStatic.json_delallorder(MyApplication.myshaShareprefence.readUid()));//打印接口 URL
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        FinalHttp http = new FinalHttp();
        try {
            http.get(HttpStatic.json_delallorder(MyApplication.myshaShareprefence.readUid()),new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        // The local list is emptied only when the server answers message 1; on any
                        // other reply or a parse error, the list stays as shown and no toast
                        // appears.
                        if (jsonObject.optString("message").equals("1")) {
                          fu_messageList.clear();
                           fuadapter.notifyDataSetChanged();
                            ToastUtils.show(MyPrintActivity.this.context, "删除成功");
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A network failure only shows a toast; the orders on screen are left
                    // untouched.
                    Toast.makeText(MyPrintActivity.this.context,"请检查网络",Toast.LENGTH_LONG).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }



}
