/*
 * Public class with no fields, constructors or methods of its own.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

public class WidgetPlaceholder {
}
