/*
 * Not an AMap class: the small place table behind the stand-ins for the AMap POI search
 * (poisearch.PoiSearch), reverse geocoding (geocoder.GeocodeSearch) and the city of a location fix
 * (location.LocationManagerProxy), two places in each city of
 * the app's assets/city.json. Codes follow AMap: cityCode is the telephone area code, adCode the
 * district's administrative code; type codes follow AMap's POI types (060101 shopping centre,
 * 190301 road).
 */
package com.amap.api.services.core;

public final class LocalPlaces {

	public static final int NAME = 0;
	public static final int ADDRESS = 1;
	public static final int TYPE = 2;
	public static final int LAT = 3;
	public static final int LON = 4;
	public static final int CITY = 5;
	public static final int PROVINCE = 6;
	public static final int CITY_CODE = 7;
	public static final int AD_CODE = 8;

	public static final String[][] ROWS = {
		{ "西单大悦城", "西城区西单北大街131号", "060101", "39.910533", "116.373240", "北京市", "北京市", "010", "110102" },
		{ "王府井大街", "东城区王府井大街", "190301", "39.914500", "116.411300", "北京市", "北京市", "010", "110101" },
		{ "正大广场", "浦东新区陆家嘴西路168号", "060101", "31.236400", "121.499500", "上海市", "上海市", "021", "310115" },
		{ "南京东路", "黄浦区南京东路", "190301", "31.238700", "121.479300", "上海市", "上海市", "021", "310101" },
		{ "天河城", "天河区天河路208号", "060101", "23.132300", "113.322800", "广州市", "广东省", "020", "440106" },
		{ "北京路", "越秀区北京路", "190301", "23.125500", "113.269200", "广州市", "广东省", "020", "440104" },
		{ "万象城", "罗湖区宝安南路1881号", "060101", "22.540700", "114.110700", "深圳市", "广东省", "0755", "440303" },
		{ "深南大道", "福田区深南大道", "190301", "22.540300", "114.057900", "深圳市", "广东省", "0755", "440304" },
		{ "大都会东方广场", "渝中区邹容路68号", "060101", "29.557300", "106.577200", "重庆市", "重庆市", "023", "500103" },
		{ "中山四路", "渝中区中山四路", "190301", "29.559800", "106.552300", "重庆市", "重庆市", "023", "500103" },
		{ "成都国际金融中心", "锦江区红星路三段1号", "060101", "30.655500", "104.081600", "成都市", "四川省", "028", "510104" },
		{ "春熙路", "锦江区春熙路", "190301", "30.657100", "104.080600", "成都市", "四川省", "028", "510104" },
		{ "湖滨银泰", "上城区东坡路7号", "060101", "30.257800", "120.163300", "杭州市", "浙江省", "0571", "330102" },
		{ "延安路", "上城区延安路", "190301", "30.260700", "120.166100", "杭州市", "浙江省", "0571", "330102" },
		{ "新街口百货商店", "秦淮区中山南路1号", "060101", "32.041300", "118.784600", "南京市", "江苏省", "025", "320104" },
		{ "中山路", "玄武区中山路", "190301", "32.050900", "118.783600", "南京市", "江苏省", "025", "320102" },
		{ "天津大悦城", "南开区南门外大街2号", "060101", "39.133800", "117.176300", "天津市", "天津市", "022", "120104" },
		{ "滨江道", "和平区滨江道", "190301", "39.121800", "117.197500", "天津市", "天津市", "022", "120101" },
		{ "武汉广场", "江汉区解放大道690号", "060101", "30.582200", "114.268200", "武汉市", "湖北省", "027", "420103" },
		{ "解放大道", "江汉区解放大道", "190301", "30.588000", "114.272800", "武汉市", "湖北省", "027", "420103" },
		{ "赛格国际购物中心", "雁塔区长安中路123号", "060101", "34.228700", "108.946700", "西安市", "陕西省", "029", "610113" },
		{ "东大街", "碑林区东大街", "190301", "34.260500", "108.955800", "西安市", "陕西省", "029", "610103" },
	};

	private LocalPlaces() {
	}

	/** The row of the place nearest to the point within 100 km; null when there is none. */
	public static String[] nearest(double latitude, double longitude) {
		String[] nearest = null;
		double best = 100000;
		for (String[] row : ROWS) {
			double d = distance(row, latitude, longitude);
			if (d <= best) {
				best = d;
				nearest = row;
			}
		}
		return nearest;
	}

	/** Metres from the point to the row's place, along the earth's surface (haversine). */
	public static double distance(String[] row, double latitude, double longitude) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(Double.parseDouble(row[LAT]));
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(Double.parseDouble(row[LON]) - longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}
}
