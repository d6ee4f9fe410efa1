/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): it holds the
 * publisher's sid and would report activity to the service, which is not here.
 */
package jhucc;

public class LockScreenController {

    public static int sid;
    private final LockScreenManager manager;

    public LockScreenController(LockScreenManager manager) {
        this.manager = manager;
    }

    public static void reportActive(String key, String postfix, Integer value) {
        if (LogUtil.isDebug) {
            LogUtil.d("LockScreenController", "active " + key + " " + postfix + " " + value);
        }
    }
}
