package com.lc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.app.MyApplication;
import com.lc.bean.MessageCenterBeen;
import com.lc.longyin.R;

import java.util.List;

/**
 * 消息中心的消息：标题和时间
 */
public class MessageCenterAdapter extends BaseAdapter {

	private List<MessageCenterBeen> list;

	private Context context;

	public MessageCenterAdapter(Context context, List<MessageCenterBeen> list) {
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
					R.layout.item_message_center, null);
			holder = new ViewHolder();
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			holder.item_message_title = (TextView) convertView.findViewById(R.id.item_message_title);
			holder.item_message_time = (TextView) convertView.findViewById(R.id.item_message_time);
			convertView.setTag(holder); // 缓存
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出以缓存的
		}

		holder.item_message_title.setText(list.get(position).title);
		holder.item_message_time.setText(list.get(position).posttime);

		return convertView;
	}

	class ViewHolder {
		private TextView item_message_title, item_message_time;
	}

}
