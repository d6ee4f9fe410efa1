/*
 * Builds the main screen: it inflates activity_main, makes its toolbar the action bar, and gives
 * the ViewPager a two-page adapter whose first page is the picture list fragment and whose second
 * is the GIF list fragment. The options menu is inflated from R.menu.main, and only its settings
 * item is handled here, by starting SettingsActivity; other items go to the superclass.
 */
package com.brarelix.saveit.act;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.brarelix.saveit.R;
import com.brarelix.saveit.act.stock.SettingsActivity;
import com.brarelix.saveit.frags.GiffyListFragment;
import com.brarelix.saveit.frags.ImageListFragment;

/**
 * Shows the picture list and the GIF list as two pages, with Settings in the menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new ListsPagerAdapter());
    }

    /**
     * An inner, not static, class so its constructor can reach the enclosing activity's support
     * fragment manager; it can therefore only be built from an activity instance, here in
     * onCreate.
     */
    class ListsPagerAdapter extends FragmentPagerAdapter {

        ListsPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the GIF list; with getCount fixed at 2, that is
            // only position 1.
            return position == 0 ? new ImageListFragment() : new GiffyListFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Images" : "GIFs";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
