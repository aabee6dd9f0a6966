/*
 * Holds shared int codes, two for route search outcomes and one for traffic loading.
 */
package cn.dorlavik.tingshuo.util;

public class Constants {
	/**
	  * 目标地址
	  */
	 public static final int ROUTE_SEARCH_RESULT = 2002;
	 /**
	  * 查询出错
	  */
	 public static final int ROUTE_SEARCH_ERROR = 2004;
	public static final int LOAD_TRAFFIC_DISCONTENT = 2005;
}
