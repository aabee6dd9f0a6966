/*
 * Parses a JSON string into a CarMuTulInfo and, based on its actionType, passes that object with a
 * matching integer code to the registered listener. A listener must be set through
 * appLocalListener before jsonStr is called, or each parsed event is dropped after logging. The
 * codes are the twelve int fields numbered 1 to 12, and any action type not listed is ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.model.car;

import cn.dorlavik.tingshuo.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplocalInfo {

	/**
	 * Single listener slot; registering again replaces the previous one, and null turns dispatch
	 * off.
	 */
	onCarWebApplocalListener mListener;
	
	/**
	 * Event codes from 1 to 12 handed to onUpCarclubIncident; the callback takes an Integer, so
	 * each one is autoboxed.
	 */
	int share=1;
	int reply=2;
	int scity=3;
	int logo=4;
	int nick_name=5;
	int city_name=6;
	int gender=7;
	int station_page=8;
	int birthday=9;
	int car=10;
	int car_years=11;
	int car_plate=12;

	
	
    /**
     * 注册接口，获取监听
     * 
     * @param lis
     */
    public void appLocalListener(onCarWebApplocalListener lis){
    	mListener = lis;
    }
    
    //json字符串
	public void jsonStr(String json_str) {
		// Every raw payload is logged through Logger2.error before parsing.
		Logger2.error  ("ApplocalInfo", "json_str-------" + json_str);
		// Created before the try so the dispatch below still has an object, with whatever fields
		// were set, if parsing fails partway.
		CarMuTulInfo Mutuinfo = new CarMuTulInfo();
		 try{
			 // A malformed string throws JSONException here and jumps to the catch with no fields
			 // set; the dispatch below then still runs.
			 JSONObject json = new JSONObject(json_str);
			 // optString returns an empty string for a missing key instead of throwing, so an
			 // absent field never aborts parsing, and an empty actionType matches no branch.
			 Mutuinfo.setActionType(json.optString("actionType"));
			 Mutuinfo.setTopic_id(json.optString("topic_id"));
			 Mutuinfo.setComment_id(json.optString("comment_id"));
			 Mutuinfo.setCity_name(json.optString("city_name"));
			 Mutuinfo.setReply_uid(json.optString("reply_uid"));
			 Mutuinfo.setReply_uname(json.optString("reply_uname"));
			 Mutuinfo.setBrand(json.optString("brand"));
			 Mutuinfo.setCar_model(json.optString("car_model"));
			 Mutuinfo.setDriving_age(json.optString("driving_age"));
			 String plate = json.optString("plate");
			 //对plate的进行解码
			try {
				// Reverses URL encoding; for example "A%20B" and "A+B" both become "A B".
				plate = URLDecoder.decode(plate,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 Mutuinfo.setPlate(plate);
			 // optInt yields 0 when judge is missing or not numeric.
			 Mutuinfo.setJudge(json.optInt("judge"));
			 Mutuinfo.setShareContent(json.optString("shareContent"));
			 Mutuinfo.setShareUrl(json.optString("shareUrl"));
		 }catch (JSONException e) {
				e.printStackTrace();
			}
		 
			// Exact, case-sensitive matches are tried in order; only the first equal branch fires,
			// logging the action and then notifying the listener if one is set.
			if (Mutuinfo.getActionType().equals("share")) {
				Logger2.error("tester---ApplocalInfo", "share");
				if(mListener != null){
					mListener.onUpCarclubIncident(share,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("reply")) {
				Logger2.error("tester---ApplocalInfo", "reply");
				if(mListener != null){
					mListener.onUpCarclubIncident(reply,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("scity")) {
				Logger2.error("tester---ApplocalInfo", "scity");
				if(mListener != null){
					mListener.onUpCarclubIncident(scity,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("logo")) {
				Logger2.error("tester---ApplocalInfo", "logo");
				if(mListener != null){
					mListener.onUpCarclubIncident(logo,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("nick_name")) {
				Logger2.error("tester---ApplocalInfo", "nick_name");
				if(mListener != null){
					mListener.onUpCarclubIncident(nick_name,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("city_name")) {
				Logger2.error("tester---ApplocalInfo", "city_name");
				if(mListener != null){
					mListener.onUpCarclubIncident(city_name,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("gender")) {
				Logger2.error("tester---ApplocalInfo", "gender");
				if(mListener != null){
					mListener.onUpCarclubIncident(gender,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("senior")) {
				Logger2.error("tester---ApplocalInfo", "senior");
				if(mListener != null){
					mListener.onUpCarclubIncident(station_page,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("birthday")) {
				Logger2.error("tester---ApplocalInfo", "birthday");
				if(mListener != null){
					mListener.onUpCarclubIncident(birthday,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("car")) {
				Logger2.error("tester---ApplocalInfo", "car");
				if(mListener != null){
					mListener.onUpCarclubIncident(car,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("car_years")) {
				Logger2.error("tester---ApplocalInfo", "car_years");
				if(mListener != null){
					mListener.onUpCarclubIncident(car_years,Mutuinfo);
				}
			} else if (Mutuinfo.getActionType().equals("plate")) {
				Logger2.error("tester---ApplocalInfo", "plate");
				if(mListener != null){
					mListener.onUpCarclubIncident(car_plate,Mutuinfo);
				}
			}
	}

	/**
	 * Called on the same thread that called jsonStr, with one of the codes 1 to 12 and the parsed
	 * object.
	 */
	public interface onCarWebApplocalListener {
		void onUpCarclubIncident(Integer reqResult, CarMuTulInfo mutulinfo);
	}
}
