// Stand-in for the Baidu SDK class MapController, written for this app's calls: changes the
// centre and zoom of its MapView. Each change reaches the view's MKMapStatusChangeListener at once
// (within the call) with the zoom then in force; animateTo moves at once, without animation.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float zoom) {
		mapView.changeZoom(zoom);
	}

	public void setCenter(GeoPoint point) {
		mapView.changeCenter(point, false);
	}

	public void animateTo(GeoPoint point) {
		mapView.changeCenter(point, true);
	}

	/** Whether a tap on the map reaches the overlays (on unless turned off). */
	public void enableClick(boolean enabled) {
		mapView.setClickEnabled(enabled);
	}
}
