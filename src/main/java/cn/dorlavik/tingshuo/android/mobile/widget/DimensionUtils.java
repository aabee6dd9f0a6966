/*
 * Converts an integer length into a pixel width between 100 and 200 dp, scaled by the display
 * metrics of the given Resources.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionUtils {
    private static final int MIN_WIDTH = 100;
    private static final int MAX_WIDTH = 200;

    public static float computeWidthPx(Resources resource, int length) {
        // map the length to a width between MIN_WIDTH and MAX_WIDTH dp
        if (length > 20) {
            return toPixels(resource, TypedValue.COMPLEX_UNIT_DIP, MAX_WIDTH);
        } else if (length <= 0) {
            return toPixels(resource, TypedValue.COMPLEX_UNIT_DIP, MIN_WIDTH);
        } else {
            // Each unit adds 5 dp, so length 10 gives 100 + 50 = 150 dp and length 20 gives
            // exactly 200 dp; the cap above starts where this line leaves off.
            return toPixels(resource, TypedValue.COMPLEX_UNIT_DIP, MIN_WIDTH + length * 5);
        }
    }

    private static float toPixels(Resources resource, int unit, float value) {
        return TypedValue.applyDimension(unit, value, resource.getDisplayMetrics());
    }
}
