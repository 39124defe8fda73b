/*
 * Holds what a map view needs: current location, center, station list and zoom, stored as given
 * with no checks.
 */
package com.jalralix.javaclass;

import java.util.List;

public class MapInfo {

	private LocationInfo current;
	private LocationInfo center;
	private List<LocationInfo> stationList;
	private int zoom;

	public LocationInfo getCurrent() {
		return current;
	}

	public void setCurrent(LocationInfo current) {
		this.current = current;
	}

	public LocationInfo getCenter() {
		return center;
	}

	public void setCenter(LocationInfo center) {
		this.center = center;
	}

	public List<LocationInfo> getStationList() {
		return stationList;
	}

	public void setStationList(List<LocationInfo> stationList) {
		this.stationList = stationList;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

}
