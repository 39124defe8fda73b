// Stand-in for the Baidu SDK class LocationClientOption, written for this app's calls: the
// settings a LocationClient starts with. Only the scan span (milliseconds) is kept: the client
// always uses GPS and converts no coordinates.
package com.baidu.location;

public class LocationClientOption {
	private int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
