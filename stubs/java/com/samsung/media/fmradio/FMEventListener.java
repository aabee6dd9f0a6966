/* Stand-in for Samsung's FM framework FMEventListener: the tuner's event callbacks; no tuner sends any here. */
package com.samsung.media.fmradio;

public class FMEventListener {
}
