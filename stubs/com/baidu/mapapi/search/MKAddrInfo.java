// Stand-in for the Baidu SDK class MKAddrInfo, written for this app's calls: the address found for
// a point by MKSearch.reverseGeocode.
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public String strAddr;
}
