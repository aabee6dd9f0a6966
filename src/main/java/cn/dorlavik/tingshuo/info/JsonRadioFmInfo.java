/*
 * Holds a radio station's province, city and frequency string, plus a playing flag, and formats
 * the frequency for display.
 */
package cn.dorlavik.tingshuo.info;

public class JsonRadioFmInfo {
	
	private String province;
	private String city;
	private String fm;
	private boolean isPlaying;
	
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getFm() {
		return fm;
	}
	/**
	 * Treats fm as an integer in hundredths of a megahertz: "10710" becomes 107.1 and prints as
	 * "107.1 MHz". A null or non-integer fm throws NumberFormatException.
	 */
	public String getFmText(){
		float afm = Integer.parseInt(fm)/100f;
		return String.format("%.1f MHz", afm);
	}
	public void setFm(String fm) {
		this.fm = fm;
	}
	
	
	public JsonRadioFmInfo(String province, String city, String fm) {
		super();
		this.province = province;
		this.city = city;
		this.fm = fm;
	}
	public boolean getPlaying() {
		return isPlaying;
	}
	public void setPlaying(boolean bret) {
		isPlaying = bret;
	}
	
	
	
}
