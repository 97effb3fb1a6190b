/*
 * Tracks at most one progress dialog in a static field, so any dismiss closes whichever dialog was
 * shown last. Also holds simple alert helpers.
 */
package com.pelsalix.trucker.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class Utils {
	private static ProgressDialog progressDialog;

	public static boolean isNetworkAvailable(Context context) {
		return NetAide.isNetworkAvailable(context);
	}

	public static void showProgressDialog(Context context, int titleId, int messageId) {
		// Closes the previous dialog first so that none is left open without a reference.
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(context, context.getString(titleId), context.getString(messageId));
	}

	/** 可在任意线程调用：Dialog 会把关闭转到它自己的线程 */
	public static void dismissProgressDialog() {
		ProgressDialog pd = progressDialog;
		// Clearing the field before dismissing makes a second call do nothing.
		progressDialog = null;
		if (pd != null) {
			pd.dismiss();
		}
	}

	/** 提示对话框，一个确定按钮 */
	public static void showDialog(Context context, String message, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	public static void showDialog2(Context context, String message, String title) {
		showDialog(context, message, title);
	}
}
