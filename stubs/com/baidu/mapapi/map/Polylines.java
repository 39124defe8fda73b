// Part of the stand-in for the Baidu map SDK, written for this app: drawing help shared by
// RouteOverlay and TransitOverlay (not an SDK class).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

final class Polylines {
	private Polylines() {
	}

	/** Joins the points with a line of that colour; dots marks each point. */
	static void draw(Canvas canvas, MapView view, List<GeoPoint> points, int color, boolean dots) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(5);
		paint.setStrokeCap(Paint.Cap.ROUND);
		Point previous = null;
		for (GeoPoint point : points) {
			Point p = view.toPixels(point);
			if (previous != null) {
				canvas.drawLine(previous.x, previous.y, p.x, p.y, paint);
			}
			if (dots) {
				canvas.drawCircle(p.x, p.y, 5, paint);
			}
			previous = p;
		}
	}
}
