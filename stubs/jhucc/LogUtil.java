/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): its logger,
 * quiet unless isDebug is set.
 */
package jhucc;

import android.util.Log;

public class LogUtil {

    public static boolean isDebug = false;

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
