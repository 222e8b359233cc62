/*
 * Keeps one shared stack of live activities. Screens add themselves when created and remove
 * themselves when destroyed, as PictureHandlerActivity does, so other code can look one up or
 * finish them by exact class.
 */
package com.lc.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用的Activity栈管理
 */
public class AppManager {

	private static AppManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 取得栈中该类的Activity，没有时返回null
	 */
	public Activity getActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			// This is an exact class match, so a subclass instance is not found by its parent
			// class.
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 结束该类的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Loops over a copy, so removing from the stack inside the loop cannot break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}
}
