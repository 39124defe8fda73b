// Stand-in for the Baidu SDK class MKPoiResult, written for this app's calls: the places found by
// MKSearch.poiSearchInCity. getPoi gives null for an index out of range.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKPoiResult {
	private final List<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public MKPoiResult(List<MKPoiInfo> pois) {
		if (pois != null) {
			this.pois.addAll(pois);
		}
	}

	public int getNumPois() {
		return pois.size();
	}

	public MKPoiInfo getPoi(int index) {
		return index >= 0 && index < pois.size() ? pois.get(index) : null;
	}
}
