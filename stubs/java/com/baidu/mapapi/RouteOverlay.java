/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the layer that draws a route: a line from its start to its end, with a dot at each. */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (route == null) {
			return;
		}
		Point a = mapView.getProjection().toPixels(route.start, null);
		Point b = mapView.getProjection().toPixels(route.end, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF1E64C8);
		paint.setStrokeWidth(6);
		canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		paint.setColor(0xFF1E9632);
		canvas.drawCircle(a.x, a.y, 10, paint);
		paint.setColor(0xFFC81E1E);
		canvas.drawCircle(b.x, b.y, 10, paint);
	}
}
