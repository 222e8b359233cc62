package com.fenrilio.helper.scale;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.util.UtilScreen;

/**
 * Scales sizes given for a design screen width to the real screen width.
 */
public class ScaleScreenHelper {
	private int	screenWidth;
	private int	designWidth;

	public ScaleScreenHelper(Context context, int designWidth) {
		this.screenWidth = UtilScreen.screenSize(context)[0];
		this.designWidth = designWidth;
	}

	public int getWidthHeight(int size) {
		return size * screenWidth / designWidth;
	}

	/**
	 * Scales the layout sizes, margins, paddings and text sizes of the whole tree.
	 */
	public View loadView(ViewGroup group) {
		scale(group);
		return group;
	}

	/**
	 * Sets the scaled width and height; a side given as 0 is left as it is.
	 */
	public View loadViewWidthHeight(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (width > 0) params.width = getWidthHeight(width);
		if (height > 0) params.height = getWidthHeight(height);
		view.setLayoutParams(params);
		return view;
	}

	private void scale(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
			if (params.width > 0) params.width = getWidthHeight(params.width);
			if (params.height > 0) params.height = getWidthHeight(params.height);
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
				margin.setMargins(getWidthHeight(margin.leftMargin), getWidthHeight(margin.topMargin),
						getWidthHeight(margin.rightMargin), getWidthHeight(margin.bottomMargin));
			}
		}
		view.setPadding(getWidthHeight(view.getPaddingLeft()), getWidthHeight(view.getPaddingTop()),
				getWidthHeight(view.getPaddingRight()), getWidthHeight(view.getPaddingBottom()));
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * screenWidth / designWidth);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) scale(group.getChildAt(i));
		}
	}
}
