/*
 * Shows the amount to pay, passed in as the "totprice" extra, next to the account balance fetched
 * from the server, and pays the order from that balance when the button is pressed. onCreate binds
 * the views, attaches the click listener, then starts the balance request; the balance view is
 * filled only when the reply's message is "1". A click disables the button and sends the stored
 * uid, the "totprice" extra and the "ordernum" extra to the payment endpoint. A "1" or "2" reply
 * writes "0" to two stored money values and opens HomeActivity; a network failure re-enables the
 * button so the user can try again.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.app.AppManager;
import com.lc.app.MyApplication;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class TijiaoPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so the anonymous callbacks can pass it to Toast and Intent.
     */
    private Context context = this;
    private TextView tijiao_pay;
    private Button tijiao_btn;
    private TextView yue_all;
    private String orderid;
    private String order_idStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tijiao_pay_activity);

        initView();
        initLis();
        getdate();

    }

    private void initView() {
        bindExit();
        setHeadName("提交付款");
        tijiao_pay = (TextView) findViewById(R.id.tijiao_pay);
        tijiao_btn = (Button) findViewById(R.id.tijiao_btn);
        yue_all = (TextView) findViewById(R.id.yue_all);
        // getToPay reads this same extra as the amount, so the figure shown here is the figure
        // sent.
        tijiao_pay.setText(getIntent().getStringExtra("totprice"));
        Log.d("totprice", "++++++++++++++++++++++++++" + getIntent().getStringExtra("totprice"));
    }

    private void initLis() {
        tijiao_btn.setOnClickListener(this);
    }

    private void getdate() {

        try {
            Log.d("xzw", "+++" + HttpStatic.json_yue(MyApplication.myshaShareprefence.readUid()));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        FinalHttp http = new FinalHttp();


        try {
            http.get(HttpStatic.json_yue(MyApplication.myshaShareprefence.readUid()), new AjaxCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // end() is reached on every exit from this request: after parsing, after a
                    // JSONException, and in onFailure, where start() was never called.
                    start();
                    try {

                        JSONObject jsonObject = new JSONObject(t);
                        // Any other message leaves the balance view with its layout text.
                        if (jsonObject.optString("message").equals("1")) {
                            String str_money = jsonObject.optString("money");
                            yue_all.setText("¥" + str_money);

                        }

                        end();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        end();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                    end();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tijiao_btn:

                // The button stays disabled until onFailure re-enables it or a "1"/"2" reply
                // closes the screen; any other message, or a body that is not JSON, leaves it
                // disabled.
                tijiao_btn.setEnabled(false);
                // Produces a new 10-character code on each click, for example "a7Qk20Bx9m".
                orderid = getCharAndNumr(10);
                order_idStr = String.valueOf(orderid);
                getToPay();


                break;
        }
    }

    private void getToPay() {

        try {
            Log.d("xzw", "+++" + HttpStatic.json_zhanghupay(MyApplication.myshaShareprefence.readUid(), getIntent().getStringExtra("totprice"),getIntent().getStringExtra("ordernum")));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        FinalHttp http = new FinalHttp();

        try {
            http.get(HttpStatic.json_zhanghupay(MyApplication.myshaShareprefence.readUid(), getIntent().getStringExtra("totprice"),getIntent().getStringExtra("ordernum")), new AjaxCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    //1支付成功 2没余额拉
                    try {

                        JSONObject jsonObject = new JSONObject(t);
                        // Both outcomes write "0" to the two money preferences, including the file
                        // total that UpdateFileActivitiy shows when it opens, then leave this
                        // screen for HomeActivity.
                        if (jsonObject.optString("message").equals("1")) {

                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            MyApplication.myshaShareprefence.saveget_all_money_file("0");
                            MyApplication.myshaShareprefence.saveget_all_money_yun("0");
                            startActivity(new Intent(context, HomeActivity.class));
                            finish();


                        } else if (jsonObject.optString("message").equals("2")) {
                            Toast.makeText(context, "支付失败,余额不足", Toast.LENGTH_SHORT).show();
                            MyApplication.myshaShareprefence.saveget_all_money_file("0");
                            MyApplication.myshaShareprefence.saveget_all_money_yun("0");
                            startActivity(new Intent(context,HomeActivity.class));
                            // Only the "2" path also calls AppManager's finishActivity for this
                            // class before finish().
                            AppManager.getAppManager().finishActivity(TijiaoPayActivity.class);
                            finish();


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                    tijiao_btn.setEnabled(true);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a random string of letters and digits: at each position it picks a letter or a digit
     * with even odds, and for a letter picks upper or lower case with even odds.
     */
    public String getCharAndNumr(int length) {

        String val = "";
        Random random = new Random();

        for (int i = 0; i < length; i++) {

            // charOrNum is always "char" or "num", so exactly one branch runs on each pass and the
            // result has exactly length characters; a length of 0 or below returns "".
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num"; // 输出字母还是数字

            if ("char".equalsIgnoreCase(charOrNum)) { // 字符串
                // 65 and 97 are the ASCII codes of 'A' and 'a', and adding 0 to 25 gives one
                // letter: 97 + 3 gives 'd'.
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; // 取得大写字母还是小写字母
                val += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) { // 数字
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }
}
