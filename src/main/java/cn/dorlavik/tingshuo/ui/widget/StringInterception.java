/*
 * Holds a single method that returns an empty string on every call.
 */
package cn.dorlavik.tingshuo.ui.widget;

public class StringInterception {
	    public String StringIn(){
	    	return "";
	    }
}
