/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the map view.
 * A plain view that keeps a centre and a zoom, pans on drag, hands touches to its overlays first and draws
 * them over a plain background; no tiles are fetched or drawn. */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	double centerLat, centerLng;
	int zoom = 12;
	private float lastX, lastY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No zoom buttons ever appear in this stub, unlike the SDK, where this call turns the built-in
	 * zoom controls on.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setDrawOverlayWhenZooming(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	/** pixels per degree at the current zoom: the world is 256 * 2^zoom pixels wide */
	double scale() {
		return 256 * Math.pow(2, zoom) / 360.0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay.onTouchEvent(event, this)) {
				return true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			centerLng -= (event.getX() - lastX) / scale();
			centerLat += (event.getY() - lastY) / scale();
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE9E5DC);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}
}
