/*
 * Binds a list of AddPicBean images to rows that each show a thumbnail, a print count with minus
 * and plus buttons, and a delete icon. getView reuses row views through ViewHolder, loads the
 * image from the server or from a local path depending on the bean's type, and rewires both
 * buttons so each click edits the bean's csnum and the count label together. After each edit it
 * calls the matching abstract hook so a subclass can react. The public type field decides whether
 * the delete icon is visible.
 */
package com.lc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.lc.app.MyApplication;
import com.lc.bean.AddPicBean;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AddPicAdapter extends BaseAdapter {
	
	/**
	 * Scratch holder for the count text read by the minus button; one field shared by every row's
	 * listener.
	 */
	String strHeibaicount;
	
	private List<AddPicBean> list = new ArrayList<AddPicBean>();
	
	private Context context;
	
	/**
	 * Only "1" shows the delete icon on rows; the default "2" and any other value hide it.
	 */
	public String type = "2";

	public AddPicAdapter(Context context, List<AddPicBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean.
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
					R.layout.item_add_pic, null);
			holder = new ViewHolder();
			// Scaling is applied once per inflated view; recycled views already carry it.
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			holder.pic_print = (ImageView) convertView.findViewById(R.id.pic_print);
			holder.pic_print_count = (TextView) convertView.findViewById(R.id.item_pic_print_count);
			
			holder.item_pic_jian = (ImageView) convertView.findViewById(R.id.item_pic_jian);
			holder.item_pic_jia = (ImageView) convertView.findViewById(R.id.item_pic_add);
			holder.item_pic_print_count = (TextView) convertView.findViewById(R.id.item_pic_print_count);
			holder.linar_delete = (ImageView) convertView.findViewById(R.id.linar_delete);
			convertView.setTag(holder); // 缓存
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出以缓存的
		}

		final ViewHolder finalHolder = holder;
		
		// Type 1 means a server path, so HttpStatic.picurl is prefixed; any other type passes
		// target_path alone to the SD-card loader.
		final AddPicBean goods = list.get(position);
		
		// 加載圖片
		if (goods.type == 1) {
			MyApplication.UtilAsyncBitmap.get(
							HttpStatic.picurl
									+ list.get(position).getTarget_path(),
							holder.pic_print);
		} else {
			MyApplication.UtilSDCardBitmap.get(list.get(position).getTarget_path(),
					holder.pic_print);

		}
		// Listeners are set on every bind so a recycled row acts on its current position. The
		// minus button refuses when csnum is already "0"; otherwise it parses the displayed count,
		// so "3" becomes "2" in both the label and csnum. The label must hold a plain integer or
		// parseInt throws NumberFormatException.
		holder.item_pic_jian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (list.get(position).csnum.equals("0")) {
					
					ToastUtils.show(context, "不能再少了");
					
				} else {
					strHeibaicount = finalHolder.item_pic_print_count.getText().toString().trim();
					int count = Integer.parseInt(strHeibaicount);
					
					if (count > 0) {
						finalHolder.item_pic_print_count.setText(list.get(position).csnum = (count-1)+"");
						
					} else {
						ToastUtils.show(context, "不能再少了");
					}
					// Runs whenever csnum was not "0", even when the displayed count was 0 and
					// nothing changed.
					onSelectJianChange();
				}
				
			}
		});
		
		// No upper limit: "5" becomes "6" in both label and csnum, then onSelectJiaChange runs.
		holder.item_pic_jia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strHeibaicount = finalHolder.item_pic_print_count.getText().toString().trim();
				int count = Integer.parseInt(strHeibaicount);
				
					finalHolder.item_pic_print_count.setText(list.get(position).csnum = (count+1)+"");
					onSelectJiaChange();
					
				
				
			}
		});
		// Overwrites the label with the bean's stored count, so a reused row never keeps the
		// previous item's number.
		holder.item_pic_print_count.setText(list.get(position).getCsnum());
		
		
		if (type.equals("1")) {
			holder.linar_delete.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space in the layout, unlike GONE.
			holder.linar_delete.setVisibility(View.INVISIBLE);
		}
		
		

		return convertView;
	}

	class ViewHolder {
		private ImageView pic_print;
		private TextView pic_print_count;
		private ImageView item_pic_jian,item_pic_jia;
		private TextView item_pic_print_count;
		
		private ImageView linar_delete;
		
	}

	/**
	 * Called after a plus click has stored the new count.
	 */
	protected abstract void onSelectJiaChange();
	/**
	 * Called after a minus click unless csnum was already "0".
	 */
	protected abstract void onSelectJianChange();
	
	
}
