/*
 * Lists print orders, each row showing the order's time, number and status text, a delete button
 * and a nested list of its child items. getView binds a MyPrintCenterBeen per position, builds a
 * fresh MyZiAdapter for the row's MyListView from that order's zi_myPrintCenterBeens, and routes
 * both a child click and a row click to the abstract onItemClick with the order and its children.
 * The delete button sends a GET request for the order; when the reply's message is "1", the
 * adapter looks up a running MyPrintActivity through AppManager and calls its getdate to reload.
 */
package com.lc.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.activity.MyPrintActivity;
import com.lc.app.AppManager;
import com.lc.app.MyApplication;
import com.lc.bean.MyPrintCenterBeen;
import com.lc.bean.ZiPrintBean;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;
import com.lc.utils.MyListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyPrintAdapter extends BaseAdapter {

    private List<MyPrintCenterBeen> fu_myPrintBeens;
    private List<ZiPrintBean> zi_myPrintBeens;
    private Context context;
    private LayoutInflater inf;
    private MyZiAdapter my_zi_adapter;


    public MyPrintAdapter(Context context, List<MyPrintCenterBeen> fu_myPrintBeens, List<ZiPrintBean> zi_myPrintBeens, MyZiAdapter my_zi_adapter) {
        this.context = context;
        this.fu_myPrintBeens = fu_myPrintBeens;
        this.zi_myPrintBeens = new ArrayList<ZiPrintBean>();
        this.zi_myPrintBeens = zi_myPrintBeens;
        // Inflater is created once here and reused by every getView call.
        inf = LayoutInflater.from(this.context);
        this.my_zi_adapter=my_zi_adapter;

    }

    /*
     * 數據源的條數
     */
    @Override
    public int getCount() {
        return fu_myPrintBeens.size();
    }

    /*
     * 數據源某一象下
     */
    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the order bean itself.
        return fu_myPrintBeens.get(position);
    }

    /*
     * 數據下標
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 初始化view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inf.inflate(R.layout.item_my_printbeen, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
            holder.my_print_list_text = (TextView) convertView.findViewById(R.id.my_print_list_text);
            holder.my_listView = (MyListView) convertView.findViewById(R.id.my_listView);
            holder.print_type = (TextView) convertView.findViewById(R.id.print_type);
            holder.print_delete = (ImageView) convertView.findViewById(R.id.print_delete);

            holder.my_listView.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
          // Text fields are rebound on every call so recycled rows show the current order.
          holder.order_time.setText(fu_myPrintBeens.get(position).getPosttime());
          holder.print_type.setText(fu_myPrintBeens.get(position).getCheckinfo());
          holder.order_id.setText(fu_myPrintBeens.get(position).getOrdernum());
          // The delete button is hidden, while keeping its space, only when checkinfo equals this
          // exact status string; any other status shows it.
          if(fu_myPrintBeens.get(position).checkinfo.equals("待发货")){
              holder.print_delete.setVisibility(View.INVISIBLE);
          }else{
              holder.print_delete.setVisibility(View.VISIBLE);
          }
        Log.d("代发货",""+fu_myPrintBeens.get(position).checkinfo);
          // A new listener per bind captures the current position. json_delorder builds the
          // request URL from the stored uid and the order number and declares
          // UnsupportedEncodingException, so each call is wrapped; if the second call throws, only
          // the trace is printed and no request is sent.
          holder.print_delete.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  try {
                      // Logs the request URL before it is sent.
                      Log.d("xzw","+++"+ HttpStatic.json_delorder(MyApplication.myshaShareprefence.readUid(),fu_myPrintBeens.get(position).getOrdernum()));
                  } catch (UnsupportedEncodingException e) {
                      e.printStackTrace();
                  }
                  FinalHttp finalHttp = new FinalHttp();
                  try {
                  finalHttp.get(HttpStatic.json_delorder(MyApplication.myshaShareprefence.readUid(),fu_myPrintBeens.get(position).getOrdernum()), new AjaxCallBack<String>() {
                      @Override
                      public void onStart() {
                          super.onStart();
                      }

                      @Override
                      public void onSuccess(String t) {
                          super.onSuccess(t);
                          try {
                              JSONObject object = new JSONObject(t);
                              // Only a message of "1" triggers a reload; any other reply, or a
                              // body that is not JSON, changes nothing on screen.
                              if (object.optString("message").equals("1")) {
                                  //判断activity里有没有目标对象
                                  Activity mactivity = AppManager.getAppManager().getActivity(MyPrintActivity.class);
                                  // If AppManager holds no MyPrintActivity, nothing is refreshed.
                                  if (mactivity != null) {
                                      MyPrintActivity mainActivity = (MyPrintActivity) mactivity;
                                      //调用我自己的改数据的方法
                                      mainActivity.getdate();
                                  }
                              }
                          } catch (JSONException e) {
                              e.printStackTrace();
                          }
                      }

                      @Override
                      public void onFailure(Throwable t, int errorNo, String strMsg) {
                          super.onFailure(t, errorNo, strMsg);
                          // Any request failure shows a long toast asking the user to check the
                          // network.
                          Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                      }
                  });
                  } catch (UnsupportedEncodingException e) {
                      e.printStackTrace();
                  }
              }
          });
        // A new child adapter is created on each bind; its click hook passes the parent order and
        // its child list upward, the same as a click on the whole row.
        holder.my_listView.setAdapter(new MyZiAdapter(context,fu_myPrintBeens.get(position).zi_myPrintCenterBeens) {
            @Override
            protected void onItemClick() {
                MyPrintAdapter.this.onItemClick(fu_myPrintBeens.get(position),fu_myPrintBeens.get(position).zi_myPrintCenterBeens);

            }
        });
        // Resets the tag to the current position, since the one set at inflation goes stale once
        // the view is recycled.
        holder.my_listView.setTag(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPrintAdapter.this.onItemClick(fu_myPrintBeens.get(position),fu_myPrintBeens.get(position).zi_myPrintCenterBeens);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView my_print_list_text;
        public TextView order_id;
        private ImageView print_delete;
        public TextView print_type;
        public TextView order_time;
        private MyListView my_listView;
    }


    /**
     * Receives the clicked order and its child item list, from either a row click or a child
     * click.
     */
    protected abstract void onItemClick(MyPrintCenterBeen myPrintCenterBeen,List<ZiPrintBean> ziPrintBeen);
}
