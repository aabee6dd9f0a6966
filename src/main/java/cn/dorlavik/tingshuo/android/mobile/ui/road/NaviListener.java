/*
 * Callback contract between navigation code and its screen: start, location and guidance updates,
 * spoken prompts, camera alerts, route visibility, route errors, a running check and stop.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;

public interface NaviListener {
	/** 开始导航**/
	public void onNaviStarted();
	/** 更新 */
	public void onLocationUpdate(CarLocation carLocation);
	/** 信息更新 */
	public void onNaviInfoUpdate(DGNaviInfo naviInfo);
	
	public void onTtsPlay(String ttsContent);
	
	public void onCameraUpdate(String camera_dist,int type);
	/** 路径可见 */
	public void setRouteVisible(boolean visible);
	/** 显示路径规划错误信息**/
	public void onRouteError(String msg);
	
	public boolean isNaviRunning();
	/** 导航结束**/
	public void onNaviStopped();
	
}
