// Stand-in for the Baidu SDK class MKSearch, written for this app's calls. Each search works out
// its result at once through a find* method below, then hands it, on the main looper after the
// call has returned, to the listener that init set before the call; a search before init is
// answered to no one. A null result is delivered with ERROR_NOT_FOUND.
// The find* methods are the place where the searching itself is done.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	static final int ERROR_NONE = 0;
	/** Transit search: an end is ambiguous; the result holds candidates and no plans. */
	static final int ERROR_AMBIGUOUS_ADDRESS = 4;
	static final int ERROR_NOT_FOUND = 100;
	/** The type handed to onGetPoiResult. */
	static final int POI_RESULT_TYPE = 0;

	private volatile MKSearchListener listener;
	private int transitPolicy;

	public MKSearch() {
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setTransitPolicy(int policy) {
		transitPolicy = policy;
		return 0;
	}

	public int poiSearchInCity(String city, String key) {
		final MKPoiResult result = findPois(city, key);
		deliver(new Delivery() {
			@Override
			public void to(MKSearchListener l) {
				l.onGetPoiResult(result, POI_RESULT_TYPE, errorOf(result));
			}
		});
		return 0;
	}

	public int busLineSearch(String city, String uid) {
		final MKBusLineResult result = findBusLine(city, uid);
		deliver(new Delivery() {
			@Override
			public void to(MKSearchListener l) {
				l.onGetBusDetailResult(result, errorOf(result));
			}
		});
		return 0;
	}

	public int reverseGeocode(GeoPoint point) {
		final MKAddrInfo result = findAddress(point);
		deliver(new Delivery() {
			@Override
			public void to(MKSearchListener l) {
				l.onGetAddrResult(result, errorOf(result));
			}
		});
		return 0;
	}

	public int suggestionSearch(String key, String city) {
		final MKSuggestionResult result = findSuggestions(key, city);
		deliver(new Delivery() {
			@Override
			public void to(MKSearchListener l) {
				l.onGetSuggestionResult(result, errorOf(result));
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKTransitRouteResult result = findTransitRoutes(city, start, end, transitPolicy);
		final int error;
		if (result == null) {
			error = ERROR_NOT_FOUND;
		} else if (result.getNumPlan() == 0 && result.getAddrResult() != null) {
			error = ERROR_AMBIGUOUS_ADDRESS;
		} else {
			error = ERROR_NONE;
		}
		deliver(new Delivery() {
			@Override
			public void to(MKSearchListener l) {
				l.onGetTransitRouteResult(result, error);
			}
		});
		return 0;
	}

	// ---- the searches: each gives null (nothing found) until a search is put in ----

	/**
	 * Places in the city matching key (a bus line is a place of ePoiType 2 with its uid). A place
	 * matches when its name holds key; a line (one place a direction, uid "number-direction",
	 * ePoiType 2 for a bus line, 4 for a subway line) when key is its number or its name before
	 * the "(" of a direction's name, e.g. "12" or "12路" for 12路(火车站→宁波大学).
	 */
	MKPoiResult findPois(String city, String key) {
		java.util.List<MKPoiInfo> pois = new java.util.ArrayList<MKPoiInfo>();
		for (citystub.CityData.Place place : citystub.CityData.get().places()) {
			if (place.name.contains(key)) {
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = place.name;
				poi.address = place.address;
				poi.ePoiType = 0;
				poi.pt = TransitPlanner.point(place.latitude, place.longitude);
				pois.add(poi);
			}
		}
		for (citystub.CityData.Line line : citystub.CityData.get().lines()) {
			for (int d = 0; d < line.directionNames.size(); d++) {
				String name = line.directionNames.get(d);
				int open = name.indexOf('(');
				if (key.equals(String.valueOf(line.number))
						|| key.equals(open < 0 ? name : name.substring(0, open))) {
					MKPoiInfo poi = new MKPoiInfo();
					poi.name = name;
					poi.uid = line.number + "-" + d;
					poi.ePoiType = line.subway ? 4 : 2;
					pois.add(poi);
				}
			}
		}
		return pois.isEmpty() ? null : new MKPoiResult(pois);
	}

	/**
	 * The bus line with that uid (as findPois gives it), its stops as route steps: the station's
	 * name and its point in E6; the route starts at the first stop and ends at the last.
	 */
	MKBusLineResult findBusLine(String city, String uid) {
		for (citystub.CityData.Line line : citystub.CityData.get().lines()) {
			for (int d = 0; d < line.stops.size(); d++) {
				if (!(line.number + "-" + d).equals(uid))
					continue;
				MKRoute route = new MKRoute();
				for (citystub.CityData.Stop stop : line.stops.get(d))
					route.addStep(new MKStep(TransitPlanner.point(stop.latitude, stop.longitude), stop.station));
				route.setStart(route.getStep(0).getPoint());
				route.setEnd(route.getStep(route.getNumSteps() - 1).getPoint());
				return new MKBusLineResult(route);
			}
		}
		return null;
	}

	/** The address of a point: that of the data file's place nearest to it. */
	MKAddrInfo findAddress(GeoPoint point) {
		citystub.CityData.Place nearest = null;
		for (citystub.CityData.Place p : citystub.CityData.get().places()) {
			if (nearest == null || TransitPlanner.metres(point, TransitPlanner.point(p.latitude, p.longitude))
					< TransitPlanner.metres(point, TransitPlanner.point(nearest.latitude, nearest.longitude))) {
				nearest = p;
			}
		}
		if (nearest == null) {
			return null;
		}
		MKAddrInfo info = new MKAddrInfo();
		info.strAddr = nearest.address;
		return info;
	}

	/** Place names suggested for the typed key. */
	MKSuggestionResult findSuggestions(String key, String city) {
		return TransitPlanner.suggestions(key);
	}

	/**
	 * Transit plans between the two ends under the policy last set. For an ambiguous end, give a
	 * result with no plans and its candidates in getAddrResult (delivered with error 4).
	 */
	MKTransitRouteResult findTransitRoutes(String city, MKPlanNode start, MKPlanNode end,
			int policy) {
		return TransitPlanner.plan(start, end, policy);
	}

	// ---- delivery ----

	private interface Delivery {
		void to(MKSearchListener l);
	}

	private static int errorOf(Object result) {
		return result == null ? ERROR_NOT_FOUND : ERROR_NONE;
	}

	private void deliver(final Delivery delivery) {
		final MKSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					delivery.to(l);
				}
			}
		});
	}
}
