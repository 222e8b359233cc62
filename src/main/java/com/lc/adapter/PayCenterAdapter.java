package com.lc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.app.MyApplication;
import com.lc.bean.PayGoodsBean;
import com.lc.longyin.R;

import java.util.List;

/**
 * 结算中心的商品：名称和数量
 */
public class PayCenterAdapter extends BaseAdapter {

	private List<PayGoodsBean> list;

	private Context context;

	public PayCenterAdapter(Context context, List<PayGoodsBean> list) {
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
					R.layout.item_pay_center, null);
			holder = new ViewHolder();
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			holder.item_pay_doc = (TextView) convertView.findViewById(R.id.item_pay_doc);
			holder.item_pay_doc_num = (TextView) convertView.findViewById(R.id.item_pay_doc_num);
			convertView.setTag(holder); // 缓存
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出以缓存的
		}

		holder.item_pay_doc.setText(list.get(position).goodstitle);
		holder.item_pay_doc_num.setText(list.get(position).totnum);

		return convertView;
	}

	class ViewHolder {
		private TextView item_pay_doc, item_pay_doc_num;
	}

}
