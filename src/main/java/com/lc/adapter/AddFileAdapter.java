package com.lc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fenrilio.helper.view.speedy.SpeedyAdapter;
import com.lc.app.MyApplication;
import com.lc.bean.UpFileBean;
import com.lc.longyin.R;

import java.util.List;

/**
 * 要上传的文件：文件名
 */
public class AddFileAdapter extends SpeedyAdapter<AddFileAdapter.ViewHolder, UpFileBean> {

	public AddFileAdapter(Context context, List<UpFileBean> list) {
		super(context, MyApplication.ScaleScreenHelper, R.layout.item_add_file, list);
	}

	@Override
	public ViewHolder createHolder() {
		return new ViewHolder();
	}

	@Override
	public void loadView(ViewHolder holder, UpFileBean item) {
		// A file from the server shows the last part of its path; a picked file, the name that it is uploaded under.
		String file = item.getFile();
		holder.file_name.setText(item.type == 1 ? file.substring(file.lastIndexOf('/') + 1) : item.getPickedName());
	}

	static class ViewHolder {
		private TextView file_name;
	}

}
