/*
 * Holds one bus navigation query's start and destination place names as plain strings, with no
 * checks on what is set.
 */
package com.jalralix.javaclass;

/**
 * 一条公交导航搜索记录：起点与终点
 */
public class BusNavigationEntity {

	private String startPlace;
	private String destinationPlace;

	public String getStartPlace() {
		return startPlace;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public String getDestinationPlace() {
		return destinationPlace;
	}

	public void setDestinationPlace(String destinationPlace) {
		this.destinationPlace = destinationPlace;
	}

}
