package com.baidu.mapapi.search.sug;

/** Stand-in for the Baidu Search SDK's SuggestionSearchOption: the text typed and the city searched first. */
public class SuggestionSearchOption {
	String keyword;
	String city;

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}
}
