package com.lc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.app.MyApplication;
import com.lc.bean.UpFileBean;
import com.lc.longyin.R;

import java.util.List;

/**
 * 要上传的文件：文件名
 */
public class AddFileAdapter extends BaseAdapter {

	private List<UpFileBean> list;

	private Context context;

	public AddFileAdapter(Context context, List<UpFileBean> list) {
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
					R.layout.item_add_file, null);
			holder = new ViewHolder();
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			holder.file_name = (TextView) convertView.findViewById(R.id.file_name);
			convertView.setTag(holder); // 缓存
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出以缓存的
		}

		// Only the last part of the path or address is shown, for example "a.doc" for "/sdcard/a.doc".
		String file = list.get(position).getFile();
		holder.file_name.setText(file.substring(file.lastIndexOf('/') + 1));

		return convertView;
	}

	class ViewHolder {
		private TextView file_name;
	}

}
