/*
 * Reports the map position under a fixed screen pixel whenever a touch starts or ends; subclasses
 * decide what changePoint does with it.
 */
package com.pelsalix.trucker.home;

import android.view.MotionEvent;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

/**
 * 地图中心的大头针图层：按下时报告 1，松开时报告大头针 (x, y) 下的新位置与 0
 */
public abstract class MyMapOverlay extends Overlay {
	private final int x;
	private final int y;

	public MyMapOverlay(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public abstract void changePoint(GeoPoint newPoint, int type);

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			changePoint(mapView.getProjection().fromPixels(x, y), 1);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			changePoint(mapView.getProjection().fromPixels(x, y), 0);
		}
		// Returning false leaves the touch unconsumed, so the map still pans. Moves between press
		// and release are not reported.
		return false;
	}
}
