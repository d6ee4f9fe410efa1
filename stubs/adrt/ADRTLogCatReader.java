/*
 * Stand-in for the log relay of the IDE the app was written in: on a device it hands logcat to the
 * IDE. There is no such IDE here, so it does nothing.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

    public static void onContext(Context context, String idePackage) {
    }
}
