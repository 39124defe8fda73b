package com.jalralix.javaclass;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GetBikeAddressInfoList {
	public static Map<GeoPoint, String> map = new HashMap<GeoPoint, String>();
	public static Map<GeoPoint, Double> map_zoom = new HashMap<GeoPoint, Double>();

	public static List<GeoPoint> getGeoPointList(List<BikeEntity> listtmp) {
		List<GeoPoint> list = new LinkedList<GeoPoint>();
		GeoPoint mgeopoint;
		double longti_tmp;
		double latitude_tmp;
		double zoom;
		String addressInfo;

		for (BikeEntity be : listtmp) {
			longti_tmp = Double.parseDouble(be.getLongtitde());
			latitude_tmp = Double.parseDouble(be.getLatitude());
			zoom = Double.parseDouble(be.getZoom());
			addressInfo = getString(be);
			mgeopoint = new GeoPoint((int) (latitude_tmp * 1e6),
					(int) (longti_tmp * 1e6));
			map.put(mgeopoint, addressInfo);
			map_zoom.put(mgeopoint, zoom);
			list.add(mgeopoint);
		}
		return list;

	}

	public static String getString(BikeEntity be) {
		StringBuilder sb = new StringBuilder();
		sb.append(be.getAddressname() + " ").append(
				"地点:" + be.getDetailaddress() + "\n");
		sb.append("编号:" + be.getLocaladdress() + "\n");
		return sb.toString();
	}

}
