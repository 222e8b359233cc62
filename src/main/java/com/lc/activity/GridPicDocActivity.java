/*
 * Screen for picking photos to print for one library entry. It loads the photos the user has
 * already uploaded for that entry, lets the user add more from the camera or album, and lets the
 * user delete entries or change copy counts through the adapter. It also shows the running total
 * price. All of this works on the shared picPathList, which backs the grid, the total and the
 * upload, so each change to it is followed by notifyDataSetChanged and all_monry. Server photos
 * are marked type 1 and new local photos type 2. That flag decides where the upload reads each
 * image from. Pressing next sends the copy counts and every image as one multipart post, started
 * from a background thread.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.adapter.AddPicAdapter;
import com.lc.app.MyApplication;
import com.lc.bean.AddPicBean;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;
import com.lc.utils.MathUtils;
import com.lc.utils.MyGridView;
import com.lc.utils.PRogDialog;
import com.lc.utils.SelectPicPopupWindow;
import com.fenrilio.helper.activity.AppPictureActivity;

import dialog.AffirmDialog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * grid 图片上传界面
 */
public class GridPicDocActivity extends AppPictureActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds the activity itself so that anonymous callbacks, where "this" means the callback, can
     * still pass a Context.
     */
    private Context context = this;
    private LinearLayout pic_linearlayout_left;
    private TextView pic_top_title, pic_top_right;
    private android.widget.Button pic_next_btn;
    private TextView yun_wenxi_tishi;
    private MyGridView pic_add_grid;
    /**
     * The one list behind the grid; each bean keeps its copy count csnum and per_price as strings,
     * which all_monry parses as doubles.
     */
    private ArrayList<AddPicBean> picPathList = new ArrayList<AddPicBean>();
    private AddPicAdapter adapter;
    /**
     * str_id names the library entry and is sent with both the photo fetch and the upload.
     */
    private String str_id, str_yun_arr, str_phone;//云文库ID
    //产品单价
    private String price_per;
    private TextView pic_per_price;//每张
    private TextView pic_all_money;//所有

    /**
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_picdoc_activity);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // Scales the whole inflated view tree through the app-wide helper before any view is
        // looked up.
        MyApplication.ScaleScreenHelper.loadView(decorView);
        // initView must run before getdate, because the fetch callback writes to adapter and
        // pic_all_money.
        initView();
        initLis();
        getdate();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The salesprice extra is parsed here into unitPrice and also copied as text into every
        // bean's per_price; a missing or non-numeric extra makes parseDouble throw.
        price_per = getIntent().getStringExtra("salesprice");
        unitPrice = Double.parseDouble(price_per);
        str_id = getIntent().getStringExtra("str_id");
        pic_top_title = (TextView) findViewById(R.id.pic_top_title);
        pic_top_title.setText(getIntent().getStringExtra("str_title"));
        pic_linearlayout_left = (LinearLayout) findViewById(R.id.pic_linearlayout_left);
        pic_add_grid = (MyGridView) findViewById(R.id.pic_add_grid);
        // Both adapter hooks fire when a photo's copy count changes, and each simply recomputes
        // the total from the list.
        adapter = new AddPicAdapter(context, picPathList) {
            @Override
            public void onSelectJiaChange() {
                all_monry();
            }

            @Override
            public void onSelectJianChange() {
                all_monry();
            }
        };
        pic_add_grid.setAdapter(adapter);
        pic_top_right = (TextView) findViewById(R.id.pic_top_right);
        pic_next_btn = (android.widget.Button) findViewById(R.id.pic_next_btn);
        yun_wenxi_tishi = (TextView) findViewById(R.id.yun_wenxi_tishi);
        yun_wenxi_tishi.setText(getIntent().getStringExtra("description"));
        pic_per_price = (TextView) findViewById(R.id.pic_per_price);
        pic_per_price.setText(getIntent().getStringExtra("salesprice"));
        pic_all_money = (TextView) findViewById(R.id.pic_all_money);
    }

    private void initLis() {
        pic_linearlayout_left.setOnClickListener(this);
        pic_top_right.setOnClickListener(this);
        pic_next_btn.setOnClickListener(this);
        pic_add_grid.setOnItemClickListener(this);
    }

    /**
     * 我的图库
     */
    private void getdate() {
        // The URL is built once here only for logging; building it can throw
        // UnsupportedEncodingException, so it has its own catch, separate from the request below.
        try {
            Log.d("xzw", "+++" + HttpStatic.get_json_myphoto(MyApplication.myshaShareprefence.readUid(), str_id));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        try {
            fh.get(HttpStatic.get_json_myphoto(MyApplication.myshaShareprefence.readUid(), str_id), new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(t);
                        // Only message "1" adds photos; any other reply leaves the list unchanged
                        // and shows nothing to the user.
                        if (jsonObject.optString("message").equals("1")) {
                            JSONArray bannerjsonArray = jsonObject.optJSONArray("photo");
                            for (int i = 0; i < bannerjsonArray.length(); i++) {
                                JSONObject object = bannerjsonArray.optJSONObject(i);
                                AddPicBean bannerBean = new AddPicBean();
                                bannerBean.id = object.optString("id");//图片ID
                                bannerBean.target_path = object.optString("target_path");//图片地址
                                bannerBean.csnum = object.optString("csnum");//打印份数
                                // The price comes from the intent, defaulting to "0", not from the
                                // server reply.
                                bannerBean.per_price = getIntent().getExtras().getString("salesprice", "0");//每张价格
                                bannerBean.filename = object.optString("filename");//名字
                                // Type 1 tells getPostPicdate to resolve the file through
                                // UtilAsyncBitmap from the remote URL instead of using target_path
                                // directly.
                                bannerBean.type = 1;
                                picPathList.add(bannerBean);
                            }
                            // sum is never changed in this class, so this writes 0.0; all_monry
                            // two lines below replaces it with the real total.
                            pic_all_money.setText("" + (sum * unitPrice));
                            adapter.notifyDataSetChanged();
                            // For example, two photos with csnum "2" and "3" at per_price "0.5"
                            // give (2 + 3) × 0.5 = 2.5.
                            all_monry();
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
        switch (v.getId()) {
            case R.id.pic_linearlayout_left:
                finish();
                break;
            case R.id.pic_top_right:
                // The popup receives itemsOnClick, so its camera and album buttons route back into
                // this activity.
                menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
                menuWindow.showAtLocation(pic_top_right, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.pic_next_btn:
                // The upload runs on a new thread, so path lookup and opening file streams happen
                // off the main thread.
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        getPostPicdate();
                    }
                }.start();
                break;
        }
    }

    /**
     * 图片上传
     */
    private void getPostPicdate() {
        // The outer catch swallows every exception. With an empty list, name_str is "" and
        // substring(0, -1) throws, so nothing is posted and no message is shown.
        try {
            FinalHttp fh = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("uid", MyApplication.myshaShareprefence.readUid());
            params.put("gid", getIntent().getStringExtra("str_id"));
            params.put("picnum", picPathList.size() + "");
            // Copy counts are joined in list order. For example, csnum "1" and "3" give "1, 3, ".
            // Dropping the last character then leaves "1, 3,".
            String name_str = "";
            for (int i = 0; i < picPathList.size(); i++) {
                AddPicBean bean = picPathList.get(i);
                name_str += bean.csnum + ", ";
            }
            // str_yun_arr keeps the joined string before the last character is removed.
            str_yun_arr = name_str;
            name_str = name_str.substring(0, name_str.length() - 1);
            Log.d("nums", "++++++" + name_str);
            params.put("nums", name_str + "");
            String path;
            // Files go in as picarr1 to picarrN in list order, the same order as the counts in
            // nums.
            for (int i = 0; i < picPathList.size(); i++) {
                try {
                    AddPicBean addPicBean = picPathList.get(i);
                    if (addPicBean.type == 1) {
                        path = MyApplication.UtilAsyncBitmap.getImagePath(HttpStatic.picurl + addPicBean.getTarget_path());
                    } else {
                        path = addPicBean.getTarget_path();
                    }
                    Log.d("path", "++++++" + path);
                    params.put("picarr" + (i + 1) + "", new FileInputStream(path));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // One missing file ends the whole upload; no request is sent and the user sees
                    // no message.
                    return;
                }
            }
            Log.d("链接", "++++++" + HttpStatic.get_json_upphoto + params);
            fh.post(HttpStatic.get_json_upphoto, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    // The progress dialog opened here is dismissed by both onSuccess and
                    // onFailure.
                    PRogDialog.showProgressDialog(context, "加载中");
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    Toast.makeText(context, "图片上传成功", Toast.LENGTH_SHORT).show();
                    PRogDialog.ProgressDialogDismiss();
                    // HomeActivity is started without finishing this screen.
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

    @Override
    protected String getCameraAbsolutePath() {
        // The base class uses this external storage root as the folder for camera output.
        return Environment.getExternalStorageDirectory().getPath();
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // The base class calls this after a camera shot or album pick. A new photo starts at one
        // copy and is type 2, so its local path is uploaded as is.
        AddPicBean addPicBean = new AddPicBean();
        addPicBean.setTarget_path(photoPath);
        addPicBean.csnum = "1";
        addPicBean.per_price = getIntent().getExtras().getString("salesprice", "0");
        addPicBean.type = 2;
        str_phone = photoPath;
        picPathList.add(addPicBean);
        adapter.notifyDataSetChanged();
        all_monry();
    }

    // 为弹出框设置监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    startCamera(null);
                    break;
                case R.id.btn_pick_photo:
                    startAlbum(null);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A new popup is built on each top-right tap; itemsOnClick dereferences this field, so it only
     * works after the popup has been shown.
     */
    private SelectPicPopupWindow menuWindow;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The adapter is switched to type "2" and redrawn on any tap, before the user answers the
        // dialog.
        adapter.type = "2";
        adapter.notifyDataSetChanged();
        new AffirmDialog(context, "是否删除照片？", R.style.MyDialog) {

            @Override
            protected void onYesClick() {
                // Removal uses the position captured when the item was tapped.
                picPathList.remove(position);
                all_monry();
                adapter.notifyDataSetChanged();
            }
        }.show();
    }

    /**
     * 底下总计钱数
     */
    private void all_monry() {
        // Sums csnum × per_price over every bean. A non-numeric string makes Double.valueOf throw,
        // and nothing here catches it. The sum goes through MathUtils.mul with factor 1 and
        // argument 2 before display.
        double money = 0;
        for (int i = 0; i < picPathList.size(); i++) {
            AddPicBean addPicBean = picPathList.get(i);
            money += Double.valueOf(addPicBean.csnum) * Double.valueOf(addPicBean.per_price);
        }
        pic_all_money.setText("" + MathUtils.mul(money, 1, 2));
    }

    /**
     * unitPrice is set in initView and read only together with sum in the fetch callback.
     */
    double unitPrice;
    double sum = 0;
}
