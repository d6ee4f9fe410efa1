/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): the one
 * object that holds whether the lock screen has started and is enabled.
 */
package jhucc;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class LockScreenManager {

    private static LockScreenManager instance;
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final Context context;
    public boolean enabled;

    private LockScreenManager(Context context) {
        this.context = context;
    }

    public static synchronized LockScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenManager(context.getApplicationContext());
        }
        return instance;
    }
}
