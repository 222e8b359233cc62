/*
 * Shows goods as grid cells with a thumbnail, a title, a category background and either a count or
 * a no-count panel. getView reuses cells through ViewHolder and fills each one from the GoodsBean
 * at that position, loading the thumbnail from a server URL built by prefixing HttpStatic.picurl.
 */
package com.lc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.app.MyApplication;
import com.lc.bean.GoodsBean;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

	private List<GoodsBean> list = new ArrayList<GoodsBean>();

	private Context context;

	public GridAdapter(Context context, List<GoodsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean.
		return position;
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
					R.layout.item_grid_doc, null);
			holder = new ViewHolder();
			// Applied only when the cell is first inflated.
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			holder.doc_img = (ImageView) convertView.findViewById(R.id.home_doc_img);
			holder.doc_title = (TextView) convertView.findViewById(R.id.doc_title);
			holder.doc_count = (TextView) convertView.findViewById(R.id.doc_count);
			holder.home_doc_bg = (ImageView) convertView.findViewById(R.id.home_doc_bg);
			holder.linear_have_no_num = (LinearLayout) convertView.findViewById(R.id.linear_have_no_num);
			convertView.setTag(holder); // 缓存
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出以缓存的
		}
		
		// A num of exactly "0" shows the no-count panel and removes the count label with GONE so
		// it takes no space; any other string, such as "12", is shown as the count text.
		if (list.get(position).num.equals("0")) {
			holder.linear_have_no_num.setVisibility(View.VISIBLE);
			holder.doc_count.setVisibility(View.GONE);
		} else {
			holder.linear_have_no_num.setVisibility(View.GONE);
			holder.doc_count.setVisibility(View.VISIBLE);
			holder.doc_count.setText(list.get(position).num);
		}
		
		
		holder.doc_title.setText(list.get(position).title);
		
		final GoodsBean goods = list.get(position);
		
		// Logs the full image URL under the doc_img tag.
		Log.d("doc_img", HttpStatic.picurl + list.get(position).picurl);
		
		// Only "file" and "photo" set a background resource here; any other goodstype makes no
		// call.
		if (goods.goodstype.equals("file")) {
			holder.home_doc_bg.setBackgroundResource(R.drawable.duo_grey);
		} else if (goods.goodstype.equals("photo")) {
			holder.home_doc_bg.setBackgroundResource(R.drawable.pic_blue);
		}
		
		// The app_bg mipmap is passed along with the URL and the target view.
		MyApplication.UtilAsyncBitmap.get(
				HttpStatic.picurl + list.get(position).picurl,
				holder.doc_img, R.mipmap.app_bg);


		return convertView;
	}

	class ViewHolder {
		private ImageView doc_img,home_doc_bg;
		
		private TextView doc_title;
		
		private TextView doc_count;
		
		private LinearLayout linear_have_no_num;
	}


}
