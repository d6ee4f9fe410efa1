/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): the activity
 * that shows its tabs' fragments in a LockViewPager, opening on the tab that
 * onPrepareTabInfoData returns.
 */
package jhucc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public abstract class TabPagerActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    protected final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    protected LockViewPager mPager;

    protected abstract int getMainViewResId();

    protected abstract int onPrepareTabInfoData(ArrayList arraylist);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mPager = new LockViewPager(this);
        mPager.setId(getMainViewResId());
        setContentView(mPager);
        int first = onPrepareTabInfoData(mTabs);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return mTabs.size();
            }
        });
        mPager.addOnPageChangeListener(this);
        mPager.setCurrentItem(first);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
