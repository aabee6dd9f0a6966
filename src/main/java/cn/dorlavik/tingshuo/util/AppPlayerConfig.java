/*
 * Holds the app-wide state of what is currently playing: the station or radio identity (id, name,
 * logo, binner), a playlist of timeline items with a current index, and a type of Station (1) or
 * Radio (2). setPlayingContent loads a station's timeline into playList and sets index, and the
 * getters then read playList at that index. For Radio, setPlayingRadioInfo supplies the URL and
 * title, and getPlayerUrl returns that URL instead of a playlist entry. getNextPlayerUrl and
 * getStationTitle also write title and music_source as a side effect. Random station details wait
 * in private fields until setToRandomStationInfo copies them over.
 */
package cn.dorlavik.tingshuo.util;

import android.text.TextUtils;

import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;

import java.util.ArrayList;

/**
 * 当前播放内容的全局状态
 *
 */
public class AppPlayerConfig {

	public static String music_source;
	public static boolean rootIsFollow;
	/**
	 * The qualified name lets this initializer use a constant declared further down; because it is
	 * a compile-time constant, its value is already set at this point.
	 */
	public static String source = AppPlayerConfig.SourceMap;
	public static final String Traffic_Accdent = "1";
	public static final String Traffic_Anything = "2";
	public static final String Traffic_Control = "3";
	public static final String Traffic_Manager = "0";
	public static final String SourceMap = "8";
	public static final String SourceRecommedRadio = "1";
	public static final String SourceJustListen = "2";
	public static final String SourceRecommedCatalog = "3";
	public static final String SourceSearchRadio = "4";
	public static final String SourcePersonCollection = "5";
	public static final String SourcePersonOfflineDown = "6";
	public static final String SourcePersonAttention = "7";
	/**
	 * Stays 0 until setPlayingContent sees a type text of "Station" or "Radio"; with 0,
	 * getPlayerUrl reads the playlist and getStationTitle returns "".
	 */
	public static int type = 0;
	public static final int Radio = 2;
	public static final int Station = 1;
	public static String id;
	public static String name;
	private static String newName;
	private static String newBinner = "";
	private static String newLogo;
	public static int playType = 1;
	public static String logo;
	public static String binner;
	public static String station_id = null;
	public static String new_program_Id = null;
	public static String new_topic_id = null;
	public static String old_program_id = null;
	public static String old_topic_id = null;
	public static int number = 0;
	public static ArrayList<JsonStationTimelineItemInfo> playList = new ArrayList<JsonStationTimelineItemInfo>();
	/**
	 * -1 means no item is selected; whenever playList is non-empty, the getters expect a valid
	 * position here.
	 */
	public static int index = -1;
	public static String title;
	public static String radioUrl;
	public static final String PLAY = "play";
	public static final String PLAYTIMES = "playtimes";
	public static final String PLAY_STATION = "play_station";
	public static final String CACHE = "cache";
	
	
	/**
	 * @return the stationPlay
	 */
	public static JsonStationTimelineItemInfo getStationPlay() {
		// Returns null only for an empty list; otherwise index must be in range.
		return !playList.isEmpty() ? playList.get(index) : null;
	}

	public static String getStationType() {
		// With no selection this returns the literal "Station" and does not read the list.
		return index == -1 ? "Station":playList.get(index).getType();
	}
	
	/**
	 * @return the mediaUrl
	 */
	public static String getPlayerUrl() {
		// Radio mode returns radioUrl even when playList holds items; an empty list in Station
		// mode gives "".
		return type == Radio ? radioUrl : !playList.isEmpty() ? playList.get(
				index).getMediaUrl() : "";
	}

	/**
	 * @return the id
	 */
	public static String getPlayerId() {
		return !playList.isEmpty() ? playList.get(index).getContent_id() : "";
	}

	/**
	 * @return the mediaUrl
	 */
	public static String getNextPlayerUrl() {
		String nextUrl = "";
		if (type == Radio) {
			nextUrl = radioUrl;
		} else if (!playList.isEmpty()) {
			// Moves cyclically: with 3 items and index 2, index becomes 3 and wraps to 0; from -1
			// it starts at 0. In Radio mode the index does not move.
			index++;
			if (index >= playList.size()) {
				index = 0;
			}
			title = playList.get(index).getTitle();
			music_source = playList.get(index).getSource();
			nextUrl = playList.get(index).getMediaUrl();
		}
		return nextUrl;
	}

	/**
	 * @return the title
	 */
	public static String getStationTitle() {
		String stitle = "";
		if (!playList.isEmpty()) {
			// Radio items supply getName and clear music_source; Station items supply getTitle and
			// their source; for any other type both stay unchanged and "" is returned.
			if (type == Radio) {
				stitle = playList.get(index).getName();
				music_source = "";
			} else if (type == Station) {
				music_source = playList.get(index).getSource();
				stitle = playList.get(index).getTitle();
			}
		}
		return stitle;
	}

	/**
	 * @return the rootIsFollow
	 */
	public static boolean isRootIsFollow() {
		return rootIsFollow;
	}

	/**
	 * @param rootIsFollow
	 *            the rootIsFollow to set
	 */
	public static void setRootIsFollow(boolean rootIsFollow) {
		AppPlayerConfig.rootIsFollow = rootIsFollow;
	}

	public static void setPlayingContent(JsonStationInfo info, int i) {
		name = info.getName();
		logo = info.getLogo();
		binner = info.getBinner();
		playList.clear();
		id = info.getId();
		// The index is stored as given and is not checked against the timeline size.
		index = i;
		if (info.getTimeline().size() > 0) {
			playList.addAll(info.getTimeline());
		}
		// type must be set before getStationTitle runs, because that method branches on type; for
		// Radio the title is left for setPlayingRadioInfo, and other texts leave type unchanged.
		if (info.getType_station().equals("Station")) {
			type = Station;
			title = getStationTitle();
		} else if (info.getType_station().equals("Radio")) {
			type = Radio;
		}
	}

	public static void setPlayingRadioInfo(String title2, String digitalurl) {
		title = title2;
		radioUrl = digitalurl;
	}

	public static void setSourceStatus(String sourcestatus) {
		source = sourcestatus;

	}

	/**
	 * An empty or null cached name leaves the current name, logo and binner as they are.
	 */
	public static void setToRandomStationInfo(){
		if(!TextUtils.isEmpty(newName)){
			binner = newBinner;
			logo = newLogo;
			name = newName;
		}
	}
	public static void cacheRandomStationInfo(String name,String logo,String binner) {
		newName = name;
		newLogo = logo;
		newBinner = binner;
	}

	/**
	 * 是否为当前正在播放的项
	 * @param stationid
	 * @param contentid
	 * @return
	 */
	public static boolean isCurrentPlayItem(String stationid,String contentid){
		// compareTo returning 0 means the strings are equal; an empty playlist gives "" as the
		// player id, so only an empty contentid can match then. Both arguments and id must be
		// non-null.
		return stationid.compareTo(id) == 0 && contentid.compareTo(getPlayerId()) == 0;
	}
}
