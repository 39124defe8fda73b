/*
 * Holds one bike location record as text fields, each with a getter and setter;
 * GetBikeAddressInfoList reads these records to build map points and their labels.
 */
package com.jalralix.javaclass;

public class BikeEntity {

	private String addressname;
	private String bikenum;
	/**
	 * Kept as text but parsed with Double.parseDouble when map points are built, so it must hold a
	 * decimal degree value such as 116.4; null or non-numeric text makes that parse throw.
	 */
	private String longtitde;
	private String latitude;
	private String detailaddress;
	private String localaddress;
	private String zoom;

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	public String getLocaladdress() {
		return localaddress;
	}

	public void setLocaladdress(String localaddress) {
		this.localaddress = localaddress;
	}

	public String getDetailaddress() {
		return detailaddress;
	}

	public void setDetailaddress(String detailaddress) {
		this.detailaddress = detailaddress;
	}

	public String getAddressname() {
		return addressname;
	}

	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}

	public String getBikenum() {
		return bikenum;
	}

	public void setBikenum(String bikenum) {
		this.bikenum = bikenum;
	}

	public String getLongtitde() {
		return longtitde;
	}

	public void setLongtitde(String longtitde) {
		this.longtitde = longtitde;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
