/*
 * Empty class with no fields or methods; it holds no data.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

public class UnRead {
}
