/*
 * An FAQ screen: onCreate inflates faq_activity, installs the layout's toolbar as the action bar
 * with an up arrow, and gives each of six cards its own click listener. Five inner listeners each
 * show a fixed help text through HelperMethods.Dialog, passing FAQ.this as the context. The sixth
 * card and the up arrow both end the screen with finish().
 */
package com.brarelix.saveit.act.stock;

import adrt.ADRTLogCatReader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.brarelix.saveit.R;
import com.brarelix.saveit.utils.HelperMethods;

public class FAQ extends AppCompatActivity {

    CardView card1, card2, card3, card4, card5, card6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       
            // Runs before super.onCreate, so it comes ahead of any layout or action bar setup.
            ADRTLogCatReader.onContext(this, "com.aide.ui");
       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The getSupportActionBar calls below depend on this call having installed the toolbar;
        // with a theme that has no action bar, they would otherwise get null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // These lookups need the matching ids in faq_activity; a missing id gives null here and a
        // crash at setOnClickListener below.
        card1 = findViewById(R.id.card1);
        card2 = findViewById(R.id.card2);
        card3 = findViewById(R.id.card3);
        card4 = findViewById(R.id.card4);
        card5 = findViewById(R.id.card5);
        card6 = findViewById(R.id.card6);

        // Cards map to listeners one to one; card6 closes the screen instead of showing a tip.
        card1.setOnClickListener(new GalleryDelayTipListener());
        card2.setOnClickListener(new StoryLocationTipListener());
        card3.setOnClickListener(new StatusNotShownTipListener());
        card4.setOnClickListener(new DeleteStatusTipListener());
        card5.setOnClickListener(new MultiSelectTipListener());
        card6.setOnClickListener(new CloseFaqListener());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //Action Bar Home Icon Items
        // Only the home (up arrow) id has a case, so the missing break has no effect.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        // Returns true for every item, including ids other than home, so this method reports each
        // menu selection as handled.
        return true;
    }

    /**
     * An inner class rather than a static nested one, so FAQ.this is reachable as the dialog
     * context; the other listeners follow the same pattern.
     */
    class GalleryDelayTipListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            HelperMethods.Dialog(FAQ.this, "Sometimes, " +
                    "The Android Gallery is Slow to Load the Saved Images & Videos... \n" +
                    "Don't Worry, Your Statuses are Saved but may take some time to show up in Gallery :)");
        }
    }

    class StoryLocationTipListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            HelperMethods.Dialog(FAQ.this, "Your Saved Statuses can be found in the 'Story Saver' folder in Internal Storage :)");
        }
    }

    class StatusNotShownTipListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            HelperMethods.Dialog(FAQ.this, "This may happen if you haven't seen a Status in WhatzApp... \n" +
                    "First, See the Status in WhatzApp then open Status Saver App & do a Refresh. \n" +
                    "You will see All the Statuses :)");
        }
    }

    class DeleteStatusTipListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            HelperMethods.Dialog(FAQ.this, "Open any Status File in Status Saver App, Click the Floating Button, Select Delete & Confirm! :)");
        }
    }

    class MultiSelectTipListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            HelperMethods.Dialog(FAQ.this, "Just Long Click on a Status to Activate the Multi Choice Mode... \n" +
                    "After Selection, Choose Delete or Save from the Toolbar Menu :)");
        }

    }

    /**
     * Behaves the same as the action bar up arrow: it finishes the activity and returns to
     * whatever screen launched it.
     */
    class CloseFaqListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

}
