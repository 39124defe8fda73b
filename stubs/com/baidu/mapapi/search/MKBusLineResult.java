// Stand-in for the Baidu SDK class MKBusLineResult, written for this app's calls: a bus line found
// by MKSearch.busLineSearch; its route has one step per stop, in order.
package com.baidu.mapapi.search;

public class MKBusLineResult {
	private final MKRoute busRoute;

	public MKBusLineResult(MKRoute busRoute) {
		this.busRoute = busRoute;
	}

	public MKRoute getBusRoute() {
		return busRoute;
	}
}
