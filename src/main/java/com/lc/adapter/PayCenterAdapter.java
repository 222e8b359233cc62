/*
 * Shows the goods to be paid for, one row each, with the goods title in item_pay_doc and the count
 * totnum in item_pay_doc_num.
 */
package com.lc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fenrilio.helper.view.speedy.SpeedyAdapter;
import com.lc.app.MyApplication;
import com.lc.bean.PayGoodsBean;
import com.lc.longyin.R;

import java.util.List;

/**
 * 结算中心的商品：名称和数量
 */
public class PayCenterAdapter extends SpeedyAdapter<PayCenterAdapter.ViewHolder, PayGoodsBean> {

	public PayCenterAdapter(Context context, List<PayGoodsBean> list) {
		super(context, MyApplication.ScaleScreenHelper, R.layout.item_pay_center, list);
	}

	@Override
	public ViewHolder createHolder() {
		return new ViewHolder();
	}

	@Override
	public void loadView(ViewHolder holder, PayGoodsBean item) {
		holder.item_pay_doc.setText(item.goodstitle);
		holder.item_pay_doc_num.setText(item.totnum);
	}

	static class ViewHolder {
		/**
		 * These are named after the row layout's view ids, which is how SpeedyAdapter fills them.
		 */
		private TextView item_pay_doc, item_pay_doc_num;
	}

}
