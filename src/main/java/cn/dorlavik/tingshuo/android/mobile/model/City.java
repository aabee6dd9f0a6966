package cn.dorlavik.tingshuo.android.mobile.model;

public class City {
	String id;
	String name;
	String letter;
	/**
	 * Set on the client only, for cities that are in the collaborating city list.
	 */
	boolean cmCollaborate;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getLetter() {
		return letter;
	}
	public boolean isCmCollaborate() {
		return cmCollaborate;
	}
	public void setCmCollaborate(boolean cmCollaborate) {
		this.cmCollaborate = cmCollaborate;
	}
}
