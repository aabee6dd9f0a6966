/*
 * Declares an empty class with no fields or methods.
 */
package cn.dorlavik.tingshuo.android.mobile.model2;

public class EmptyModel {
}
