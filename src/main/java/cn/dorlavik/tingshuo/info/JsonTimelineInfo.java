/*
 * Plain holder for one timeline entry that combines station fields, program fields and a playback
 * flag. Its fields are public with empty or false defaults, and it has no logic.
 */
package cn.dorlavik.tingshuo.info;

public class JsonTimelineInfo {
		//时间流电台信息
		public String id =	"";
		public String title =	"";
		public String type = "";	//类型
		public String descritption = "";		//描述
		public String cover = "";	//电台封面
		public String logo = "";	//电台头像
		public String banner = "";
		public String create_time = "";
		public String modify_time = "";
		/**
		 * Starts false, and nothing here sets it, so it holds only what the code filling the entry
		 * assigns.
		 */
		public boolean isFollow =	false;
		public String orders = "";
		public String source = "";
		public String station_id	= "";
		//时间流节目信息
		public String singer	= "";
		public String media_url = "";
		public String img = "";
		public String start_time = "";
		public String end_time = "";
		public String week_range = "";
		public String content_id = "";
		public String name = "";
		//播放状态控制
		public boolean isCurrentPlay;
		
}
