package com.framework.network;

/**
 * Callback of AsyncHttpTask, called once on the UI thread. Every caller asks for the raw reply
 * body (String.class).
 */
public abstract class HttpHandler<T> {

	/**
	 * key and clazz are not stored; onFinish gets the raw body.
	 */
	public HttpHandler(String key, Class<T> clazz) {
	}

	/**
	 * @param data the reply body, or null when error is set
	 * @param error null on success
	 */
	public abstract void onFinish(T data, HttpError error);
}
