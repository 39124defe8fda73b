// Stand-in for the Baidu SDK class MKMapStatus, written for this app's calls: the map state
// handed to an MKMapStatusChangeListener; the app reads the zoom.
package com.baidu.mapapi.map;

public class MKMapStatus {
	public float zoom;

	public MKMapStatus(float zoom) {
		this.zoom = zoom;
	}
}
