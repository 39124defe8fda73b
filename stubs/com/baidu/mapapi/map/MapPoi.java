// Stand-in for the Baidu SDK class MapPoi, written for this app's calls: a clicked map point of
// interest; the app reads its point.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {
	public GeoPoint geoPt;
}
