package com.fenrilio.helper.rebound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrilio.helper.rebound.simple.Rebound;
import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.SignHelper;
import com.fenrilio.helper.sign.SignValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebound views are hidden by addRebound and revealed one by one in play(), in the order they were
 * added.
 */
@SuppressLint("HandlerLeak")
@Sign(SignValue.value)
public class ReboundList {
	private List<Rebound>	rebounds	= new ArrayList<Rebound>();
	private Context			context;

	public ReboundList(Context context) {
		this.context = context;
	}

	/**
	 * The view stays hidden and the spring sits at 1 until play() drives it to 0.
	 */
	public void addRebound(Rebound rebound) {
		rebound.view.setVisibility(View.INVISIBLE);
		rebound.spring.setCurrentValue(1);
		rebounds.add(rebound);
	}

	public void play() {
		// Nothing plays unless the sign check passes. The first rebound starts after 200 ms, and
		// each next one follows 100 ms later, with the list index passed as msg.what.
		if (SignHelper.sign(context, this)) new Handler() {
			// The size is captured once, and this batch is removed after the last step, so each
			// batch plays only once and a rebound added meanwhile waits for the next play().
			private int	size	= rebounds.size();

			@Override
			public void handleMessage(Message msg) {
				try {
					Rebound rebound = rebounds.get(msg.what);
					rebound.setEndValue(0);
					rebound.view.setVisibility(View.VISIBLE);
					if (msg.what < size - 1) {
						sendEmptyMessageDelayed(msg.what + 1, 100L);
					} else rebounds.subList(0, size).clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.sendEmptyMessageDelayed(0, 200L);
	}
}
