/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): the receiver
 * of SCREEN_ON and SCREEN_OFF; the service that would act on them is not here, so it only logs.
 */
package jhucc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {

    private final LockScreenManager manager;

    public ScreenStateReceiver(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LogUtil.isDebug) {
            LogUtil.d("ScreenStateReceiver", intent.getAction() + ", enabled: " + manager.enabled);
        }
    }
}
