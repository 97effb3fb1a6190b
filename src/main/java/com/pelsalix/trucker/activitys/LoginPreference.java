/*
 * Reads and writes the driver's login data and vehicle type in the private "login" preferences
 * file, with one key per value.
 */
package com.pelsalix.trucker.activitys;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息：uid、设备号、登录状态（1 为已登录）、司机车型
 */
public class LoginPreference {
	private final SharedPreferences sp;

	private LoginPreference(Context context) {
		// Taking the application context means an instance never keeps an activity alive.
		sp = context.getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	/** SharedPreferences 自己缓存，每次取都读到最新值 */
	public static LoginPreference getInstance(Context context) {
		return new LoginPreference(context);
	}

	public String getUid() {
		return sp.getString("uid", "");
	}

	public String getDeviceID() {
		return sp.getString("deviceid", "");
	}

	public int getStatus() {
		return sp.getInt("status", 0);
	}

	public String getFType() {
		return sp.getString("ftype", "");
	}

	public String getSType() {
		return sp.getString("stype", "");
	}

	public void setType(String ftype, String stype) {
		// Both keys are written together in one synchronous commit.
		sp.edit().putString("ftype", ftype).putString("stype", stype).commit();
	}
}
