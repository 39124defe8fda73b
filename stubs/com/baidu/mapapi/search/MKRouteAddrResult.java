// Stand-in for the Baidu SDK class MKRouteAddrResult, written for this app's calls: the candidate
// places for an ambiguous start or end of a transit search.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKRouteAddrResult {
	public ArrayList<MKPoiInfo> mStartPoiList;
	public ArrayList<MKPoiInfo> mEndPoiList;
}
