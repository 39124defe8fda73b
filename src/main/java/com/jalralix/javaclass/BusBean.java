/*
 * Carries a bus number with the bus's current and next addresses, held as sets, plus a set address
 * and a starting station. It is filled through the four-argument constructor or the setters, and
 * the list getters hand out copies of the sets.
 */
package com.jalralix.javaclass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BusBean {

	private Set<String> busNowAddress;
	private Set<String> busNextAddress;
	private String setAddress;
	private String startStation;
	private int busNum;

	public int getBusNum() {
		return busNum;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public void setBusNum(int busNum) {
		this.busNum = busNum;
	}

	/**
	 * Builds a new ArrayList from the set on each call, so edits to the returned list never reach
	 * the stored set; order is whatever the set's iterator gives. Calling it before the set is
	 * assigned throws NullPointerException.
	 */
	public List<String> getBusNowAddress() {
		Iterator<String> iterator = busNowAddress.iterator();
		List<String> busNowTmp = new ArrayList<String>();
		while (iterator.hasNext()) {
			busNowTmp.add(iterator.next());
		}
		return busNowTmp;
	}

	public void setBusNowAddress(Set<String> busNowLocation) {
		this.busNowAddress = busNowLocation;
	}

	/**
	 * Same copy-out as getBusNowAddress, applied to the next-address set.
	 */
	public List<String> getBusNextAddress() {
		Iterator<String> iterator = busNextAddress.iterator();
		List<String> busNextLocationTmp = new ArrayList<String>();
		while (iterator.hasNext()) {
			busNextLocationTmp.add(iterator.next());
		}
		return busNextLocationTmp;
	}

	public void setBusNextAddress(Set<String> busNextLocation) {
		this.busNextAddress = busNextLocation;
	}

	public String getSetAddress() {
		return setAddress;
	}

	public void setSetAddress(String setLocation) {
		this.setAddress = setLocation;
	}

	public BusBean() {
	}

	/**
	 * Keeps the caller's set references, so later changes to those sets show through; startStation
	 * stays null.
	 */
	public BusBean(Set<String> busNowLocation, Set<String> busNextLocation,
			String setLocation, int busNum) {

		this.busNowAddress = busNowLocation;
		this.busNextAddress = busNextLocation;
		this.setAddress = setLocation;
		this.busNum = busNum;

	}

	public String toString() {

		return "BusBean [busNowAddress=" + busNowAddress + ", busNextAddress="
				+ busNextAddress + ", SetAddress=" + setAddress + ","
				+ "busNum=" + busNum + "]";
	}

}
