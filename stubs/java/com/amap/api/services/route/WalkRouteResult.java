/* Stand-in for the AMap search SDK's WalkRouteResult (the code only names the type; no walking route is searched). */
package com.amap.api.services.route;

public class WalkRouteResult {
}
