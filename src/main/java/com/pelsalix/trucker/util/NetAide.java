/*
 * Network helpers used across the app: a shared four-thread pool for background work, a
 * connectivity check, keyboard hiding, and the blocking form POST that every DataService call goes
 * through. Requests always go to Global.URL, so changing that field redirects every call.
 */
package com.pelsalix.trucker.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelsalix.trucker.config.Global;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络助手：线程池、网络检查、键盘、表单请求
 */
public class NetAide {
	/**
	 * When four tasks are already running, further tasks wait in the pool's queue.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

	/** 请求参数，按放入顺序提交 */
	public static class HttpArgs extends LinkedHashMap<String, String> {
	}

	public static void execute(Runnable task) {
		POOL.execute(task);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and the lack of an active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void closeKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 以表单 POST 提交到 Global.URL，返回应答正文 */
	public static String getJSONByPara(HttpArgs args) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : args.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// A null value is sent as an empty field. Encoding turns {q: "a b", r: "&"} into
			// q=a+b&r=%26.
			String value = e.getValue() == null ? "" : e.getValue();
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(Global.URL).openConnection();
		try {
			// Connecting and reading each give up after 10 s with an IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// For an error status, HttpURLConnection throws here instead of returning the body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Also runs when a step throws, so the connection is released either way.
			conn.disconnect();
		}
	}
}
