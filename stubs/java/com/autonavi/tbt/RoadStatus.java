/* Stand-in for the AutoNavi TBT engine's RoadStatus: the traffic state of a route piece. */
package com.autonavi.tbt;

public class RoadStatus {

	public int m_Status;
}
