// Stand-in for the Baidu SDK class MKLine, written for this app's calls: one bus ride of a transit
// plan, described by its tip text.
package com.baidu.mapapi.search;

public class MKLine {
	private final String tip;

	public MKLine(String tip) {
		this.tip = tip;
	}

	public String getTip() {
		return tip;
	}
}
