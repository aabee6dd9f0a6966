/* Stand-in for the AMap search SDK's PoiItemDetail: details of one POI (the code only names the type; no detail search is made). */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
