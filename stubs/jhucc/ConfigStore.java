/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): where the
 * service's configuration would be kept. With no service there is no configuration.
 */
package jhucc;

import android.content.Context;

public class ConfigStore {

    private static ConfigStore instance;
    private LockScreenController callback;

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public static LockConfig getConfig(Context context) {
        return null;
    }

    public void setCallback(LockScreenController callback) {
        this.callback = callback;
    }
}
