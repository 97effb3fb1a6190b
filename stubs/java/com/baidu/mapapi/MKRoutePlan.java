/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): one plan of a route search; the stand-in's plans hold one route. */
package com.baidu.mapapi;

public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	/**
	 * Any index gives the one route here, unlike the SDK, which returns the route at that index.
	 */
	public MKRoute getRoute(int index) {
		return route;
	}
}
