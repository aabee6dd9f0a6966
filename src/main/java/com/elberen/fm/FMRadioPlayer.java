package com.elberen.fm;

/**
 * Tells screens whether this device has an FM back-end that FmRadio can drive.
 */
public class FMRadioPlayer {

	public static boolean getIsFMLibraryLoaded() {
		return FmRadio.isSupportedDevice();
	}
}
