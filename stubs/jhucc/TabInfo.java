/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): one tab of
 * the lock screen: its fragment class, made once when first asked for.
 */
package jhucc;

import android.support.v4.app.Fragment;

public class TabInfo {

    private final Class fragmentClass;
    private Fragment fragment;

    public TabInfo(int id, String title, Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return fragment;
    }
}
