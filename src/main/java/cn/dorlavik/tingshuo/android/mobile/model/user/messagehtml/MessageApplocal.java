/*
 * Bridges JSON action messages from a web page to native code: a listener is registered with
 * appLocalListener, then each string given to jsonStr is parsed into a MessageHtmlInfo and its
 * actionType is matched against six fixed names. A match becomes a code from 1 to 6 that is handed
 * to the listener along with the parsed info. The listener is the only state shared across calls,
 * so it must be set before messages arrive.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user.messagehtml;

import cn.dorlavik.tingshuo.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件JS和本地交互
 */
public class MessageApplocal { 

	/**
	 * Null until appLocalListener is called; calling it again replaces the previous listener
	 * rather than adding a second one.
	 */
	onUserMessageWebApplocalListener mListener;

	/**
	 * Each action name is paired with the int code sent to the listener, so renaming a string or
	 * renumbering a code changes what the web side and the listener must agree on.
	 */
	String enter_activity = "enter_activity";//活动详情
	int enter_activity_int =1;
	String enter_fm_station = "enter_fm_station";//FM电台
	int enter_fm_station_int = 2;
	String enter_net_station = "enter_net_station";//网络电台
	int enter_net_station_Int = 3;
	String enter_live = "enter_live";// 直播
	int enter_live_int = 4;
	String enter_interaction = "enter_interaction";//互动
	int enter_interaction_int = 5;
	String enter_html = "enter_html";//静态网页
	int enter_html_int = 6;

	public void appLocalListener(onUserMessageWebApplocalListener listener){
		
		this.mListener = listener;
		
	}
	/**
	 * 获得字符串后解析json收到的字符串
	 */
	public void jsonStr(String json_str){ 
		
		Logger2.error("IncidentHtmlApplocal", "json_str-------" + json_str);
		MessageHtmlInfo mClubWebInfo = new  MessageHtmlInfo();
		 
			// optString does not throw for a missing key, so absent fields do not abort parsing;
			// only malformed JSON reaches the catch.
			try {
				JSONObject jsonObject = new JSONObject(json_str);
				mClubWebInfo.setActionType(jsonObject.optString("actionType"));
				mClubWebInfo.setStationId(jsonObject.optString("stationId"));
				mClubWebInfo.setActivityId(jsonObject.optString("activityId"));
				mClubWebInfo.setHostId(jsonObject.optString("hostId"));
				mClubWebInfo.setTitle(jsonObject.optString("title"));
				mClubWebInfo.setLinkUrl(jsonObject.optString("linkUrl")); 

			} catch (JSONException e) {
				e.printStackTrace();
			}
			  
		// Example: {"actionType":"enter_live","stationId":"7"} fails the first three comparisons,
		// matches the fourth, and the listener gets code 4 and an info whose stationId is "7". An
		// actionType outside the six names falls through every branch and nothing is dispatched.
		if(mClubWebInfo.getActionType().equals(enter_activity)){
			
			Logger2.error("devuser---IncidentHtmlApplocal", enter_activity);
			// Each branch logs before this check, so a match with no listener still leaves a log
			// line but produces no callback.
			if(mListener != null){
				mListener.onUpUserMessageWebclubIncident(enter_activity_int,mClubWebInfo);
			}
		}else if(mClubWebInfo.getActionType().equals(enter_fm_station)){
			
			Logger2.error("devuser---IncidentHtmlApplocal", enter_fm_station);
			if(mListener != null){
				mListener.onUpUserMessageWebclubIncident(enter_fm_station_int,mClubWebInfo);
			}
			
		}else if(mClubWebInfo.getActionType().equals(enter_net_station)){
			
			Logger2.error("devuser---IncidentHtmlApplocal", enter_net_station);
			if(mListener != null){
				mListener.onUpUserMessageWebclubIncident(enter_net_station_Int,mClubWebInfo);
			}
			
		}else if(mClubWebInfo.getActionType().equals(enter_live)){
			
			Logger2.error("devuser---IncidentHtmlApplocal", enter_live);
			if(mListener != null){
				mListener.onUpUserMessageWebclubIncident(enter_live_int,mClubWebInfo);
			}
			
		}else if(mClubWebInfo.getActionType().equals(enter_interaction)){
			
			Logger2.error("devuser---IncidentHtmlApplocal", enter_interaction);
			if(mListener != null){
				mListener.onUpUserMessageWebclubIncident(enter_interaction_int,mClubWebInfo);
			}
			
		}else if(mClubWebInfo.getActionType().equals(enter_html)){
			Logger2.error("devuser---IncidentHtmlApplocal", enter_html);
			if(mListener != null){
				mListener.onUpUserMessageWebclubIncident(enter_html_int,mClubWebInfo);
			}
			
		}
		
	}
	
	/**
	 * 网页动作回调，传入动作编号和解析后的信息
	 */
	  public interface onUserMessageWebApplocalListener{
		  
		   /**
		    * Receives the code chosen by jsonStr and the same MessageHtmlInfo that was filled from
		    * the JSON, synchronously on the thread that called jsonStr.
		    */
		   void onUpUserMessageWebclubIncident(Integer upUserMessageWebclubInteger,MessageHtmlInfo parameter);
		
	} 
	
}
