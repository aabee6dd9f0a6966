/* Stand-in for the AutoNavi TBT engine's LocationCode: the traffic location code of a route piece. */
package com.autonavi.tbt;

public class LocationCode {

	public int m_Code;
}
