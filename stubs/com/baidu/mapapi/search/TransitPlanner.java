// Stand-in for the Baidu search servers' place suggestions and transit planning, written for this
// app's calls (MKSearch.suggestionSearch, transitSearch): computed from the data file read by
// citystub.CityData. A plan walks from the start to a stop near it, rides one line or two (changing
// at a station both lines serve), then walks from a stop near the end; no plan's last ride ends at
// the station where its first ride began. Walks are straight lines; distances in metres, times in
// seconds. Line tips read "乘坐12路往宁波大学方向,经过3站,到达东门口" (a subway line is named
// "地铁1号线").
package com.baidu.mapapi.search;

import citystub.CityData;
import citystub.CityData.Line;
import citystub.CityData.Place;
import citystub.CityData.Stop;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TransitPlanner {
	private static final String CITY = "宁波市";
	/** The farthest walk to or from a stop, metres. */
	private static final int NEAR = 1000;
	/** Speeds in metres a second; waits for a bus or a train in seconds. */
	private static final double WALK_SPEED = 1.2, BUS_SPEED = 4.5, SUBWAY_SPEED = 9;
	private static final int BUS_WAIT = 300, SUBWAY_WAIT = 180;

	private TransitPlanner() {
	}

	/** Places whose names hold the key (the city name in front of it left out), or null if none. */
	static MKSuggestionResult suggestions(String key) {
		String text = key.startsWith(CITY) ? key.substring(CITY.length()) : key;
		List<MKSuggestionInfo> found = new ArrayList<MKSuggestionInfo>();
		for (Place p : CityData.get().places()) {
			if (!text.isEmpty() && p.name.contains(text)) {
				MKSuggestionInfo info = new MKSuggestionInfo();
				info.key = p.name;
				info.district = p.district;
				found.add(info);
			}
		}
		return found.isEmpty() ? null : new MKSuggestionResult(found);
	}

	/**
	 * Plans between the two ends, ordered by the policy (3 fastest, 4 fewest lines, 5 least walking,
	 * 6 fastest without the subway); plans worse than another in time, walk and lines all at once are
	 * left out. Null if an end or a plan is not found; no plans and the candidates if an end's name
	 * matches several places.
	 */
	static MKTransitRouteResult plan(MKPlanNode start, MKPlanNode end, int policy) {
		List<MKPoiInfo> from = places(start), to = places(end);
		if (from.isEmpty() || to.isEmpty()) {
			return null;
		}
		MKTransitRouteResult result = new MKTransitRouteResult();
		if (from.size() > 1 || to.size() > 1) {
			MKRouteAddrResult addr = new MKRouteAddrResult();
			addr.mStartPoiList = from.size() > 1 ? new ArrayList<MKPoiInfo>(from) : null;
			addr.mEndPoiList = to.size() > 1 ? new ArrayList<MKPoiInfo>(to) : null;
			result.setAddrResult(addr);
			return result;
		}
		GeoPoint s = from.get(0).pt, e = to.get(0).pt;
		List<Ride> rides = new ArrayList<Ride>();
		for (Line line : CityData.get().lines()) {
			if (policy == 6 && line.subway) {
				continue;
			}
			for (int d = 0; d < line.stops.size(); d++) {
				for (int i = 0; i < line.stops.get(d).size(); i++) {
					for (int j = i + 1; j < line.stops.get(d).size(); j++) {
						rides.add(new Ride(line, d, i, j));
					}
				}
			}
		}
		List<Trip> trips = new ArrayList<Trip>();
		for (Ride a : rides) {
			if (metres(s, a.board()) > NEAR) {
				continue;
			}
			String boarded = a.stop(a.from).station;
			if (metres(a.alight(), e) <= NEAR && !a.stop(a.to).station.equals(boarded)) {
				trips.add(new Trip(s, e, a));
			}
			for (Ride b : rides) {
				if (b.line != a.line && b.stop(b.from).station.equals(a.stop(a.to).station)
						&& !b.stop(b.to).station.equals(boarded) && metres(b.alight(), e) <= NEAR) {
					trips.add(new Trip(s, e, a, b));
				}
			}
		}
		trips.sort(Comparator.comparingInt((Trip t) -> policy == 4 ? t.rides.length : policy == 5 ? t.walk : 0)
				.thenComparingInt(t -> t.time).thenComparingInt(t -> t.walk));
		// One plan for each series of line directions: its best under the policy.
		Map<String, Trip> best = new LinkedHashMap<String, Trip>();
		for (Trip t : trips) {
			best.putIfAbsent(t.key(), t);
		}
		for (Trip t : best.values()) {
			if (best.values().stream().noneMatch(o -> o.beats(t))) {
				result.addPlan(t.plan());
			}
		}
		return result.getNumPlan() == 0 ? null : result;
	}

	/** The places a plan node stands for: its point, else the places named so, else those whose names hold it. */
	private static List<MKPoiInfo> places(MKPlanNode node) {
		List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		if (node.pt != null) {
			MKPoiInfo info = new MKPoiInfo();
			info.pt = node.pt;
			found.add(info);
			return found;
		}
		for (int pass = 0; pass < 2 && found.isEmpty() && node.name != null; pass++) {
			for (Place p : CityData.get().places()) {
				if (pass == 0 ? p.name.equals(node.name) : p.name.contains(node.name)) {
					MKPoiInfo info = new MKPoiInfo();
					info.name = p.name;
					info.address = p.address;
					info.pt = point(p.latitude, p.longitude);
					found.add(info);
				}
			}
		}
		return found;
	}

	static GeoPoint point(double latitude, double longitude) {
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	/** Straight-line distance in metres. */
	static int metres(GeoPoint a, GeoPoint b) {
		double lat = Math.toRadians((a.getLatitudeE6() + b.getLatitudeE6()) / 2E6);
		double dy = Math.toRadians((a.getLatitudeE6() - b.getLatitudeE6()) / 1E6);
		double dx = Math.toRadians((a.getLongitudeE6() - b.getLongitudeE6()) / 1E6) * Math.cos(lat);
		return (int) Math.round(6371000 * Math.sqrt(dx * dx + dy * dy));
	}

	/** A ride on one direction of a line, from stop index from to stop index to. */
	private static final class Ride {
		final Line line;
		final int direction, from, to;

		Ride(Line line, int direction, int from, int to) {
			this.line = line;
			this.direction = direction;
			this.from = from;
			this.to = to;
		}

		Stop stop(int i) {
			return line.stops.get(direction).get(i);
		}

		GeoPoint board() {
			return point(stop(from).latitude, stop(from).longitude);
		}

		GeoPoint alight() {
			return point(stop(to).latitude, stop(to).longitude);
		}

		int metres() {
			int m = 0;
			for (int i = from; i < to; i++) {
				m += TransitPlanner.metres(point(stop(i).latitude, stop(i).longitude),
						point(stop(i + 1).latitude, stop(i + 1).longitude));
			}
			return m;
		}

		String name() {
			return line.subway ? "地铁" + line.number + "号线" : line.number + "路";
		}

		String tip() {
			List<Stop> stops = line.stops.get(direction);
			return "乘坐" + name() + "往" + stops.get(stops.size() - 1).station + "方向,经过" + (to - from) + "站,到达"
					+ stop(to).station;
		}
	}

	/** Walks and rides from s to e, with their walking metres, total metres and seconds. */
	private static final class Trip {
		final GeoPoint s, e;
		final Ride[] rides;
		final int[] walks;
		final int walk, distance, time;

		Trip(GeoPoint s, GeoPoint e, Ride... rides) {
			this.s = s;
			this.e = e;
			this.rides = rides;
			walks = new int[rides.length + 1];
			int w = 0, d = 0;
			double seconds = 0;
			GeoPoint at = s;
			for (int k = 0; k <= rides.length; k++) {
				walks[k] = metres(at, k < rides.length ? rides[k].board() : e);
				w += walks[k];
				if (k < rides.length) {
					int ride = rides[k].metres();
					d += ride;
					seconds += rides[k].line.subway ? SUBWAY_WAIT + ride / SUBWAY_SPEED : BUS_WAIT + ride / BUS_SPEED;
					at = rides[k].alight();
				}
			}
			walk = w;
			distance = d + w;
			time = (int) Math.round(seconds + w / WALK_SPEED);
		}

		String key() {
			String key = "";
			for (Ride r : rides) {
				key += r.line.number + "/" + r.direction + " ";
			}
			return key;
		}

		boolean beats(Trip o) {
			return rides.length <= o.rides.length && time <= o.time && walk <= o.walk
					&& (rides.length < o.rides.length || time < o.time || walk < o.walk);
		}

		MKTransitRoutePlan plan() {
			MKTransitRoutePlan plan = new MKTransitRoutePlan();
			plan.setStart(s);
			plan.setEnd(e);
			plan.setDistance(distance);
			plan.setTime(time);
			GeoPoint at = s;
			for (int k = 0; k <= rides.length; k++) {
				MKRoute route = new MKRoute();
				route.setIndex(k);
				route.setStart(at);
				route.setDistance(walks[k]);
				if (k < rides.length) {
					String station = rides[k].stop(rides[k].from).station;
					route.setEnd(rides[k].board());
					route.setTip(k == 0 ? "步行" + walks[k] + "米到" + station
							: walks[k] == 0 ? "在" + station + "换乘" : "步行" + walks[k] + "米到" + station + "换乘");
					plan.addLine(new MKLine(rides[k].tip()));
					at = rides[k].alight();
				} else {
					route.setEnd(e);
					route.setTip("步行" + walks[k] + "米到达终点");
				}
				plan.addRoute(route);
			}
			return plan;
		}
	}
}
