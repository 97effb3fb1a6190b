/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): a route; here the straight line between its ends and its length. */
package com.baidu.mapapi;

public class MKRoute {
	final GeoPoint start, end;
	private final int distance;

	MKRoute(GeoPoint start, GeoPoint end, int distance) {
		this.start = start;
		this.end = end;
		this.distance = distance;
	}

	/** metres */
	public int getDistance() {
		return distance;
	}
}
