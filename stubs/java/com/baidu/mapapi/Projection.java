/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): converts between view pixels and points, linearly around the view's centre. */
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private final MapView view;

	Projection(MapView view) {
		this.view = view;
	}

	public GeoPoint fromPixels(int x, int y) {
		double lng = view.centerLng + (x - view.getWidth() / 2.0) / view.scale();
		double lat = view.centerLat - (y - view.getHeight() / 2.0) / view.scale();
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(view.getWidth() / 2.0 + (point.getLongitudeE6() / 1e6 - view.centerLng) * view.scale());
		out.y = (int) Math.round(view.getHeight() / 2.0 - (point.getLatitudeE6() / 1e6 - view.centerLat) * view.scale());
		return out;
	}
}
