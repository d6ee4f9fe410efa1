/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): the lock
 * screen's pager, which keeps the page on show in currentItem.
 */
package jhucc;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class LockViewPager extends ViewPager {

    public int currentItem;

    public LockViewPager(Context context) {
        super(context);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }
        });
    }
}
