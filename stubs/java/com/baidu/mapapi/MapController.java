/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): moves and zooms a MapView (at once: there is no animation). */
package com.baidu.mapapi;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public int setZoom(int zoomLevel) {
		view.zoom = zoomLevel;
		view.invalidate();
		return zoomLevel;
	}

	public void animateTo(GeoPoint point) {
		view.centerLat = point.getLatitudeE6() / 1e6;
		view.centerLng = point.getLongitudeE6() / 1e6;
		view.invalidate();
	}
}
