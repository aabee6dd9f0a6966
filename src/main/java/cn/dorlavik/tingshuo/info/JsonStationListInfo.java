/*
 * Groups a station list entry as public string fields that default to empty. It also holds a
 * timeline list and a package-private JsonTimelineInfo, both created up front so neither starts
 * null.
 */
package cn.dorlavik.tingshuo.info;

import java.util.ArrayList;
import java.util.List;

public class JsonStationListInfo {

	public String id = "";
	public String name = "";
	public String description = "";
	public String type_station = "";
	public String create_time = "";
	public String modify_time = "";
	public String cover = "";
	public String logo = "";
	public String banner = "";
	public String play_way = "";
	public List<JsonStationTimelineItemInfo> timeline = new ArrayList<JsonStationTimelineItemInfo>();
	JsonTimelineInfo timelineInfo = new JsonTimelineInfo();

}
