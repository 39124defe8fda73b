// Stand-in for the Baidu SDK interface MKMapStatusChangeListener, written for this app's calls.
package com.baidu.mapapi.map;

public interface MKMapStatusChangeListener {
	void onMapStatusChange(MKMapStatus status);
}
