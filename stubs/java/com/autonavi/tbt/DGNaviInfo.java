/* Stand-in for the AutoNavi TBT engine's DGNaviInfo: guidance info the engine reports (never reported here: there is no engine). */
package com.autonavi.tbt;

public class DGNaviInfo {

	public double m_Longitude;
	public double m_Latitude;
}
