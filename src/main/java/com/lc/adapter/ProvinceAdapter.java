/*
 * Shows any list of Province or its subclasses, such as CityBean, one row each with its dataname.
 */
package com.lc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fenrilio.helper.view.speedy.SpeedyAdapter;
import com.lc.app.MyApplication;
import com.lc.bean.Province;
import com.lc.longyin.R;

import java.util.Collections;
import java.util.List;

/**
 * 省、市、学校、公寓、时间的选择列表：显示名称 dataname
 */
public class ProvinceAdapter extends SpeedyAdapter<ProvinceAdapter.ViewHolder, Province> {

	public ProvinceAdapter(Context context, List<? extends Province> list) {
		// Collections.unmodifiableList turns the List<? extends Province> into a read-only
		// List<Province> view without copying, so later changes the caller makes to its list still
		// show.
		super(context, MyApplication.ScaleScreenHelper, R.layout.change_address_list_item, Collections.unmodifiableList(list));
	}

	@Override
	public ViewHolder createHolder() {
		return new ViewHolder();
	}

	@Override
	public void loadView(ViewHolder holder, Province item) {
		holder.province_activity_item_textview_text.setText(item.getDataname());
	}

	static class ViewHolder {
		private TextView province_activity_item_textview_text;
	}

}
