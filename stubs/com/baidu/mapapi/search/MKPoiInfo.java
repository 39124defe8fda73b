// Stand-in for the Baidu SDK class MKPoiInfo, written for this app's calls: one place found by a
// search. ePoiType 2 marks a bus line, whose uid MKSearch.busLineSearch takes.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String name;
	public String address;
	public String uid;
	public int ePoiType;
	public GeoPoint pt;
}
