/* Stand-in for the AutoNavi TBT engine's frame, the callback bridge from the engine to its owner: there is no engine, so it never calls back. */
package com.autonavi.tbt.navi;

import com.autonavi.tbt.TBT;

public class FrameForTBT {

	public FrameForTBT(Object owner, TBT tbt) {
	}
}
