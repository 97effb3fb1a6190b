/*
 * Holds the latitude and longitude from a geocoding reply; optDouble yields NaN when a key is
 * missing.
 */
package com.pelsalix.trucker.been;

import org.json.JSONObject;

/** 地址解析得到的经纬度 */
public class DingWeiAddress {
	private final double lat;
	private final double lng;

	public DingWeiAddress(JSONObject jo) {
		lat = jo.optDouble("lat");
		lng = jo.optDouble("lng");
	}

	public double getLatString() {
		return lat;
	}

	public double getLondString() {
		return lng;
	}
}
