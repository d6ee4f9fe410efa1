/*
 * Robolectric tests of the lock-screen setup. The first test checks that JhucCSDK.init starts the
 * LockScreenManager singleton once, keeps the first sid and registers exactly one
 * ScreenStateReceiver for screen on and off. The second checks that CActivity opens on its second
 * pager page, broadcasts an exit-home intent, shows over the keyguard, and finishes only when
 * paged to the first page. The third checks that setAdVisible hides and shows both ad views of the
 * unlock tab.
 */
package com.evsatec.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import jhucc.LockScreenController;
import jhucc.LockScreenManager;
import jhucc.ScreenStateReceiver;
import jhucc.UnlockTabFragment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void initStartsOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The first init fixes the state that the second call must leave alone: started set, sid
        // 42, and enabled still false.
        JhucCSDK.init(app, 42, true);
        LockScreenManager manager = LockScreenManager.getInstance(app);
        assertTrue(manager.started.get());
        assertEquals(42, LockScreenController.sid);
        assertFalse(manager.enabled);
        // The cast works because getInstance keeps context.getApplicationContext(), and the shadow
        // of that application holds the registered receivers.
        IntentFilter filter = screenReceiverFilter((Application) manager.context);
        assertTrue(filter.hasAction(Intent.ACTION_SCREEN_OFF));
        assertTrue(filter.hasAction(Intent.ACTION_SCREEN_ON));

        // A repeat init with other arguments must change nothing: sid stays 42. The helper runs
        // again because its assert fails if a second ScreenStateReceiver was registered.
        JhucCSDK.init(app, 7, false);
        assertEquals(42, LockScreenController.sid);
        screenReceiverFilter((Application) manager.context);
    }

    /** The filter of the one ScreenStateReceiver registered. */
    private static IntentFilter screenReceiverFilter(Application app) {
        IntentFilter filter = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof ScreenStateReceiver) {
                // Catches a second ScreenStateReceiver registration; if none is registered the
                // helper returns null.
                assertEquals(null, filter);
                filter = wrapper.intentFilter;
            }
        }
        return filter;
    }

    @Test
    public void lockScreenOpensOnItsSecondTabAndClosesOnTheFirst() {
        CActivity activity = Robolectric.setupActivity(CActivity.class);
        // Runs the tasks posted to the main looper during setup before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // currentItem is set only from onPageSelected, so both indexes must be 1 to show the page
        // change was also reported to listeners.
        assertEquals(1, activity.getViewPager().getCurrentItem());
        assertEquals(1, activity.getViewPager().currentItem);
        Intent exitHome = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.brarelix.saveit.action.EXIT_HOME", exitHome.getAction());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);

        // Back must not close the lock screen; only moving the pager to page 0 finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.getViewPager().setCurrentItem(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adViewsFollowSetAdVisible() {
        CActivity activity = Robolectric.setupActivity(CActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        UnlockTabFragment unlock = null;
        // If no UnlockTabFragment is attached, unlock stays null and the checks below throw
        // NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UnlockTabFragment) {
                unlock = (UnlockTabFragment) fragment;
            }
        }
        // The two views are switched together: false gives GONE rather than INVISIBLE, and true
        // gives VISIBLE.
        activity.setAdVisible(false);
        assertEquals(View.GONE, unlock.primaryView.getVisibility());
        assertEquals(View.GONE, unlock.secondaryView.getVisibility());
        activity.setAdVisible(true);
        assertEquals(View.VISIBLE, unlock.primaryView.getVisibility());
        assertEquals(View.VISIBLE, unlock.secondaryView.getVisibility());
    }
}
