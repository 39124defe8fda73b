/*
 * Groups the map points for one view: current bus positions, next positions, a single set location
 * and a zoom level. It stores and returns exactly the references it is given.
 */
package com.jalralix.javaclass;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class Coordinate {
	private List<GeoPoint> allbusNowLocation;
	private List<GeoPoint> busNextLocation;
	private GeoPoint setLocation;
	/**
	 * The three-argument constructor does not set this, so it stays 0 until setZoom is called.
	 */
	private int zoom;

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public Coordinate() {

	}

	public Coordinate(List<GeoPoint> allbusNowLocation,
			List<GeoPoint> busNextLocation, GeoPoint setLocation) {
		this.allbusNowLocation = allbusNowLocation;
		this.busNextLocation = busNextLocation;
		this.setLocation = setLocation;
	}

	public List<GeoPoint> getAllbusNowLocation() {
		return allbusNowLocation;
	}

	public void setAllbusNowLocation(List<GeoPoint> allbusNowLocation) {
		this.allbusNowLocation = allbusNowLocation;
	}

	public List<GeoPoint> getBusNextLocation() {
		return busNextLocation;
	}

	public void setBusNextLocation(List<GeoPoint> busNextLocation) {
		this.busNextLocation = busNextLocation;
	}

	public GeoPoint getSetLocation() {
		return setLocation;
	}

	public void setSetLocation(GeoPoint setLocation) {
		this.setLocation = setLocation;
	}

	/**
	 * Zoom is left out of the text form.
	 */
	public String toString() {
		return "Coordinate [allbusNowLocation=" + allbusNowLocation
				+ ", busNextLocation=" + busNextLocation + ", setLocation="
				+ setLocation + "]";
	}

}
