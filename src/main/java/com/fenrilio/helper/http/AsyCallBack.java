package com.fenrilio.helper.http;

/**
 * Receives the result of an AsyGet on the main thread.
 */
public abstract class AsyCallBack<T> {

	public abstract void onSuccess(T t);

	public void onFail() {
	}
}
