package com.framework.network;

import android.os.Handler;
import android.os.Looper;

import com.cat.fish.data.cache.AppDataCache;
import com.framework.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Form POST requests (application/x-www-form-urlencoded, UTF-8) on a background thread. The stored
 * session id is added as form field "sessionId". The handler gets the reply body, or an HttpError
 * for a transport failure or a non-2xx status, on the UI thread.
 */
public class AsyncHttpTask {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * Each concurrent request gets a thread, with no upper limit; daemon threads do not keep the
	 * process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsyncHttpTask");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * The three flags are kept for the callers' signature (they all pass false, false, true); they
	 * do not change the request. Null params send no fields (SearchHotActivity has neither a url nor
	 * params, and gets the failure).
	 */
	public static <T> void post(final String url, Hashtable<String, Object> params,
			final HttpHandler<T> handler, boolean flag1, boolean flag2, boolean flag3) {
		// A copy, so adding sessionId leaves the caller's table unchanged. Hashtable takes no null
		// values, so a null in params throws here on the caller's thread.
		final Hashtable<String, Object> fields = params == null ? new Hashtable<String, Object>()
				: new Hashtable<String, Object>(params);
		// Read on the calling thread at call time; a session changed later does not affect this
		// request.
		String session = AppDataCache.getInstance().getUserSession();
		if (!StringUtil.isEmpty(session)) {
			fields.put("sessionId", session);
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpError error = null;
				try {
					HttpURLConnection connection = send(url, fields);
					try {
						int status = connection.getResponseCode();
						if (status >= 200 && status < 300) {
							// The reply is decoded as UTF-8 whatever charset the server declares.
							body = read(connection.getInputStream());
						} else {
							// The error body is not read; only status and reason phrase are kept.
							error = new HttpError(status, connection.getResponseMessage());
						}
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					// Covers a bad or null url, timeouts and I/O errors; the handler still gets
					// exactly one call.
					error = new HttpError(-1, e.toString());
				}
				final String data = body;
				final HttpError httpError = error;
				mainHandler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						// data is a String whatever T is.
						handler.onFinish((T) data, httpError);
					}
				});
			}
		});
	}

	private static HttpURLConnection send(String url, Hashtable<String, Object> fields) throws Exception {
		StringBuilder form = new StringBuilder();
		// Hashtable order is not defined, so the field order in the body varies.
		for (Map.Entry<String, Object> field : fields.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
		}
		byte[] content = form.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// 15 s to connect, then up to 30 s for each read.
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The body written must be exactly content.length bytes.
		connection.setFixedLengthStreamingMode(content.length);
		OutputStream out = connection.getOutputStream();
		out.write(content);
		out.close();
		return connection;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
