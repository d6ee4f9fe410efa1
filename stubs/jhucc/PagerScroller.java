/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): the scroller
 * that would slow the lock screen's pager down.
 */
package jhucc;

import android.content.Context;
import android.widget.Scroller;

public class PagerScroller extends Scroller {

    public PagerScroller(Context activity, Context context) {
        super(context);
    }
}
