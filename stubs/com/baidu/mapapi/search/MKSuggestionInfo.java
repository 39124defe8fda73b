// Stand-in for the Baidu SDK class MKSuggestionInfo, written for this app's calls: one suggested
// place name.
package com.baidu.mapapi.search;

public class MKSuggestionInfo {
	public String key;
	public String district;
}
