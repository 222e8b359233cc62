/*
 * Lists cities exactly like provinces, since CityBean adds nothing to Province.
 */
package com.lc.adapter;

import android.content.Context;

import com.lc.bean.CityBean;

import java.util.List;

/**
 * 市的选择列表：显示名称 dataname，与省的列表相同
 */
public class CityAdapter extends ProvinceAdapter {

	public CityAdapter(Context context, List<CityBean> list) {
		super(context, list);
	}

}
