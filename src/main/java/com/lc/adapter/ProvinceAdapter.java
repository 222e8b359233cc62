package com.lc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.app.MyApplication;
import com.lc.bean.Province;
import com.lc.longyin.R;

import java.util.List;

/**
 * 省、市、学校、公寓、时间的选择列表：显示名称 dataname
 */
public class ProvinceAdapter extends BaseAdapter {

	private List<? extends Province> list;

	private Context context;

	public ProvinceAdapter(Context context, List<? extends Province> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
					R.layout.change_address_list_item, null);
			holder = new ViewHolder();
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			holder.province_activity_item_textview_text = (TextView) convertView.findViewById(R.id.province_activity_item_textview_text);
			convertView.setTag(holder); // 缓存
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出以缓存的
		}

		holder.province_activity_item_textview_text.setText(list.get(position).getDataname());

		return convertView;
	}

	class ViewHolder {
		private TextView province_activity_item_textview_text;
	}

}
