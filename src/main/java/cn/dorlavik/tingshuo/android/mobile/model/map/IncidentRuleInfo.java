/*
 * Holds one content string, read and written through a getter and setter.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

public class IncidentRuleInfo {
	
	String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
