/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the answer of a driving route search; the stand-in's answers hold one plan. */
package com.baidu.mapapi;

public class MKDrivingRouteResult {
	private final MKRoutePlan plan;

	MKDrivingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	/**
	 * Any index gives the one plan in this stub, unlike the SDK, which returns the plan at that
	 * index.
	 */
	public MKRoutePlan getPlan(int index) {
		return plan;
	}
}
