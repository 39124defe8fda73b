// Stand-in for the Baidu SDK class MKBusLineResult, written for this app's calls: a bus line found
// by MKSearch.busLineSearch; its route has one step per stop, in order.
package com.baidu.mapapi.search;

public class MKBusLineResult {
	private final String busName;
	private final MKRoute busRoute;

	public MKBusLineResult(String busName, MKRoute busRoute) {
		this.busName = busName;
		this.busRoute = busRoute;
	}

	public String getBusName() {
		return busName;
	}

	public MKRoute getBusRoute() {
		return busRoute;
	}
}
