/*
 * Turns a JSON string from a web page into a callback. jsonStr reads the actionType key into an
 * IncidentHtmlInfo and maps the three known values to codes 1, 2 and 3, then passes code and info
 * to the listener set through appLocalListener. With no listener set, or an unmatched or
 * unparseable string, nothing is dispatched. For example, {"actionType":"playmedia"} reaches the
 * listener as code 2.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map.incidenthtml;

import cn.dorlavik.tingshuo.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class IncidentHtmlApplocal {
	
	/**
	 * Receives the numeric action code and the parsed info; the code is boxed as an Integer but is
	 * always one of the three ints below.
	 */
	public interface onRoadIncidentWebApplocalListener {
		public void onUpRoadIncidentWebclubIncident(Integer type,IncidentHtmlInfo temInfo);
	}
	onRoadIncidentWebApplocalListener mListener;

	/**
	 * Each action name is paired with the code sent to the listener: playtext 1, playmedia 2,
	 * enter_eventdetail 3.
	 */
	String playtext = "playtext";
	int playtext_Int = 1;
	String playmedia = "playmedia";
	int playmedia_int = 2;
	String enter_eventdetail = "enter_eventdetail";
	int enter_eventdetail_int = 3;
	
	public void appLocalListener(onRoadIncidentWebApplocalListener temListener){
		this.mListener = temListener;
	}

	public void jsonStr(String json_str) {
		Logger2.error("IncidentHtmlApplocal", "json_str-------" + json_str);
		IncidentHtmlInfo mIncidentHtmlInfo = new IncidentHtmlInfo();
		try {
			JSONObject jobject = new JSONObject(json_str);
			// optString returns an empty string when the key is missing, which matches none of the
			// three names below.
			mIncidentHtmlInfo.setActionType(jobject.optString("actionType"));
		} catch (JSONException e) {
			// On a parse failure the info keeps a null action type, and the checks below fall
			// through without calling the listener.
			e.printStackTrace();
		}

		// Calling equals on the constant means a null action type is handled without a
		// NullPointerException.
		if(playtext.equals(mIncidentHtmlInfo.getActionType())){
			Logger2.error("jdoe---IncidentHtmlApplocal",playtext);
			if (mListener != null) {
				mListener.onUpRoadIncidentWebclubIncident(playtext_Int,mIncidentHtmlInfo);
			}
		}else if (playmedia.equals(mIncidentHtmlInfo.getActionType())) {
			Logger2.error("jdoe---IncidentHtmlApplocal",playmedia);
			if (mListener != null) {
				mListener.onUpRoadIncidentWebclubIncident(playmedia_int,mIncidentHtmlInfo);
			}
		}else if (enter_eventdetail.equals(mIncidentHtmlInfo.getActionType())) {
			Logger2.error("jdoe---IncidentHtmlApplocal",enter_eventdetail);
			if (mListener != null) {
				mListener.onUpRoadIncidentWebclubIncident(enter_eventdetail_int,mIncidentHtmlInfo);
			}
		}
	}
}
