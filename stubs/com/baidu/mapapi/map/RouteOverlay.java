// Stand-in for the Baidu SDK class RouteOverlay, written for this app's calls: draws a route's
// step points joined as a polyline, each step marked with a dot.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends Overlay {
	private static final int ROUTE_COLOR = Color.rgb(0x33, 0x66, 0xCC);

	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		if (route == null) {
			return;
		}
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (int i = 0; i < route.getNumSteps(); i++) {
			if (route.getStep(i) != null && route.getStep(i).getPoint() != null) {
				points.add(route.getStep(i).getPoint());
			}
		}
		Polylines.draw(canvas, view, points, ROUTE_COLOR, true);
	}
}
