/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): the tab that
 * stands over the locked screen; here it shows the time.
 */
package jhucc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LockTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView clock = new TextView(getActivity());
        clock.setGravity(Gravity.CENTER);
        clock.setTextSize(48);
        clock.setText(DateFormat.getTimeFormat(getActivity()).format(new java.util.Date()));
        return clock;
    }
}
