/*
 * Stand-in for the AMap search SDK's PoiSearch: searches the small place table of
 * core.LocalPlaces by keyword (name or address), category (AMap type code prefix), city (name,
 * city code or administrative code) and, when a bound is set, distance from its centre; pages the
 * matches and answers on the main thread with rCode 0.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		private final String keyword;
		private final String category;
		private final String city;
		private int pageNum = 0;
		private int pageSize = 20;
		private boolean limitDiscount;
		private boolean limitGroupbuy;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword == null ? "" : keyword;
			this.category = category == null ? "" : category;
			this.city = city == null ? "" : city;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** The table has no discount or group-buy data: the flags are kept and filter nothing. */
		public void setLimitDiscount(boolean limitDiscount) {
			this.limitDiscount = limitDiscount;
		}

		public void setLimitGroupbuy(boolean limitGroupbuy) {
			this.limitGroupbuy = limitGroupbuy;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radiusInMeters;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean distanceSort) {
			this.center = center;
			this.radiusInMeters = radiusInMeters;
			this.distanceSort = distanceSort;
		}
	}

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final PoiResult result = search();
		final OnPoiSearchListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onPoiSearched(result, 0);
			}
		});
	}

	private PoiResult search() {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] row : LocalPlaces.ROWS) {
			if (matchesKeyword(row) && matchesCategory(row) && inCity(row, query.city) && inBound(row)) {
				found.add(row);
			}
		}
		if (bound != null && bound.distanceSort) {
			final SearchBound b = bound;
			Collections.sort(found, new Comparator<String[]>() {
				@Override
				public int compare(String[] r1, String[] r2) {
					double d1 = LocalPlaces.distance(r1, b.center.getLatitude(), b.center.getLongitude());
					double d2 = LocalPlaces.distance(r2, b.center.getLatitude(), b.center.getLongitude());
					return Double.compare(d1, d2);
				}
			});
		}
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		int from = query.pageNum * query.pageSize;
		for (int i = from; i >= 0 && i < found.size() && i < from + query.pageSize; i++) {
			String[] row = found.get(i);
			page.add(new PoiItem(row[LocalPlaces.AD_CODE] + "-" + i,
					new LatLonPoint(Double.parseDouble(row[LocalPlaces.LAT]), Double.parseDouble(row[LocalPlaces.LON])),
					row[LocalPlaces.NAME], row[LocalPlaces.ADDRESS]));
		}
		return new PoiResult(query, page, suggestCities(found));
	}

	/** Other cities with matches, when a keyword search in a city found nothing there. */
	private ArrayList<SuggestionCity> suggestCities(List<String[]> found) {
		ArrayList<SuggestionCity> cities = new ArrayList<SuggestionCity>();
		if (!found.isEmpty() || query.keyword.length() == 0 || query.city.length() == 0 || bound != null) {
			return cities;
		}
		Map<String, String[]> firstRow = new LinkedHashMap<String, String[]>();
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (String[] row : LocalPlaces.ROWS) {
			if (matchesKeyword(row) && matchesCategory(row)) {
				String name = row[LocalPlaces.CITY];
				if (!firstRow.containsKey(name)) {
					firstRow.put(name, row);
					counts.put(name, Integer.valueOf(0));
				}
				counts.put(name, Integer.valueOf(counts.get(name).intValue() + 1));
			}
		}
		for (String name : firstRow.keySet()) {
			String[] row = firstRow.get(name);
			String cityAdCode = row[LocalPlaces.AD_CODE].substring(0, 4) + "00";
			cities.add(new SuggestionCity(name, row[LocalPlaces.CITY_CODE], cityAdCode, counts.get(name).intValue()));
		}
		return cities;
	}

	private boolean matchesKeyword(String[] row) {
		return query.keyword.length() == 0 || row[LocalPlaces.NAME].contains(query.keyword)
				|| row[LocalPlaces.ADDRESS].contains(query.keyword);
	}

	/** A type code such as "060000" stands for its whole group: trailing "00" pairs are left out. */
	private boolean matchesCategory(String[] row) {
		String prefix = query.category;
		while (prefix.endsWith("00")) {
			prefix = prefix.substring(0, prefix.length() - 2);
		}
		return row[LocalPlaces.TYPE].startsWith(prefix);
	}

	/** city: empty for all, a city name (with or without 市), a city code, a district's or the city's administrative code. */
	private static boolean inCity(String[] row, String city) {
		if (city.length() == 0) {
			return true;
		}
		String adCode = row[LocalPlaces.AD_CODE];
		return city.equals(row[LocalPlaces.CITY]) || (city + "市").equals(row[LocalPlaces.CITY])
				|| city.equals(row[LocalPlaces.CITY_CODE]) || city.equals(adCode)
				|| (city.length() == 6 && city.endsWith("00") && adCode.startsWith(city.substring(0, 4)));
	}

	private boolean inBound(String[] row) {
		return bound == null
				|| LocalPlaces.distance(row, bound.center.getLatitude(), bound.center.getLongitude()) <= bound.radiusInMeters;
	}
}
