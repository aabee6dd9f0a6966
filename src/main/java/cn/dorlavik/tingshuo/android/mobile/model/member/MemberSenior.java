/*
 * Serializable holder of four values read and written through matching getters and setters: a
 * SeniroMemberSetting object and three strings for station name, logo and apply callback.
 */
package cn.dorlavik.tingshuo.android.mobile.model.member;

import java.io.Serializable;

public class MemberSenior implements Serializable{

	
	/**
	 * Serializing an instance writes this object too, so its class must also be Serializable
	 * whenever the field is non-null.
	 */
	SeniroMemberSetting seniorMemberSetting;
	String stationName;
	String stationLogo;
	String applyCallback;
	public SeniroMemberSetting getSeniorMemberSetting() {
		return seniorMemberSetting;
	}
	public void setSeniorMemberSetting(SeniroMemberSetting seniorMemberSetting) {
		this.seniorMemberSetting = seniorMemberSetting;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getStationLogo() {
		return stationLogo;
	}
	public void setStationLogo(String stationLogo) {
		this.stationLogo = stationLogo;
	}
	public String getApplyCallback() {
		return applyCallback;
	}
	public void setApplyCallback(String applyCallback) {
		this.applyCallback = applyCallback;
	}
	
	
	
}
