package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Stand-in for the Baidu Search SDK's SuggestionResult: the places suggested, null when none matched. */
public class SuggestionResult {
	private final List<SuggestionInfo> suggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	/** One place: its name (key), its city, the district it lies in ("" for a city or district itself), its point. */
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public LatLng pt;
	}
}
