/*
 * Empty class with no fields or methods; it holds no data.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map.location;

public class Location {
}
