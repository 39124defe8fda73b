/*
 * Turns bike records into map points and stores each point's label and zoom in two static maps for
 * later lookup. The maps are shared by all callers and only grow.
 */
package com.jalralix.javaclass;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GetBikeAddressInfoList {
	public static Map<GeoPoint, String> map = new HashMap<GeoPoint, String>();
	public static Map<GeoPoint, Double> map_zoom = new HashMap<GeoPoint, Double>();

	public static List<GeoPoint> getGeoPointList(List<BikeEntity> bikeList) {
		List<GeoPoint> list = new LinkedList<GeoPoint>();
		GeoPoint geoPoint;
		double longitude;
		double latitude;
		double zoom;
		String addressInfo;

		for (BikeEntity be : bikeList) {
			longitude = Double.parseDouble(be.getLongtitde());
			latitude = Double.parseDouble(be.getLatitude());
			zoom = Double.parseDouble(be.getZoom());
			addressInfo = getString(be);
			// GeoPoint takes integer microdegrees, latitude first: 39.915 gives roughly 39915000,
			// and the cast truncates rather than rounds.
			geoPoint = new GeoPoint((int) (latitude * 1e6),
					(int) (longitude * 1e6));
			map.put(geoPoint, addressInfo);
			map_zoom.put(geoPoint, zoom);
			list.add(geoPoint);
		}
		return list;

	}

	/**
	 * The label is the address name, then the detail and local addresses, each ending in a
	 * newline.
	 */
	public static String getString(BikeEntity be) {
		StringBuilder sb = new StringBuilder();
		sb.append(be.getAddressname() + " ").append(
				"地点:" + be.getDetailaddress() + "\n");
		sb.append("编号:" + be.getLocaladdress() + "\n");
		return sb.toString();
	}

}
