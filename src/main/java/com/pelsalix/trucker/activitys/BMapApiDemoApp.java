/*
 * Starts the map engine with a key and an error listener when the process starts, then copies the
 * device position into Global.map_lat and Global.map_lng. Map screens cast getApplication() to
 * this class and hand mBMapMan to their map and search objects, so the manager built in onCreate
 * is shared by all of them.
 */
package com.pelsalix.trucker.activitys;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.pelsalix.trucker.config.Global;

/**
 * 应用：初始化地图管理器，并把设备位置保存到 Global.map_lat/map_lng
 */
public class BMapApiDemoApp extends Application {
	public BMapManager mBMapMan = null;
	/** 地图服务颁发的密钥不在源码中 */
	public String mStrKey = "";

	@Override
	public void onCreate() {
		super.onCreate();
		mBMapMan = new BMapManager(this);
		mBMapMan.init(mStrKey, new MyGeneralListener());
		startLocation();
	}

	private void startLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		LocationListener listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				Global.map_lat = location.getLatitude();
				Global.map_lng = location.getLongitude();
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		try {
			// Each enabled provider first gives its last known fix, so Global is filled at once,
			// then sends updates every 10 s or every 10 m of movement; whichever provider reports
			// last wins.
			for (String provider : lm.getProviders(true)) {
				Location last = lm.getLastKnownLocation(provider);
				if (last != null) {
					listener.onLocationChanged(last);
				}
				lm.requestLocationUpdates(provider, 10000, 10, listener);
			}
		} catch (SecurityException e) {
			// Without location permission nothing is registered, and the coordinates keep their
			// default 0.0.
			Log.e(BMapApiDemoApp.class.getSimpleName(), "no location permission", e);
		}
	}

	/** 地图引擎的网络与授权错误 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			Log.w(BMapApiDemoApp.class.getSimpleName(), "network error " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.w(BMapApiDemoApp.class.getSimpleName(), "key refused " + iError);
		}
	}
}
