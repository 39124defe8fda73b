// Stand-in for the Baidu SDK class TransitOverlay, written for this app's calls: draws a transit
// plan, its walks (each route's start, steps and end) in grey and its bus rides (from the end of
// one walk to the start of the next) in blue; animateTo centres the map on the plan's start.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class TransitOverlay extends Overlay {
	private static final int WALK_COLOR = Color.rgb(0x88, 0x88, 0x88);
	private static final int RIDE_COLOR = Color.rgb(0x33, 0x66, 0xCC);

	private final MapView mapView;
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public void animateTo() {
		if (plan != null && plan.getStart() != null) {
			mapView.getController().animateTo(plan.getStart());
		}
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		if (plan == null) {
			return;
		}
		for (int j = 0; j < plan.getNumRoute(); j++) {
			MKRoute walk = plan.getRoute(j);
			if (walk == null) {
				continue;
			}
			List<GeoPoint> points = new ArrayList<GeoPoint>();
			addPoint(points, walk.getStart());
			for (int i = 0; i < walk.getNumSteps(); i++) {
				if (walk.getStep(i) != null) {
					addPoint(points, walk.getStep(i).getPoint());
				}
			}
			addPoint(points, walk.getEnd());
			Polylines.draw(canvas, view, points, WALK_COLOR, false);
			MKRoute next = plan.getRoute(j + 1);
			if (next != null && walk.getEnd() != null && next.getStart() != null) {
				List<GeoPoint> ride = new ArrayList<GeoPoint>();
				ride.add(walk.getEnd());
				ride.add(next.getStart());
				Polylines.draw(canvas, view, ride, RIDE_COLOR, true);
			}
		}
		List<GeoPoint> ends = new ArrayList<GeoPoint>();
		addPoint(ends, plan.getStart());
		addPoint(ends, plan.getEnd());
		for (GeoPoint end : ends) {
			List<GeoPoint> one = new ArrayList<GeoPoint>();
			one.add(end);
			Polylines.draw(canvas, view, one, RIDE_COLOR, true);
		}
	}

	private static void addPoint(List<GeoPoint> points, GeoPoint point) {
		if (point != null) {
			points.add(point);
		}
	}
}
