/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the my-location layer. It only keeps whether location and compass are on; it draws nothing. */
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	private boolean myLocation, compass;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		myLocation = true;
		return true;
	}

	public void disableMyLocation() {
		myLocation = false;
	}

	public boolean enableCompass() {
		compass = true;
		return true;
	}

	public void disableCompass() {
		compass = false;
	}

	public boolean isMyLocationEnabled() {
		return myLocation;
	}

	public boolean isCompassEnabled() {
		return compass;
	}
}
