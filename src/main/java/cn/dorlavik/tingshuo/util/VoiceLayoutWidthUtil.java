/*
 * Maps a voice clip's duration to a view width in pixels, growing linearly between a 100 dp floor
 * and a 200 dp cap.
 */
package cn.dorlavik.tingshuo.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class VoiceLayoutWidthUtil {

	private static final int MIN_WIDTH = 100;
	private static final int MAX_WIDTH = 200;
	
	public static float getPortraitWidth(Resources resources, int time) {
		float portraitWidth = 0;
		
		// A time of 8 gives 100 + 8*5 = 140 dp; 20 gives exactly 200 dp, so the cap meets the ramp
		// without a jump; above 20 stays at 200 and zero or less at 100.
		if(time > 20) {
			portraitWidth = getRawSize(resources, TypedValue.COMPLEX_UNIT_DIP, MAX_WIDTH);
		} else if(time <= 0) {
			portraitWidth = getRawSize(resources, TypedValue.COMPLEX_UNIT_DIP, MIN_WIDTH);
		} else {
			portraitWidth = getRawSize(resources, TypedValue.COMPLEX_UNIT_DIP, MIN_WIDTH + time*5);
		}
		
		return portraitWidth;
	}
	
	private static float getRawSize(Resources res, int unit, float value) {
		return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
	}
}
