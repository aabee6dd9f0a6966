/*
 * Holds one static, mutable list of four sample stations, filled when the class loads. The station
 * variable is reused, but each add stores a newly created Station.
 */
package cn.dorlavik.tingshuo.android.mobile.demo;

import cn.dorlavik.tingshuo.android.mobile.model.Station;

import java.util.ArrayList;
import java.util.List;

public class StationData {

	static public List<Station> stations = new ArrayList<Station>();
	static {
		Station station = new Station();
		station.setName("80后的回忆1");
		stations.add(station);
		
		station = new Station();
		station.setName("80后的回忆2");
		stations.add(station);
		
		station = new Station();
		station.setName("80后的回忆3");
		stations.add(station);
		
		station = new Station();
		station.setName("80后的回忆4");
		stations.add(station);
	}
}
