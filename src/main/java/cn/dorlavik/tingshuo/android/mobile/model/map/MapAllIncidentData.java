/*
 * Groups three lists under the names station, report and usersub, holding StationTraffic,
 * StationIdInfo and RoadInfo items respectively. Each list stays null until its setter runs.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

import cn.dorlavik.tingshuo.android.mobile.model.map.location.StationIdInfo;

import java.util.List;

public class MapAllIncidentData {

	List<StationTraffic>  station;
	
	List<StationIdInfo> report;
	
	/**
	 * Holds RoadInfo items even though the name differs from the type.
	 */
	List<RoadInfo> usersub;

	public List<StationTraffic> getStation() {
		return station;
	}

	public void setStation(List<StationTraffic> station) {
		this.station = station;
	}

	public List<StationIdInfo> getReport() {
		return report;
	}

	public void setReport(List<StationIdInfo> report) {
		this.report = report;
	}

	public List<RoadInfo> getUsersub() {
		return usersub;
	}

	public void setUsersub(List<RoadInfo> usersub) {
		this.usersub = usersub;
	}
	
	
}
