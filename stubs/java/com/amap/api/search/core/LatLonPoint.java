/* Stand-in for the old AMap search SDK's LatLonPoint: a point of a route search (the code only names the type). */
package com.amap.api.search.core;

public class LatLonPoint {
}
