// Stand-in for the Baidu SDK class MKTransitRoutePlan, written for this app's calls: one transit
// plan, a series of walks (MKRoute) and bus rides (MKLine) in travel order: walk route j is
// followed by the lines from index route(j).getIndex() up to route(j + 1).getIndex() - 1.
// Distance in metres, time in seconds. getRoute and getLine give null out of range.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {
	private final List<MKRoute> routes = new ArrayList<MKRoute>();
	private final List<MKLine> lines = new ArrayList<MKLine>();
	private int distance;
	private int time;
	private GeoPoint start;
	private GeoPoint end;

	public void addRoute(MKRoute route) {
		routes.add(route);
	}

	public void addLine(MKLine line) {
		lines.add(line);
	}

	public int getNumRoute() {
		return routes.size();
	}

	public MKRoute getRoute(int index) {
		return index >= 0 && index < routes.size() ? routes.get(index) : null;
	}

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int index) {
		return index >= 0 && index < lines.size() ? lines.get(index) : null;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public GeoPoint getStart() {
		return start;
	}

	public void setStart(GeoPoint start) {
		this.start = start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	public void setEnd(GeoPoint end) {
		this.end = end;
	}
}
