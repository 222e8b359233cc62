package com.fenrilio.helper.rebound.simple;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.fenrilio.helper.util.UtilScreen;

/**
 * A spring that moves its view: at 1 the view is a screen height down, at 0 it is in place.
 */
public class Rebound {
	public View		view;
	public Spring	spring;

	public Rebound(final View view) {
		this.view = view;
		final int height = UtilScreen.screenSize(view.getContext())[1];
		spring = SpringSystem.create().createSpring().addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				view.setTranslationY((float) spring.getCurrentValue() * height);
			}
		});
	}

	public void setEndValue(double value) {
		spring.setEndValue(value);
	}
}
