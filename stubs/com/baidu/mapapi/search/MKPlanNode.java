// Stand-in for the Baidu SDK class MKPlanNode, written for this app's calls: one end of a transit
// search, given by name or by point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public String name;
	public GeoPoint pt;
}
