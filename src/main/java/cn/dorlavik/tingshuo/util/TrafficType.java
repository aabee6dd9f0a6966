/*
 * Integer codes zero to three for traffic report kinds.
 */
package cn.dorlavik.tingshuo.util;

public class TrafficType {
	public static final int type = 0;
	
	public static final int control = 1;
	
	public static final int accident = 2;
	
	public static final int manager = 3;

}
