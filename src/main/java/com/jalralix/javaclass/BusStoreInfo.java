/*
 * Bundles a bus number with its line type and station name; it is Serializable and exposes only
 * getters.
 */
package com.jalralix.javaclass;

import java.io.Serializable;

public class BusStoreInfo implements Serializable {
	private static final long serialVersionUID = 4420298452541797258L;
	int busNum;
	String lineTypeName;
	String stationName;
	String lineInfo;

	public String getLineInfo() {
		return lineInfo;
	}

	public BusStoreInfo(int busNum, String lineTypeName, String stationName) {
		this.busNum = busNum;
		this.lineTypeName = lineTypeName;
		this.stationName = stationName;
		lineInfo = lineTypeName + stationName;

	}

	public int getBusNum() {
		return busNum;
	}

	public String getLineTypeName() {
		return lineTypeName;
	}

	public String getStationName() {
		return stationName;
	}

	public String toString() {
		return lineTypeName + "\n" + stationName;
	}

}
