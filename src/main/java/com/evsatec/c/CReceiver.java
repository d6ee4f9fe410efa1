/*
 * Does nothing unless LockScreenController.sid is positive, and even then it only logs when debug
 * logging is on.
 */
package com.evsatec.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jhucc.LogUtil;
import jhucc.LockScreenController;

public class CReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // sid is set by JhucCSDK.init; zero or a negative value ends handling at once.
        if (LockScreenController.sid <= 0) {
            if (LogUtil.isDebug) {
                LogUtil.w("CReceiver", "sid is below 0");
                return;
            }
            return;
        }
        if (LogUtil.isDebug) {
            LogUtil.d("CReceiver", "present on receive , need call back !");
        }

    }
}
