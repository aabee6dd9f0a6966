/* Stand-in for the AutoNavi TBT engine's CarLocation: the car position the engine reports. */
package com.autonavi.tbt;

public class CarLocation {

	public double m_Longitude;
	public double m_Latitude;
}
