/*
 * An immutable saved map position, set only by its constructor: zoom, integer longitude and
 * latitude, and the address text.
 */
package com.jalralix.javaclass;

import java.io.Serializable;

/**
 * 收藏地图位置的可序列化信息，在收藏列表与地图界面之间传递
 */
public class StoreInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int zoom;
	private int longitude;
	private int latitude;
	private String address;

	public StoreInfo(int zoom, int longitude, int latitude, String address) {
		this.zoom = zoom;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
	}

	public int getZoom() {
		return zoom;
	}

	public int getLongitude() {
		return longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public String getAddress() {
		return address;
	}

}
