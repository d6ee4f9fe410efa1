/*
 * Starts the lock screen once per LockScreenManager, guarded by its started flag. It records the
 * sid and enables the manager from the stored config. It then routes config updates to a
 * LockScreenController and screen on/off broadcasts to a ScreenStateReceiver, and stores
 * shouldAnimate in FeatureSwitch.
 */
package com.evsatec.c;

import android.content.Context;
import android.content.IntentFilter;

import jhucc.LockConfig;
import jhucc.FeatureSwitch;
import jhucc.ConfigStore;
import jhucc.LogUtil;
import jhucc.LockScreenController;
import jhucc.LockScreenManager;
import jhucc.ScreenStateReceiver;

public class JhucCSDK {
    public static void init(Context context, int sid, boolean shouldAnimate) {
		LockScreenManager manager = LockScreenManager.getInstance(context);
		// Only the first call starts the lock screen
		if (!manager.started.getAndSet(true)) {
			if (LogUtil.isDebug) {
				LogUtil.d("CManager", "start LockScreen now");
			}
			LockScreenController.sid = sid;
			LockConfig config = ConfigStore.getConfig(manager.context);
			// A missing config or a status of 0 leaves the manager disabled.
			manager.enabled = config != null && config.status != 0;
			ConfigStore.getInstance(manager.context).setCallback(new LockScreenController(manager));
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("android.intent.action.SCREEN_ON");
			intentfilter.addAction("android.intent.action.SCREEN_OFF");
			try {
				manager.context.registerReceiver(
						new ScreenStateReceiver(manager), intentfilter);
			} catch (Throwable iex) {
				if (LogUtil.isDebug) {
					LogUtil.e("CManager", "LockScreen", iex);
				}
			}
			FeatureSwitch.getInstance(manager.context).setEnabled(shouldAnimate);
		}

	}
}
