/*
 * Keeps the ad_thumb image address of one ad; a missing key gives an empty string.
 */
package com.pelsalix.trucker.been;

import org.json.JSONObject;

/** 广告 */
public class GuangGaoListpage {
	private final String ad_thumb;

	public GuangGaoListpage(JSONObject jo) {
		ad_thumb = jo.optString("ad_thumb");
	}

	public String getAd_thumb() {
		return ad_thumb;
	}
}
