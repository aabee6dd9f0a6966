/*
 * Groups the lists behind a station recommendation view: two Banner lists, Catalog entries, local
 * Station entries, and StationSubject sections under stationPosid. The fields are read-only
 * outside the package, and any list that was never set stays null.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.util.List;

public class RecommendStation {
	List<Banner> bannerList;
	List<Banner> fixedBannerList;
	List<Catalog> catalogList;
	List<Station> localStationList;
	List<StationSubject> stationPosid;

	public List<Banner> getBannerList() {
		return bannerList;
	}
	public List<Banner> getFixedBannerList() {
		return fixedBannerList;
	}
	public List<Catalog> getCatalogList() {
		return catalogList;
	}
	public List<Station> getLocalStationList() {
		return localStationList;
	}
	public List<StationSubject> getStationPosid() {
		return stationPosid;
	}
}
