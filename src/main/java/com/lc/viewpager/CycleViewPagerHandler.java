/*
 * Android Handler that only stores the context given to its constructor and overrides no message
 * handling.
 */
package com.lc.viewpager;

import android.content.Context;
import android.os.Handler;

/**
 * 循环滚动控件的Handler
 *
 */
public class  CycleViewPagerHandler extends Handler
{

	Context context;

	public CycleViewPagerHandler(Context context)
	{
		this.context = context;
	}
}
