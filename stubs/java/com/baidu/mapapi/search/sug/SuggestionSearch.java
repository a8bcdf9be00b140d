package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import stubs.baidu.Geography;

/**
 * Stand-in for the Baidu Search SDK's SuggestionSearch (Baidu's place suggestion server): suggests the cities and
 * districts of the app's region data whose name contains the keyword or is contained in it, those of the option's
 * city first, at most 10; a district's point is its city's. The result comes on the main thread.
 */
public class SuggestionSearch {
	private static final int MAX = 10;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<SuggestionResult.SuggestionInfo>();
		List<SuggestionResult.SuggestionInfo> elsewhere = new ArrayList<SuggestionResult.SuggestionInfo>();
		if (keyword.length() > 0) {
			for (Geography.City city : Geography.cities()) {
				List<SuggestionResult.SuggestionInfo> list = city.name.equals(option.city) ? inCity : elsewhere;
				if (matches(city.name, keyword)) {
					list.add(info(city.name, city));
				}
				for (String district : city.districts) {
					if (matches(district, keyword)) {
						list.add(info(district, city));
					}
				}
			}
		}
		inCity.addAll(elsewhere);
		final SuggestionResult result = new SuggestionResult(
				inCity.isEmpty() ? null : inCity.subList(0, Math.min(MAX, inCity.size())));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}

	private static boolean matches(String name, String keyword) {
		return name.contains(keyword) || keyword.contains(name);
	}

	private static SuggestionResult.SuggestionInfo info(String key, Geography.City city) {
		SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
		info.key = key;
		info.city = city.name;
		info.district = "";
		info.pt = new LatLng(city.lat, city.lng);
		return info;
	}
}
