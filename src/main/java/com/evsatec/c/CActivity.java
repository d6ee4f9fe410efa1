/*
 * Full-screen two-page pager shown over the keyguard. Page 0 holds an UnlockTabFragment whose two
 * views setAdVisible toggles, and page 1 holds a LockTabFragment. Reaching page 0 finishes the
 * activity, whether by a swipe or by the forced reset in onPageScrollStateChanged, so swiping away
 * from the lock page closes it. onCreate sets window flags, swaps in a PagerScroller and
 * broadcasts EXIT_HOME. onResume reports activity stats while page 1 shows on a lit screen, and
 * back and trackball input are swallowed.
 */
package com.evsatec.c;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import jhucc.PagerScroller;
import jhucc.LogUtil;
import jhucc.LockViewPager;
import jhucc.LockScreenController;
import jhucc.LockScreenManager;
import jhucc.UnlockTabFragment;
import jhucc.LockTabFragment;
import jhucc.TabPagerActivity;
import jhucc.TabInfo;

public class CActivity extends TabPagerActivity {
    public static final String LOCK_SCREEN_FROM = "lock_screen_from";
    public static final int LOCK_SCREEN_FROM_RECOMMEND_DIALOG = 1;
    /**
     * Cached tab 0 fragment, looked up on the first setAdVisible call.
     */
    private UnlockTabFragment adTab = null;
    /**
     * Set by onPageScrolled and consumed once by onPageScrollStateChanged.
     */
    private boolean shouldResetPager = false;

    private PowerManager powerManager;

    public final void setAdVisible(boolean visible) {
        if (this.adTab == null) {
            // Assumes tab 0 is the UnlockTabFragment added first in onPrepareTabInfoData; any
            // other fragment type there would throw ClassCastException.
            this.adTab = (UnlockTabFragment) mTabs.get(0).getFragment();
        }
        UnlockTabFragment fragment = this.adTab;
        // If either view is not created yet the call changes nothing; otherwise both views always
        // get the same visibility.
        if (fragment.primaryView != null && fragment.secondaryView != null) {
            if (visible) {
                fragment.primaryView.setVisibility(View.VISIBLE);
                fragment.secondaryView.setVisibility(View.VISIBLE);
                return;
            }
            fragment.primaryView.setVisibility(View.GONE);
            fragment.secondaryView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final int getMainViewResId() {
        return 7;
    }

    public LockViewPager getViewPager() {
        return mPager;
    }

    /**
     * Left empty so the back key cannot close the lock screen; only reaching page 0 does.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // Lets the window appear above the keyguard and dismiss a non-secure keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Must follow super.onCreate because the scroller swap reads mPager.
        setViewPagerScrollSmooth();

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // The action is built from this app's package name and the intent is limited to that
        // package, so only this app's receivers get it.
        String packageName = getPackageName();
        Intent intent = new Intent(packageName + ".action.EXIT_HOME");
        intent.setPackage(packageName);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LockScreenManager.getInstance(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // Example: dragging from page 1 toward page 0 gives position 0, with the offset falling
        // from 1. At 0.6 the flag is true, so when the pager starts settling it is forced to page
        // 0 and onPageSelected then finishes. If released at 0.9, the flag is false and the pager
        // settles by itself.
        if (shouldResetPager && state == ViewPager.SCROLL_STATE_SETTLING) {
            mPager.setCurrentItem(0);
            shouldResetPager = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        shouldResetPager = positionOffset <= 0.75f;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Page 0 counts as unlocked, so selecting it closes the activity.
        if (position == 0) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected final int onPrepareTabInfoData(ArrayList arraylist) {
        // This order fixes the page indexes used elsewhere: 0 is the unlock page and 1 is the lock
        // page.
        arraylist.add(new TabInfo(0, "", UnlockTabFragment.class));
        arraylist.add(new TabInfo(1, "", LockTabFragment.class));
        return 1;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports only while the lock page shows and the screen is on, so a resume with the screen
        // off sends nothing.
        if (mPager.currentItem == 1 && powerManager.isScreenOn()) {
            String postfix = "act3";
            LockScreenController.reportActive("class", postfix, 1);
            if (LogUtil.isDebug) {
                LogUtil.d("LockScreen_Stats", "report Optimizer start()");
            }
            if (LogUtil.isDebug) {
                LogUtil.d("LockScreen_Stats",
                        "report Activite, key: class, level: " + 3
                                + ", value: 1");
            }
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent motionevent) {
        // Consumes every trackball event, so none is passed on.
        return true;
    }

    public void setViewPagerScrollSmooth() {
        try {
            // Replaces LockViewPager's private field b with a PagerScroller through reflection. If
            // the field is missing or cannot be set, the exception is ignored and the pager keeps
            // its existing scroller.
            Field declaredField = LockViewPager.class.getDeclaredField("b");
            declaredField.setAccessible(true);
            PagerScroller scroller = new PagerScroller(this, mPager.getContext());
            declaredField.set(mPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }
}
