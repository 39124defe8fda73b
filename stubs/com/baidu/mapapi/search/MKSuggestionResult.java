// Stand-in for the Baidu SDK class MKSuggestionResult, written for this app's calls: the place
// names suggested by MKSearch.suggestionSearch.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKSuggestionResult {
	private final ArrayList<MKSuggestionInfo> suggestions = new ArrayList<MKSuggestionInfo>();

	public MKSuggestionResult(List<MKSuggestionInfo> suggestions) {
		if (suggestions != null) {
			this.suggestions.addAll(suggestions);
		}
	}

	public ArrayList<MKSuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
