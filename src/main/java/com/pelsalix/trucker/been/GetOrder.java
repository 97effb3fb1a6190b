/*
 * Holds the aid and distance strings of a grab-order reply, each read once; a missing key becomes
 * an empty string.
 */
package com.pelsalix.trucker.been;

import org.json.JSONObject;

/** 抢单结果：distance 为 "-1000" 表示订单已关闭 */
public class GetOrder {
	private final String aid;
	private final String distance;

	public GetOrder(JSONObject jo) {
		aid = jo.optString("aid");
		distance = jo.optString("distance");
	}

	public String getAid() {
		return aid;
	}

	public String getDistance() {
		return distance;
	}
}
