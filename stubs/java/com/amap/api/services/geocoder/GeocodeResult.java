/* Stand-in for the AMap search SDK's GeocodeResult: the answer to an address-to-position search (the code only names the type; no such search is made). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
