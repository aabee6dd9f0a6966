/*
 * Wrappers over android.util.Log error and info logging that skip the call when the tag or message
 * is null.
 */
package logging;

import android.util.Log;

public class LogHelper {
    public static void error(String tag, String msg) {
        if (!(tag == null || msg == null)) {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (!(tag == null || msg == null)) {
            Log.i(tag, msg);
        }
    }
}
