/*
 * Shows the recharge offers in a list. onCreate binds a SimpleAdapter to the shared list field,
 * then getdate requests the offers. The response callback appends one row per offer to that list
 * and asks the adapter to redraw, while a failed request only shows a network toast. The adapter
 * must exist before getdate runs, since the callback writes into the list the adapter reads.
 */
package com.lc.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lc.http.HttpStatic;
import com.lc.longyin.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值预览
 */
public class OnlinePayActivity extends BaseActivity {
    private Context context = this;
    private ListView my_listView;
    /**
     * The adapter keeps this same list object, so rows are added to it and it is never swapped for
     * a new list.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_pay_activity);
        bindExit();
        setHeadName(R.string.online_pay);
        my_listView = (ListView) findViewById(R.id.my_listView);
        // Each row's "money" text goes to online_money_num and its "zengsong" text goes to
        // online_give_money.
        adapter = new SimpleAdapter(context, list, R.layout.item_online_pay, new String[]{"money", "zengsong"},
                new int[]{R.id.online_money_num, R.id.online_give_money});
        my_listView.setAdapter(adapter);
        getdate();
    }

    private void getdate() {
        FinalHttp http = new FinalHttp();
        try {
            http.get(HttpStatic.update_pay(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        // Any message other than "1" leaves the list empty and shows nothing.
                        if (jsonObject.optString("message").equals("1")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                Map<String, String> map = new HashMap<String, String>();
                                // For money "100" and zengsong "20", the row reads 充值100元 and
                                // 送20元.
                                map.put("money", "充值" + object.optString("money") + "元");
                                map.put("zengsong", "送" + object.optString("zengsong") + "元");
                                list.add(map);
                            }
                            // Without this call, the list view would keep showing the rows it had
                            // before.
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
}
