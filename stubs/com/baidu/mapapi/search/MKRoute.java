// Stand-in for the Baidu SDK class MKRoute, written for this app's calls: a route made of steps,
// with its ends, distance (metres) and tip text. In a transit plan a route is a walk, and its
// index is the number of the plan's lines ridden before it. getStep gives null out of range.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {
	private final List<MKStep> steps = new ArrayList<MKStep>();
	private GeoPoint start;
	private GeoPoint end;
	private int distance;
	private String tip;
	private int index;

	public void addStep(MKStep step) {
		steps.add(step);
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int i) {
		return i >= 0 && i < steps.size() ? steps.get(i) : null;
	}

	public GeoPoint getStart() {
		return start;
	}

	public void setStart(GeoPoint start) {
		this.start = start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	public void setEnd(GeoPoint end) {
		this.end = end;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
