/*
 * Turns server JSON response text into the app's info objects for categories, traffic reports,
 * stations, followings, favorites, routes, car-service data and saved POIs. Each public parser
 * builds a JSONObject from the text, walks one named array and creates one info object per
 * element. It catches errors, so the caller gets whatever was built before the failure, or null
 * from station. The helpers stationtimeline and locfm throw JSONException instead, so a bad
 * timeline or frequency entry aborts the parser that called them. stationtimeline also saves each
 * embedded topic through TopicDao, so parsing a station writes to the database. Locals are
 * declared before the loops and carry over between elements unless reassigned.
 */
package cn.dorlavik.tingshuo.info;

import cn.dorlavik.tingshuo.db.TopicDao;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonStationTool {
	
	/**
	 * Log tag; only catalogfistcategory writes through LogUtil, while the other parsers only print
	 * stack traces.
	 */
	private static final String TAG = "JsonStationTool";
	
	/**
	 * Builds one catalog entry per element of "items" and skips elements whose "child" is absent
	 * or null, so the list can be shorter than the array. If "items" is missing, optJSONArray
	 * gives null, the length call throws, and the catch returns an empty list.
	 */
	public static List<JsonCatalogInfo> catalogfistcategory(String json){
		List<JsonCatalogInfo> data = new ArrayList<JsonCatalogInfo>();
		JsonCatalogInfo js_info = null;
		
		JSONObject obj;
		// Starts empty so an entry gets an empty list rather than null; it is recreated for each
		// child below.
		List<JsonRadioFmInfo> loc_fm = new ArrayList<JsonRadioFmInfo>();
		
		String type = "";
		String parent_id = "";
		String child_id = "";
		String create_time = "";
		String modify_time = "";
		
		String child_name = "";
		String child_logo = "";
		String banner = "";
		String description = "";
		String tags = "";
		String child_orders = "";
		String child_child_id = "";
		String child_type = "";
		String child_create_time = "";
		String child_modify_time = "";
		String currentProgram_name = "";
		String currentProgram_type = "";
		String currentProgram_id = "";
		String currentProgram_create_time = "";
		String currentProgram_modify_time = "";
		String digital_ur = "";
		boolean isFollowing = false;
		
		try {
			obj = new JSONObject(json);
			JSONArray items = obj.optJSONArray("items");

			// Any exception inside the loop stops it, so later items are dropped while earlier
			// ones stay in data.
			for(int i=0;i < items.length();i++){
				JSONObject obj0 = items.getJSONObject(i);
				// Unlike the other keys, "type" is read with a strict getter: an item without it
				// throws and ends the parse at that item.
				type = obj0.getString("type");
				parent_id = obj0.optString("parent_id");
				child_id = obj0.optString("child_id");
				create_time = obj0.optString("create_time");
				modify_time = obj0.optString("modify_time");
				String id = obj0.optString("id");
				if(!obj0.isNull("child")){
					JSONObject child = obj0.getJSONObject("child");
					child_name = child.optString("name");
					child_logo = child.optString("logo");
					banner = child.optString("banner");
					description = child.optString("description");
					tags = child.optString("tags");
					child_orders = child.optString("orders");
					child_child_id = child.optString("id");
					child_type = child.optString("type");
					child_create_time = child.optString("create_time");
					child_modify_time = child.optString("modify_time");
					digital_ur = child.optString("digital_url");
					isFollowing = child.optBoolean("is_following");
					// A fresh list for each child means an entry without "loc_fm" does not share
					// the previous entry's frequencies.
					loc_fm = new ArrayList<JsonRadioFmInfo>();
					if(child.optJSONArray("loc_fm") != null){
						// locfm throws if any frequency lacks province, city or fm, which aborts
						// the whole catalog parse at this item.
						loc_fm = locfm(child.getJSONArray("loc_fm"));
					}
					// The currentProgram_ locals are only passed in the branch that has just set
					// them, so no stale program leaks into a later entry. Entries without a
					// program use the shorter constructor.
					if(!child.isNull("currentProgram"))
					{
						JSONObject currentProgram = child.getJSONObject("currentProgram");
						currentProgram_name = currentProgram.optString("name");
						// Once currentProgram exists, its id, type and both times are required; a
						// missing one throws and stops the loop.
						currentProgram_id = currentProgram.getString("id");
						currentProgram_type = currentProgram.getString("type");
						currentProgram_create_time = currentProgram.getString("create_time");
						currentProgram_modify_time = currentProgram.getString("modify_time");
						js_info = new JsonCatalogInfo(type,parent_id,child_id,create_time,modify_time,
								child_name,child_orders,child_type,child_create_time,child_modify_time,
								child_logo,description,tags,digital_ur,loc_fm,isFollowing,
								banner,child_child_id,id,currentProgram_name,currentProgram_id,
								currentProgram_type,currentProgram_create_time,currentProgram_modify_time);
					}else{
						js_info = new JsonCatalogInfo(type,parent_id,child_id,create_time,modify_time,child_name,child_orders,
								child_type,child_create_time,child_modify_time,child_logo,description,tags,digital_ur,
								loc_fm,isFollowing,banner,child_child_id,id);
					}
					data.add(js_info);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			LogUtil.e(TAG, e.toString());
		}
		return data;
	}
	
	/**
	 * Builds traffic reports from the "traffics" array; an absent array yields an empty list.
	 */
	public static List<JsonTrafficInfo> trafficJsonAnalysis(String jsonScr){
		List<JsonTrafficInfo> list = new ArrayList<JsonTrafficInfo>();
		JSONObject obj;
		try {
			obj = new JSONObject(jsonScr);
			JSONArray traffics = obj.optJSONArray("traffics");
			if(traffics != null)
			for(int i=traffics.length() - 1;i>=0;i--){
				JSONObject obj0 = traffics.getJSONObject(i);
				String id = obj0.optString("id");
				String userId = obj0.optString("user_id");
				String latitude = obj0.optString("latitude");
				String longitude = obj0.optString("longitude");
				String contentType = obj0.optString("content_type");
				String mediaUrl = null;
				String mediaDuration = null;
				String description = null;
				// The content type decides which fields are filled. "media", in any letter case,
				// fills mediaUrl and mediaDuration and leaves description null. Any other value,
				// including the empty string for a missing key, fills description and leaves both
				// media fields null.
				if(contentType.equalsIgnoreCase("media")){
					mediaUrl = obj0.optString("media_url");
					mediaDuration = obj0.optString("media_duration");
				}else{
					description = obj0.optString("description");
				}
				String type = obj0.optString("traffic_type");
				String createTime = obj0.optString("create_time");
				String modifyTime = obj0.optString("modify_time");
				JsonTrafficInfo info = new JsonTrafficInfo(id, userId, description, latitude, longitude, mediaUrl, 
						mediaDuration, type, createTime, modifyTime, contentType);
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns null when "station" is absent or null, or when parsing throws before the result is
	 * built, such as on unparseable text or a bad timeline entry. Otherwise it returns a station
	 * whose timeline list is never null.
	 */
	public static JsonStationInfo station(String json){
		String name = "";
		String logo = "";
		String description_station = "";
		String id = "";
		String type_station = "";
		String tags = "";
		String play_way = "";
		String create_time = "";
		String modify_time = "";
		String cover = "";
		String rights = "";
		String binner = "";
		JsonStationInfo js_info = null;
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			if(!obj.isNull("station")){
				JSONObject station = obj.getJSONObject("station");
				name = station.optString("name");
				logo = station.optString("logo");
				description_station = station.optString("description");
				cover = station.optString("cover");
				id = station.optString("id");
				type_station = station.optString("type");
				tags = station.optString("tags");
				// The station's play_way is taken from the "digital_url" key.
				play_way = station.optString("digital_url");
				create_time = station.optString("create_time");
				modify_time = station.optString("modify_time");
				// The "banner" key is stored in the variable named binner.
				binner = station.optString("banner");
				rights = station.optString("rights");
			}else{
				return null;
			}
			// A missing or null "timeline" gives an empty list rather than null, so callers can
			// iterate without a check.
			if(!obj.isNull("timeline")){
				 List<JsonStationTimelineItemInfo> timeline = stationtimeline(obj.optJSONArray("timeline"));
				js_info = new JsonStationInfo(name, logo, description_station, 
						id, type_station, tags, play_way, create_time,modify_time,cover,binner,rights,timeline);
			}else{
				List<JsonStationTimelineItemInfo> timeline = new ArrayList<JsonStationTimelineItemInfo>();
				js_info = new JsonStationInfo(name, logo, description_station, 
						id, type_station, tags, play_way, create_time,modify_time,cover,binner, rights, timeline);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return js_info;
	}
	
	/**
	 * Builds one timeline item per array element and lets JSONException reach the caller; station
	 * catches it and returns null. Each element must have a "content" object.
	 */
	public static List<JsonStationTimelineItemInfo> stationtimeline(JSONArray timeline) throws JSONException{
		List<JsonStationTimelineItemInfo>data = new ArrayList<JsonStationTimelineItemInfo>();
		
		String title = "";
		String singer = "";
		String mediaUrl = "";
		String img = "";
		String id = "";
		String type = "";
		String create_time = "";
		String modify_time = "";
		String station_id = "";
		boolean isFollow = false;
		
		String orders = "";
		String start_time = "";
		String end_time = "";
		String week_range = "";
		String content_id = "";
		String name = "";
		String cover = "";
		String binner = "";
		String topic_id = "";
		String host = "";
		String source = "";
		// Variables declared above persist across iterations. Each field is reassigned on every
		// pass, and topic_id is reset explicitly when there is no topic.
		for(int i=0;i < timeline.length();i++){
			JSONObject obj0 = timeline.getJSONObject(i);
			orders = obj0.optString("orders");
			start_time = obj0.optString("start_time");
			end_time = obj0.optString("end_time");
			station_id = obj0.optString("station_id");
			week_range = obj0.optString("week_range");
			content_id = obj0.optString("content_id");
			//content
			JSONObject obj1 = obj0.getJSONObject("content");
			title = obj1.optString("title");
			name = obj1.optString("name");
			singer = obj1.optString("singer");
			mediaUrl = obj1.optString("mediaUrl");
			img = obj1.optString("img");
			id = obj1.optString("id");
			type = obj1.optString("type");
			create_time = obj1.optString("create_time");
			modify_time = obj1.optString("modify_time");
			// The favorite flag comes from "is_favorite" and is false when that key is absent.
			isFollow = obj1.optBoolean("is_favorite");
			cover = obj1.optString("cover");
			binner = obj1.optString("banner");
			source = obj1.optString("source");
			host = obj1.optString("host");
			// Besides taking the topic id, each embedded topic is stored through TopicDao during
			// parsing. A topic appearing in several items is passed to insertToic once per
			// occurrence.
			if(!obj1.isNull("topic")){
				JSONObject j_topics = obj1.getJSONObject("topic");
				JsonTopicInfo topic = new JsonTopicInfo(j_topics);
				topic_id = topic.id;
				TopicDao mTopicDao = TopicDao.getInstance();
				mTopicDao.insertToic(topic);
			}else{
				// Reset to null here; without it, an item with no topic would carry the previous
				// item's topic id.
				topic_id = null;
			}
			JsonStationTimelineItemInfo js_info = new JsonStationTimelineItemInfo(
					title, singer, mediaUrl, img, id, type, create_time, modify_time,isFollow,
					orders, start_time, end_time, station_id, week_range, content_id,
					name, cover,binner,source,topic_id,host);
			data.add(js_info);
		}
		return data;
	}
	/**
	 * Reads province, city and fm from every element with strict getters, so a missing key throws
	 * to the caller. An empty array gives an empty list.
	 */
	public static List<JsonRadioFmInfo> locfm(JSONArray loc_fm) throws JSONException{
		List<JsonRadioFmInfo>data = new ArrayList<JsonRadioFmInfo>();
		String province ="";
		String city = "";
		String fm = "";
		for(int i=0;i < loc_fm.length();i++){
			JSONObject obj1 = loc_fm.getJSONObject(i);
			province = obj1.getString("province");
			city = obj1.getString("city");
			fm = obj1.getString("fm");
			JsonRadioFmInfo js_info = new JsonRadioFmInfo(province,city,fm);
			data.add(js_info);
		}
		return data;
	}
	
	/**
	 * 随身电台相关函数
	 * @return 	返回相关电台列表
	 */
	public static List<JsonMyConcernListInfo> RelationRadio(String json){
		// "followings" must be an array, or the catch returns an empty list. Elements whose
		// "following" is absent or null are skipped. The outer user_id, following_id, create_time
		// and modify_time are required; one missing ends the loop, keeping the earlier entries.
		List<JsonMyConcernListInfo> data = new ArrayList<JsonMyConcernListInfo>();
		String user_id = "";
		String followings_id = "";
		String create_time = "";
		String modify_time = "";
		
		String name = "";
		String description = "";
		String logo = "";
		String play_way = "";
		String type = "";
		int following_id = 0;
		String binner = "";
		JsonMyConcernListInfo js_info = null;
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			JSONArray followings = obj.getJSONArray("followings");
			
			for(int i=0;i < followings.length();i++){
				JSONObject obj1 = followings.getJSONObject(i);
				user_id = obj1.getString("user_id");
				followings_id = obj1.getString("following_id");
				create_time = obj1.getString("create_time");
				modify_time = obj1.getString("modify_time");
				if(!obj1.isNull("following") ){
						JSONObject following = obj1.getJSONObject("following");
						name = following.optString("name");
						description = following.optString("description");
						logo = following.optString("logo");
						play_way = following.optString("play_way");
						// Two ids are kept. followings_id is the outer "following_id" string,
						// while following_id is the followed object's own "id" as an int, 0 when
						// absent.
						following_id = following.optInt("id");
						type = following.optString("type");
						binner = following.optString("banner");
						js_info = new JsonMyConcernListInfo(user_id, followings_id, 
								create_time, modify_time, name, description, logo, 
								play_way, type, following_id, binner);
						data.add(js_info);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 我的收藏相关
	 * @return 	返回我的收藏列表
	 */
	public static List<JsonMyCollectionInfo> CollectionRadio(String json){
		// Builds one favorite per element of "favorites". Each element needs a "content" object
		// with type, create_time and modify_time. Only JSONException is caught, and the entries
		// built so far are returned.
		List<JsonMyCollectionInfo> data = new ArrayList<JsonMyCollectionInfo>();
		JsonMyCollectionInfo js_info = null;
		String favorites_user_id = "";
		String favorites_station_id = "";
		String favorites_content_id = "";
		String Media_title = "";
		String Media_singer = "";
		String Media_mediaUrl = "";
		String Media_img = "";
		String Media_id = "";
		String media_type = "";
		String media_create_time = "";
		String media_modify_time = "";
		String Station_name = "";
		String Station_description = "";
		String Station_logo = "";
		String Station_tags = "";
		String Station_play_way = "";
		String Station_id = "";
		String Station_type = "";
		String Station_create_time = "";
		String Station_modify_time = "";
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			JSONArray favorites = obj.getJSONArray("favorites");
			
			for(int i = 0;i < favorites.length();i++){
				JSONObject obj1 = favorites.optJSONObject(i);
				favorites_user_id = obj1.optString("user_id");
				favorites_station_id = obj1.optString("station_id");
				favorites_content_id = obj1.optString("content_id");
				//content
				JSONObject content = obj1.getJSONObject("content");
				Media_title = content.optString("title");
				Media_singer = content.optString("singer");
				Media_mediaUrl = content.optString("mediaUrl");
				Media_img = content.optString("img");
				Media_id = content.optString("id");
				media_type = content.getString("type");
				media_create_time = content.getString("create_time");
				media_modify_time = content.getString("modify_time");
				
				// Clears every station field before each element, so a favorite without a station
				// gets empty strings instead of the previous favorite's station.
				Station_name = Station_description = Station_logo = Station_tags = Station_play_way = Station_id = Station_type = Station_create_time = Station_modify_time = "";
				if(!obj1.isNull("station")){
					//station
					JSONObject station = obj1.getJSONObject("station");
					Station_name = station.optString("name");
					Station_description = station.optString("description");
					Station_logo = station.optString("logo");
					Station_tags = station.optString("tags");
					Station_play_way = station.optString("play_way");
					Station_id = station.optString("id");
					Station_type = station.optString("type");
					Station_create_time = station.optString("create_time");
					Station_modify_time = station.optString("modify_time");
					
				}
				
				js_info = new JsonMyCollectionInfo(Media_title,Media_singer,Media_mediaUrl,Media_img,Media_id,
						media_type,media_create_time,media_modify_time,favorites_user_id,favorites_station_id,
						favorites_content_id,Station_name,Station_description,Station_logo,Station_tags,Station_play_way,
						Station_id,Station_type,Station_create_time,Station_modify_time);
				data.add(js_info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
		
	}
	
	/**
	 * 随身行相关函数
	 * @return 	返回相关路线列表
	 */
	public static List<JsonRelationRouteListInfo> RelationRute(String json){
		// Every route key is read with a strict getter, so a route missing any of them throws and
		// the list holds only the routes before it.
		List<JsonRelationRouteListInfo> data = new ArrayList<JsonRelationRouteListInfo>();
		String user_id = "";
		String start = "";
		String start_longitude = "";
		String start_latitude = "";
		String end = "";
		String end_longitude = "";
		String end_latitude = "";
		String is_push = "";
		String push_date = "";
		String push_start_time = "";
		String push_end_time = "";
		String id = "";
		String create_time = "";
		String modify_time = "";
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			JSONArray routes = obj.getJSONArray("routes");
			
			for(int i = 0;i < routes.length();i++){
				JSONObject obj1 = routes.getJSONObject(i);
				user_id = obj1.getString("user_id");
				start = obj1.getString("start");
				start_longitude = obj1.getString("start_longitude");
				start_latitude = obj1.getString("start_latitude");
				end = obj1.getString("end");
				end_longitude = obj1.getString("end_longitude");
				end_latitude = obj1.getString("end_latitude");
				is_push = obj1.getString("is_push");
				push_date = obj1.getString("push_date");
				push_start_time = obj1.getString("push_start_time");
				push_end_time = obj1.getString("push_end_time");
			
					id = obj1.getString("id");
					create_time = obj1.getString("create_time");
					modify_time= obj1.getString("modify_time");
					
					JsonRelationRouteListInfo js = new JsonRelationRouteListInfo(user_id, start, start_longitude, start_latitude, end, 
							end_longitude, end_latitude, is_push, push_date, push_start_time, push_end_time, id, create_time, modify_time);
					data.add(js);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
		
	}
	
	/**
	 * 车联网电台粉丝相关函数
	 * @return 	返回相关电台列表
	 */
	public static List<JsonCarFansInfo> CarFans(String json){
		// Builds a fan-station entry from each element of "stations". All keys are optional and
		// missing ones become empty strings, while a missing "stations" array gives an empty list.
		List<JsonCarFansInfo> data = new ArrayList<JsonCarFansInfo>();
		JsonCarFansInfo js = null;
		String address = "";
		String name = "";
		String description = "";
		// is_following is kept as text and not parsed into a boolean.
		String is_following = "";
		String type = "";
			String create_time = "";
			String modify_time = "";
		String id = "";
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			JSONArray stations = obj.getJSONArray("stations");
			for(int i = 0;i < stations.length();i++){
				JSONObject obj1 = stations.getJSONObject(i);
				address = obj1.optString("address");
				name = obj1.optString("name");
				description = obj1.optString("description");
				is_following = obj1.optString("is_following");
					id = obj1.optString("id");
					type = obj1.optString("type");
					create_time = obj1.optString("create_time");
					modify_time= obj1.optString("modify_time");
				js =new JsonCarFansInfo(address, name, description,
						is_following, type, create_time, modify_time, id);
				data.add(js);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
		
	}
	
	/**
	 * 车联网服务站相关函数
	 * @return 	返回相关服务站列表
	 */
	public static List<JsonCarServiceInfo> CarService(String json){
		// Follows the same pattern as CarFans for the "stations" array and adds longitude and
		// latitude, both kept as strings.
		List<JsonCarServiceInfo> data = new ArrayList<JsonCarServiceInfo>();
		JsonCarServiceInfo js = null;
		String address = "";
		String name = "";
		String description = "";
		String longitude = "";
		String latitude = "";
		String is_following = "";
		String id = "";
		String type= "";
		String create_time = "";
		String modify_time= "";
		
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			JSONArray stations = obj.getJSONArray("stations");
			for(int i = 0;i < stations.length();i++){
				JSONObject obj1 = stations.getJSONObject(i);
				name = obj1.optString("name");
				address = obj1.optString("address");
				description = obj1.optString("description");
				longitude = obj1.optString("longitude");
				latitude = obj1.optString("latitude");
				is_following = obj1.optString("is_following");
				id = obj1.optString("id");
				type= obj1.optString("type");
				create_time = obj1.optString("create_time");
				modify_time= obj1.optString("modify_time");
				
				js =new JsonCarServiceInfo(address, name, description, longitude, latitude, 
						is_following, id, type, create_time, modify_time);
				data.add(js);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
		
	}
	
	/**
	 * 车联网服务站列表分类相关函数
	 * 			List<JsonCarServiceCategoriesInfo> listInfo = JsonStationTool.CarServiceCategories("#服务器返回的json字串")；
	 * @return 	返回相关服务站列表分类
	 */
	public static List<JsonCarServiceCategoriesInfo> CarServiceCategories(String json){
		// Reads the "categories" array. Each category keeps station_id and child_type as text, and
		// missing keys become empty strings.
		List<JsonCarServiceCategoriesInfo> data = new ArrayList<JsonCarServiceCategoriesInfo>();
		JsonCarServiceCategoriesInfo js = null;
		String name = "";
		String orders = "";
		String station_id = "";
		String child_type = "";
		String id = "";
		String type= "";
		String create_time = "";
		String modify_time= "";
		
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			JSONArray categories = obj.getJSONArray("categories");
			for(int i = 0;i < categories.length();i++){
				JSONObject obj1 = categories.getJSONObject(i);
				name = obj1.optString("name");
				orders = obj1.optString("orders");
				station_id = obj1.optString("station_id");
				child_type = obj1.optString("child_type");
				id = obj1.optString("id");
				type= obj1.optString("type");
				create_time = obj1.optString("create_time");
				modify_time= obj1.optString("modify_time");
				
				js =new JsonCarServiceCategoriesInfo(name, orders, station_id, child_type, id, type, create_time, modify_time);
				data.add(js);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
		
	}
	
	/**
	 * 车联网服务站接待详情相关函数
	 * 			List<JsonCarServiceContentInfo> listInfo = JsonStationTool.CarServiceContent("#服务器返回的json字串")；
	 * @return 	返回相关服务站接待信息
	 */
	public static List<JsonCarServiceContentInfo> CarServiceContent(String json){
		// Each element of "contents" must hold a "content" object, or the parse stops there. Only
		// JSONException is caught.
		List<JsonCarServiceContentInfo> data = new ArrayList<JsonCarServiceContentInfo>();
		JsonCarServiceContentInfo js = null;
		String station_id = "";
		String category_id = "";
		
		String content_id = "";
		String create_time = "";
		String modify_time = "";
		
		String content_type = "";
		String content_create_time = "";
		String content_modify_time = "";
		String content_content = "";
		String content_title = "";
		String content_is_favorite = "";
		
		
		String id = "";
		
		
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			JSONArray contents = obj.getJSONArray("contents");
			for(int i = 0;i < contents.length();i++){
				JSONObject obj1 = contents.getJSONObject(i);
				
					
					// id is the outer record's id, while content_id below comes from the nested
					// content's own "id".
					id = obj1.optString("id");
					create_time = obj1.optString("create_time");
					modify_time = obj1.optString("modify_time");
					
					station_id = obj1.optString("station_id");
					category_id = obj1.optString("category_id");
					
					//content
					JSONObject content_obj= obj1.getJSONObject("content");
					content_content = content_obj.optString("content");
					content_title = content_obj.optString("title");
					content_is_favorite = content_obj.optString("is_favorite");
					content_id = content_obj.optString("id");
					content_type = content_obj.optString("type");
					content_create_time= content_obj.optString("create_time");
					content_modify_time= content_obj.optString("modify_time");
					
					
				js =new JsonCarServiceContentInfo(content_content, content_title, content_is_favorite, content_type, 
						content_create_time, content_modify_time, station_id, category_id, create_time, modify_time, content_id, id);
				data.add(js);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	// 解析用户关注POI集合

	public static List<MyPoiCollectionInfo> PoiCollection(String json) {

		// Reads the "poies" array with strict getters: id must be an int and longitude and
		// latitude must be numeric. One malformed entry ends the loop, and the earlier entries are
		// kept.
		List<MyPoiCollectionInfo> data = new ArrayList<MyPoiCollectionInfo>();

		int poi_id = 0;
		String poi_type = "";
		String stationcreate_time = "";
		String poi_modifytime = "";
		String poi_name = "";
		double poi_longitude = 0.0;
		double poi_latitude= 0.0;
		String stationuser_id = "";
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			JSONArray pious = obj.getJSONArray("poies");
			for (int i = 0; i < pious.length(); i++) {// poies
				JSONObject obj1 = pious.getJSONObject(i);// poie
				
				stationuser_id = obj1.getString("user_id");
				poi_id = obj1.getInt("id");
				poi_type = obj1.getString("type");
				stationcreate_time = obj1.getString("create_time");
				poi_modifytime =obj1.getString("modify_time");
				
				poi_name = obj1.getString("name");
				poi_longitude =obj1.getDouble("longitude");
				poi_latitude =obj1.getDouble("latitude");
				
				MyPoiCollectionInfo itemData = new MyPoiCollectionInfo(stationuser_id, poi_type, stationcreate_time, poi_modifytime, poi_name, poi_longitude, poi_latitude, poi_id);
				data.add(itemData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
