/*
 * Shows the files attached to an order, lets the user add local files and set two counters
 * (heibai_text and caise_text), shows the resulting price, and uploads everything. getdate loads
 * the server-side files for the "str_id" extra into picPathList, which the adapter displays, and
 * sets both counters; onActivityResult appends each locally picked file to that list and to
 * picPathList_ben. Each counter change calls setCount, which recomputes money and money_saise from
 * the counts and the unit prices taken from the intent. postFile sends the counts, the id and only
 * the locally picked files, and on success stores the total and opens HomeActivity.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.lc.adapter.AddFileAdapter;
import com.lc.app.MyApplication;
import com.lc.bean.UpFileBean;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;
import com.lc.utils.MathUtils;
import com.lc.utils.MyListView;
import com.lc.utils.PRogDialog;
import com.lc.utils.ParseUtils;

import dialog.AffirmDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFileActivitiy extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context = this;
    private LinearLayout pic_linearlayout_left;
    private TextView file_top_right;
    private ImageView file_top_back;
    private MyListView list_add_file;
    private TextView file_all_pay;
    private android.widget.Button file_next_btn;
    private TextView text_caise_danjia;
    private TextView yun_wenxi_tishi;
    private TextView text_heibai_danjia;
    private TextView heibai_text;
    private TextView caise_text;
    private ImageView img_add;
    private ImageView img_jian;
    private ImageView caise_img_add;
    private ImageView caise_img_jian;
    private TextView duc_all_pay;
    private String price;
    private String seise_price;
    private AddFileAdapter adapter;
    /**
     * Backing list of the adapter, and list positions index into it: server entries (type 1) plus
     * locally picked entries in the order they arrived.
     */
    private ArrayList<UpFileBean> picPathList = new ArrayList<>();
    /**
     * Only the files picked on this device; these are the ones streamed in postFile, and deleting
     * a local item removes the same bean here as well.
     */
    private ArrayList<UpFileBean> picPathList_ben = new ArrayList<>();
    /**
     * Entries parsed from the server reply, copied into picPathList after each successful getdate.
     */
    private ArrayList<UpFileBean> picPathList_yun = new ArrayList<>();
    /**
     * Scratch list of picked file names that postFile joins into the "suffixs" parameter.
     */
    private ArrayList<String> str_arr = new ArrayList<>();
    /**
     * money and money_saise hold the last per-counter amounts from setCount; postFile's success
     * handler stores their sum, and each counter change goes through setCount, so they track what
     * is displayed.
     */
    double money;
    double money_saise;
    private String str_caise;
    private String str_heibai;
    private String str_yun;
    private String str_yun_arr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_file_activitiy);
        initView();
        initLis();
        getdate();

    }

    private void initView() {
        pic_linearlayout_left = (LinearLayout) findViewById(R.id.pic_linearlayout_left);
        file_top_right = (TextView) findViewById(R.id.file_top_right);
        file_top_back = (ImageView) findViewById(R.id.file_top_back);
        file_top_right = (TextView) findViewById(R.id.file_top_right);
        list_add_file = (MyListView) findViewById(R.id.list_add_file);
        adapter = new AddFileAdapter(context, picPathList);
        list_add_file.setAdapter(adapter);

        file_all_pay = (TextView) findViewById(R.id.file_all_pay);
        file_next_btn = (android.widget.Button) findViewById(R.id.file_next_btn);

        yun_wenxi_tishi = (TextView) findViewById(R.id.yun_wenxi_tishi);
        yun_wenxi_tishi.setText(getIntent().getStringExtra("description"));

        text_heibai_danjia = (TextView) findViewById(R.id.text_heibai_danjia);
        text_heibai_danjia.setText(getIntent().getStringExtra("salesprice2"));
        // price goes with heibai_text's counter and seise_price with caise_text's (see setCount);
        // both stay strings and are parsed again on every recount.
        price = getIntent().getStringExtra("salesprice2");

        text_caise_danjia = (TextView) findViewById(R.id.text_caise_danjia);
        text_caise_danjia.setText(getIntent().getStringExtra("salesprice"));
        seise_price = getIntent().getStringExtra("salesprice");
        heibai_text = (TextView) findViewById(R.id.heibai_text);
        caise_text = (TextView) findViewById(R.id.caise_text);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_jian = (ImageView) findViewById(R.id.img_jian);
        caise_img_add = (ImageView) findViewById(R.id.caise_img_add);
        caise_img_jian = (ImageView) findViewById(R.id.caise_img_jian);

        // duc_all_pay binds the same view id as file_all_pay, so this stored total and setCount's
        // result appear in one view; the stored value stays until getdate's reply calls setCount.
        duc_all_pay = (TextView) findViewById(R.id.file_all_pay);
        duc_all_pay.setText("¥"+MyApplication.myshaShareprefence.readget_all_money_file());

    }

    private void initLis() {
        file_top_right.setOnClickListener(this);
        pic_linearlayout_left.setOnClickListener(this);
        file_next_btn.setOnClickListener(this);
        img_add.setOnClickListener(this);
        img_jian.setOnClickListener(this);
        caise_img_add.setOnClickListener(this);
        caise_img_jian.setOnClickListener(this);

        list_add_file.setOnItemClickListener(this);
    }

    private void getdate() {

        try {
            Log.d("xzw", "+++" + HttpStatic.json_getfile(MyApplication.myshaShareprefence.readUid(), getIntent().getStringExtra("str_id")));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        FinalHttp http = new FinalHttp();


        try {
            http.get(HttpStatic.json_getfile(MyApplication.myshaShareprefence.readUid(), getIntent().getStringExtra("str_id")), new AjaxCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);

                    try {

                        JSONObject jsonObject = new JSONObject(t);
                        // Any other message leaves the list without server files and the counters
                        // at their layout text.
                        if (jsonObject.optString("message").equals("1")) {
                            JSONArray bannerjsonArray = jsonObject.optJSONArray("filexinxi");
                            for (int i = 0; i < bannerjsonArray.length(); i++) {
                                JSONObject object = bannerjsonArray.optJSONObject(i);
                                UpFileBean bannerBean = new UpFileBean();
                                bannerBean.id = object.optString("id");
                                bannerBean.file = object.optString("file");
                                // type 1 marks a server-side entry, which onItemClick deletes
                                // through the server rather than only from the list.
                                bannerBean.type = 1;
                                Log.d("xzw", "+++++++++++++++++++++++++++++++++" + object.optString("file"));
                                picPathList_yun.add(bannerBean);


                            }
                            // If the user already picked files before the reply arrived, the
                            // server entries are appended after them.
                            picPathList.addAll(picPathList_yun);
                            caise_text.setText(jsonObject.optString("csnum"));
                            heibai_text.setText(jsonObject.optString("hbnum"));
                            // The single | evaluates both checks; if either count is missing, both
                            // counters are reset to "0" before setCount runs.
                            if (jsonObject.optString("csnum").equals("") | jsonObject.optString("hbnum").equals("")) {
                                caise_text.setText("0");
                                heibai_text.setText("0");
                            }
                            setCount();

                            adapter.notifyDataSetChanged();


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
        // Both counters are read before the switch, so each + or - case works from the value on
        // screen: heibai_text showing "3" with img_jian pressed becomes "2".
        String sizeStr = heibai_text.getText().toString();
        int size= ParseUtils.ParseToInt(sizeStr, 0);
        String sizeStr_caise = caise_text.getText().toString();
        int size_caise= ParseUtils.ParseToInt(sizeStr_caise, 0);
        switch (v.getId()) {
            case R.id.pic_linearlayout_left:
                finish();
                break;
            case R.id.file_top_right:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Opens a content picker with request code 1100; onActivityResult receives the
                // chosen Uri.
                intent.setType("file/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1100);
                break;
            case R.id.img_jian:
                // Decrements are refused at 0, so the buttons cannot push a counter below zero;
                // increments have no upper limit.
                if (size>0) {
                    heibai_text.setText(String.valueOf(size-1));
                    setCount();
                }else ToastUtils.show(context,"数量不能再少了");
                break;
            case R.id.img_add:
                heibai_text.setText(String.valueOf(size+1));
                setCount();
                break;
            case R.id.caise_img_jian:
                if (size_caise>0) {
                    caise_text.setText(String.valueOf(size_caise-1));
                    setCount();
                }else ToastUtils.show(context,"数量不能再少了");
                break;
            case R.id.caise_img_add:
                caise_text.setText(String.valueOf(size_caise+1));
                setCount();
                break;
            case R.id.file_next_btn:

                // postFile runs on a new thread, not on the thread that handles the click.
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        postFile();
                    }
                }.start();



                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns no RESULT_OK and adds nothing.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Log.d("uri", "++++++++++++++++++++++++++++++++++++++" + uri);


            UpFileBean addPicBean = new UpFileBean();
            // The Uri is stored as its string form; postFile turns it back with Uri.parse to open
            // a stream through the ContentResolver. type is not set here, unlike the server
            // entries, which get 1.
            addPicBean.setFile(uri + "");
            picPathList_ben.add(addPicBean);
            Log.d("picPathList",picPathList+""+picPathList.size());
            picPathList.add(addPicBean);
            Log.d("picPathList_ben","+++++++++++++"+picPathList_ben.size());
            Log.d("picPathList","+++++++++++++"+picPathList.size());
            adapter.notifyDataSetChanged();
        }
    }

    private void postFile() {

        try {
            str_heibai = heibai_text.getText().toString().trim();
            str_caise = caise_text.getText().toString().trim();

            FinalHttp http = new FinalHttp();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("uid", MyApplication.myshaShareprefence.readUid());
            // filenum counts every listed entry, server ones included, while the file1…fileN
            // parameters below carry only the entries of picPathList_ben, numbered from 1.
            ajaxParams.put("filenum", "" + picPathList.size());
            ajaxParams.put("csnums", str_caise);
            ajaxParams.put("hbnums", str_heibai);
            ajaxParams.put("gid", getIntent().getStringExtra("str_id"));
            // file names of this upload only
            str_arr.clear();
            for (int i = 0; i < picPathList_ben.size(); i++) {
                String path = picPathList_ben.get(i).getFile();
                Log.d("path","++++++"+path);
                // Opening a stream can throw; the outer catch then skips the whole post and only
                // prints the stack trace.
                ajaxParams.put("file"+(i+1), getContentResolver().openInputStream(Uri.parse(path)));
                String fileName = picPathList_ben.get(i).getPickedName();
                str_arr.add(fileName);
                Log.d("suffixs", "suffixs" + str_arr.get(i));

            }
            // "[a, b]" -> "a, b"
            String srr = "" + str_arr;
            String sub_srr = srr.substring(1, srr.length() - 1);
            ajaxParams.put("suffixs", sub_srr);

            // The callbacks show a progress dialog on start and dismiss it on both success and
            // failure.
            http.post(HttpStatic.json_upfile, ajaxParams, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    PRogDialog.showProgressDialog(context, "加载中...");
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    Toast.makeText(context, "文件上传成功", Toast.LENGTH_SHORT).show();
                    PRogDialog.ProgressDialogDismiss();
                    // Stores the same expression setCount displays, built from money and
                    // money_saise as the last setCount left them.
                    MyApplication.myshaShareprefence.saveget_all_money_file(String.valueOf(MathUtils.mul(money + money_saise, 1, 2)));
                    startActivity(new Intent(context, HomeActivity.class));


                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {

                    Toast.makeText(context, "您的网络异常，情监测您的网络", Toast.LENGTH_LONG).show();
                    PRogDialog.ProgressDialogDismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void setCount() {
        // Counts come from the counter text and prices from the intent strings; ParseUtils is
        // passed 0 as the second argument for counts and 1 for prices.
        double size= ParseUtils.ParseToFloat(heibai_text.getText().toString(),0);
        double p=ParseUtils.ParseToFloat(price,1);
        double size_saise= ParseUtils.ParseToFloat(caise_text.getText().toString(), 0);
        double p_saise=ParseUtils.ParseToFloat(seise_price,1);
         // Kept in fields, not locals, so postFile can store the total without recounting.
         money = MathUtils.mul(size, p, 2);
         money_saise = MathUtils.mul(size_saise, p_saise,2);

        duc_all_pay.setText("¥"+String.valueOf(MathUtils.mul(money + money_saise, 1, 2)));

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Nothing is deleted unless the user confirms in the dialog, whose onYesClick does the
        // work.
        new AffirmDialog(context, "是否删除文件？", R.style.MyDialog) {

            @Override
            protected void onYesClick() {


                UpFileBean upFileBean = picPathList.get(position);

                // A server entry is removed from the list only after the delete request answers
                // "1"; the position captured at click time is used for both the request and the
                // removal.
                if (upFileBean.type==1) {
                    FinalHttp http = new FinalHttp();
                    try {
                        http.get(HttpStatic.json_delfile(MyApplication.myshaShareprefence.readUid(), picPathList.get(position).getId()), new AjaxCallBack<String>() {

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
                                        ToastUtils.show(context, "删除成功");
                                        picPathList.remove(position);
                                        adapter.notifyDataSetChanged();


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
                }else{

                    // List.remove(int) returns the removed bean, and passing it to
                    // picPathList_ben.remove drops the same bean from the upload set, so a deleted
                    // local file is not sent.
                    picPathList_ben.remove(picPathList.remove(position));
                    adapter.notifyDataSetChanged();

                }


            }
        }.show();
    }


}
