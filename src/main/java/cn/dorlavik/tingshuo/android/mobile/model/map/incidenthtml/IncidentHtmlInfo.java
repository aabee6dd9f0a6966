/*
 * Carries the action type that IncidentHtmlApplocal reads from a page message.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map.incidenthtml;

public class IncidentHtmlInfo {

	String actionType;
	
	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
