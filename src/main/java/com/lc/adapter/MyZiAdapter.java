/*
 * Shows an order's goods, one row each with the goods title and file name, and makes a tap on any
 * row call the subclass's onItemClick.
 */
package com.lc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.view.speedy.SpeedyAdapter;
import com.lc.app.MyApplication;
import com.lc.bean.ZiPrintBean;
import com.lc.longyin.R;

import java.util.List;

/**
 * 一个订单里的商品：名称和文件名；点击交给 onItemClick
 */
public abstract class MyZiAdapter extends SpeedyAdapter<MyZiAdapter.ViewHolder, ZiPrintBean> {

	public MyZiAdapter(Context context, List<ZiPrintBean> list) {
		super(context, MyApplication.ScaleScreenHelper, R.layout.item_my_printbeen_center, list);
	}

	@Override
	public ViewHolder createHolder() {
		return new ViewHolder();
	}

	@Override
	public void loadView(ViewHolder holder, ZiPrintBean item) {
		holder.item_print_doc.setText(item.goodstitle);
		holder.item_print_detial.setText(item.filename);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Only a freshly inflated row gets the listener; a recycled row comes back as the same
		// view and keeps it, so no view collects a second one.
		if (convertView == null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick();
				}
			});
		}
		return view;
	}

	/**
	 * This gets no position, so every row leads to the same action.
	 */
	protected abstract void onItemClick();

	static class ViewHolder {
		private TextView item_print_doc, item_print_detial;
	}

}
