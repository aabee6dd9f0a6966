/*
 * Holds broadcast action strings; a sender and a receiver pair up only when both use the same
 * string, so a changed value must match on both sides.
 */
package cn.dorlavik.tingshuo.android.mobile.utils;

/**
 * 
 * <p>
 * Function: 广播类常量
 * </p>
 */
public class ActionConstants {
	public static final String ACTION_MESSAGE = "cn.dorlavik.tingshuo.android.mobile.action.MESSAGE";

    public static final String ACTION_ROAD_EVENT_NO = "cn.dorlavik.tingshuo.action.road_event_no";

    public static final String ACTION_ROAD_TIME_OUT = "cn,sspace.tingshuo.action_road_time_out";

    public static final String ACTION_TRAFFIC_TYPE = "cn.dorlavik.tingshuo.action.traffic_type";
}
