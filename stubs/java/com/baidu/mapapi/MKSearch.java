/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the search service. It answers on the main thread, after the call returns:
 * reverseGeocode with the address of the nearest place of stub.Places, drivingSearch with the straight line
 * between the two points and its length. */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import stub.Places;

public class MKSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(final GeoPoint point) {
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = point;
		info.strAddr = Places.nearest(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6).address;
		main.post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	/**
	 * Both city arguments are ignored in this stub, and each node must carry a point, unlike the
	 * SDK, which can also search between named places.
	 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		double km = Places.distanceKm(start.pt.getLatitudeE6() / 1e6, start.pt.getLongitudeE6() / 1e6,
				end.pt.getLatitudeE6() / 1e6, end.pt.getLongitudeE6() / 1e6);
		final MKDrivingRouteResult result = new MKDrivingRouteResult(
				new MKRoutePlan(new MKRoute(start.pt, end.pt, (int) Math.round(km * 1000))));
		main.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}
}
