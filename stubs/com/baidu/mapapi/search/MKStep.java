// Stand-in for the Baidu SDK class MKStep, written for this app's calls: one step of a route (for
// a bus line, a stop: its name and point).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKStep {
	private final GeoPoint point;
	private final String content;

	public MKStep(GeoPoint point, String content) {
		this.point = point;
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
