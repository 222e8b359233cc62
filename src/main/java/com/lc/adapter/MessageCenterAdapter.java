/*
 * Fills one message-center row per item: SpeedyAdapter inflates item_message_center, createHolder
 * gives it an empty holder, and loadView writes the title and posttime.
 */
package com.lc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fenrilio.helper.view.speedy.SpeedyAdapter;
import com.lc.app.MyApplication;
import com.lc.bean.MessageCenterBeen;
import com.lc.longyin.R;

import java.util.List;

/**
 * 消息中心的消息：标题和时间
 */
public class MessageCenterAdapter extends SpeedyAdapter<MessageCenterAdapter.ViewHolder, MessageCenterBeen> {

	public MessageCenterAdapter(Context context, List<MessageCenterBeen> list) {
		super(context, MyApplication.ScaleScreenHelper, R.layout.item_message_center, list);
	}

	@Override
	public ViewHolder createHolder() {
		return new ViewHolder();
	}

	@Override
	public void loadView(ViewHolder holder, MessageCenterBeen item) {
		holder.item_message_title.setText(item.title);
		holder.item_message_time.setText(item.posttime);
	}

	static class ViewHolder {
		/**
		 * The field names match the view ids in the row layout, and SpeedyAdapter binds them by
		 * that name.
		 */
		private TextView item_message_title, item_message_time;
	}

}
