/* Stand-in for the AMap search SDK's BusRouteResult (the code only names the type; no bus route is searched). */
package com.amap.api.services.route;

public class BusRouteResult {
}
