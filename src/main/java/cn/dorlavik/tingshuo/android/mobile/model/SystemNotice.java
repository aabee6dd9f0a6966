/*
 * Empty class with no fields or methods, so it carries no data.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

public class SystemNotice {
}
