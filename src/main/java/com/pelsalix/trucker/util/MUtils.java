/*
 * Thin helpers for toasts and for starting activities by class, plus a progress dialog pair that
 * goes through Utils and so shares its single dialog.
 */
package com.pelsalix.trucker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pelsalix.trucker.R;

public class MUtils {
	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void startActivity(Context context, Class<?> cls, Bundle extras) {
		// The bundle's entries become the intent's extras, which the started activity reads with
		// getStringExtra.
		context.startActivity(new Intent(context, cls).putExtras(extras));
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	public static void showPd(Context context) {
		// Shows the same dialog as Utils.showProgressDialog, with the submitting-data message.
		Utils.showProgressDialog(context, R.string.please_wait, R.string.submit_data);
	}

	public static void dismissProgressDialog() {
		Utils.dismissProgressDialog();
	}
}
