/*
 * Plain stand-in for the lock-screen ad service behind com.evsatec (not rebuilt here): the tab that
 * a swipe reaches to unlock, with the two views where the service would show its ads.
 */
package jhucc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UnlockTabFragment extends Fragment {

    public View primaryView;
    public View secondaryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        primaryView = new TextView(getActivity());
        secondaryView = new TextView(getActivity());
        layout.addView(primaryView);
        layout.addView(secondaryView);
        return layout;
    }
}
