/*
 * A mutable longitude and latitude pair in doubles; the no-argument constructor leaves both at 0.0
 * until the setters fill them.
 */
package com.jalralix.javaclass;

public class LocationInfo {

	private double longitude;
	private double latitude;

	public LocationInfo() {
	}

	public LocationInfo(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
