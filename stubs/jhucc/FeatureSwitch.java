/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): the switch
 * that turns the lock screen's animation on or off.
 */
package jhucc;

import android.content.Context;

public class FeatureSwitch {

    private static FeatureSwitch instance;
    private boolean enabled;

    public static synchronized FeatureSwitch getInstance(Context context) {
        if (instance == null) {
            instance = new FeatureSwitch();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
