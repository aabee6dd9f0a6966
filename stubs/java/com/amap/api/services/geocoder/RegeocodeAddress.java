/* Stand-in for the AMap search SDK's RegeocodeAddress: the province, city, codes and full address found for a position ("" when unknown). */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private final String province;
	private final String city;
	private final String cityCode;
	private final String adCode;
	private final String formatAddress;

	RegeocodeAddress(String province, String city, String cityCode, String adCode, String formatAddress) {
		this.province = province;
		this.city = city;
		this.cityCode = cityCode;
		this.adCode = adCode;
		this.formatAddress = formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
