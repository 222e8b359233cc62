/*
 * Shows a list of strings, one per row, each in the item_input_yunlianjie TextView of the
 * item_update_yun layout, reusing rows through ViewHolder.
 */
package com.lc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.app.MyApplication;
import com.lc.longyin.R;

import java.util.List;

public class UpdateYunAdapter extends BaseAdapter {


    private Context context;

    /**
     * Public, so code holding the adapter can read or replace the backing list directly.
     */
    public List<String> updateyunbeanlist;


    public UpdateYunAdapter(Context context, List<String> lsit) {
        this.context = context;
        this.updateyunbeanlist = lsit;
    }

    @Override
    public int getCount() {
        return updateyunbeanlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the string at that position.
        return updateyunbeanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) { // 檢測緩衝
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_update_yun, null);
            // Scaling runs only when a row is first inflated.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);

            holder = new ViewHolder();


            holder.item_input_yunlianjie = (TextView) convertView.findViewById(R.id.item_input_yunlianjie);
            convertView.setTag(holder); // 缓存
        } else {
            holder = (ViewHolder) convertView.getTag(); // 取出以缓存的
        }


        // Set on every bind so a recycled row shows the string at its current position.
        holder.item_input_yunlianjie.setText(updateyunbeanlist.get(position));


        return convertView;
    }


    public class ViewHolder {

        public TextView item_input_yunlianjie;


    }


}
