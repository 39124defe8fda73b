// Stand-in for the Baidu SDK class LocationData, written for this app's calls: a location fix in
// degrees, with accuracy (metres) and direction (degrees), shown by MyLocationOverlay.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
