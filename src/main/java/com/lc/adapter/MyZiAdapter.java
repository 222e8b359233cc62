package com.lc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.app.MyApplication;
import com.lc.bean.ZiPrintBean;
import com.lc.longyin.R;

import java.util.List;

/**
 * 一个订单里的商品：名称和文件名；点击交给 onItemClick
 */
public abstract class MyZiAdapter extends BaseAdapter {

	private List<ZiPrintBean> list;

	private Context context;

	public MyZiAdapter(Context context, List<ZiPrintBean> list) {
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
					R.layout.item_my_printbeen_center, null);
			holder = new ViewHolder();
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			holder.item_print_doc = (TextView) convertView.findViewById(R.id.item_print_doc);
			holder.item_print_detial = (TextView) convertView.findViewById(R.id.item_print_detial);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick();
				}
			});
			convertView.setTag(holder); // 缓存
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出以缓存的
		}

		holder.item_print_doc.setText(list.get(position).goodstitle);
		holder.item_print_detial.setText(list.get(position).filename);

		return convertView;
	}

	class ViewHolder {
		private TextView item_print_doc, item_print_detial;
	}

	protected abstract void onItemClick();

}
