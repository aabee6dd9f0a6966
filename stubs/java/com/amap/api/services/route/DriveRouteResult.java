/* Stand-in for the AMap search SDK's DriveRouteResult: the driving paths found (no route is ever found, so none is made). */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {

	public List<DrivePath> getPaths() {
		return new ArrayList<DrivePath>();
	}
}
