// Stand-in for the Baidu SDK class PopupOverlay, written for this app's calls: showPopup puts the
// given view into the MapView as a child, centred above the point with its bottom edge yOffset
// pixels above it (replacing an earlier popup of that map). A click on the
// popup (outside any clickable view inside it) reaches the PopupClickListener with index 0.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private final PopupClickListener listener;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		mapView.showPopup(view, point, yOffset, this);
	}

	void clicked(int index) {
		if (listener != null) {
			listener.onClickedPopup(index);
		}
	}
}
