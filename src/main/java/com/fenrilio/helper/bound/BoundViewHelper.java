package com.fenrilio.helper.bound;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

public class BoundViewHelper {

	/**
	 * Sets each View field of the holder to the view under root whose id name is the field name.
	 */
	public static View boundView(Object holder, View root) {
		Context context = root.getContext();
		for (Field field : holder.getClass().getDeclaredFields()) {
			if (View.class.isAssignableFrom(field.getType())) {
				int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
				field.setAccessible(true);
				try {
					field.set(holder, root.findViewById(id));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return root;
	}
}
