package com.framework.network;

/**
 * A failed request: the HTTP status code (or -1 when no reply came) and a description.
 */
public class HttpError {

	/**
	 * -1 when no status was received; message is then the exception text.
	 */
	public final int code;
	public final String message;

	public HttpError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return "HttpError " + code + ": " + message;
	}
}
