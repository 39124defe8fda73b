// Stand-in for the Baidu SDK class MKTransitRouteResult, written for this app's calls: the plans
// found by MKSearch.transitSearch or, when an end is ambiguous, no plans and the candidate places
// (getAddrResult). getPlan gives null out of range.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {
	private final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
	private MKRouteAddrResult addrResult;

	public void addPlan(MKTransitRoutePlan plan) {
		plans.add(plan);
	}

	public int getNumPlan() {
		return plans.size();
	}

	public MKTransitRoutePlan getPlan(int index) {
		return index >= 0 && index < plans.size() ? plans.get(index) : null;
	}

	public MKRouteAddrResult getAddrResult() {
		return addrResult;
	}

	public void setAddrResult(MKRouteAddrResult addrResult) {
		this.addrResult = addrResult;
	}
}
