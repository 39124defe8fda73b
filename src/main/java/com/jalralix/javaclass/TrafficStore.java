/*
 * A mutable saved map position. Built from a StoreInfo, it copies the address and zoom and wraps
 * the integer coordinates in a new LocationInfo.
 */
package com.jalralix.javaclass;

/**
 * 收藏的地图位置：地址名、中心点（E6 整数）与缩放级别
 */
public class TrafficStore {

	private String address;
	private LocationInfo center;
	private int zoom;

	public TrafficStore() {
	}

	public TrafficStore(StoreInfo storeInfo) {
		this.address = storeInfo.getAddress();
		this.zoom = storeInfo.getZoom();
		// Longitude comes first here, matching LocationInfo's constructor; each int is widened to
		// double.
		this.center = new LocationInfo(storeInfo.getLongitude(), storeInfo.getLatitude());
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LocationInfo getCenter() {
		return center;
	}

	public void setCenter(LocationInfo center) {
		this.center = center;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

}
