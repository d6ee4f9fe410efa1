/*
 * Shows a toolbar screen whose body is a preference list inflated from a resource, with three
 * entries wired to actions. The activity's onCreate inflates the layout, makes the toolbar the
 * action bar with an up arrow, and attaches SettingsFragment to content_wrapper once. Tapping
 * "mail" opens a dialog pointing to the FAQ, and Continue leads to a mail chooser with the
 * subject, address and body filled in. The "about" and "faq" entries open other activities by
 * class name, and the up arrow closes the screen.
 */
package com.brarelix.saveit.act.stock;

import adrt.ADRTLogCatReader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brarelix.saveit.R;
import com.brarelix.saveit.utils.Utils;

@SuppressLint("NewApi")
public class SettingsActivity extends AppCompatActivity {

    /**
     * Each click handler is an inner class so that it can reach the fragment's activity through
     * SettingsFragment.this.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.transition.exit);

            // findPreference returns null for a key that is not in the inflated XML, and the calls
            // below would then throw, so the keys mail, about and faq must exist in that resource.
            Preference mailPref = findPreference("mail");
            Preference aboutPref = findPreference("about");
            Preference FAQPref = findPreference("faq");

            // The mail entry goes through the FAQ dialog first, and a mail is only composed if the
            // user presses Continue there.
            mailPref.setOnPreferenceClickListener(new FaqDialogListener());
            aboutPref.setOnPreferenceClickListener(new AboutClickListener());
            FAQPref.setOnPreferenceClickListener(new FaqClickListener());
        }

        class FeedbackMailListener implements Preference.OnPreferenceClickListener {

            @Override
            public boolean onPreferenceClick(Preference pref) {
                String subject = "Status Saver Feedback";
                String addressList[] = {"feedback@mail.example"};

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_EMAIL, addressList);
                intent.putExtra(Intent.EXTRA_TEXT, Utils.buildDeviceUserInformation(SettingsFragment.this.getActivity()));
                SettingsFragment.this.startActivity(Intent.createChooser(intent, "Choose 'E-Mail' or 'G-Mail' Only!"));
                return true;
            }
        }

        class FaqDialogListener implements Preference.OnPreferenceClickListener {

            @Override
            public boolean onPreferenceClick(Preference pref) {
                // The fragment's activity is the dialog's context, and Dismiss has a null
                // listener, so it just closes the dialog. Returning true marks the click as
                // handled.
                new AlertDialog.Builder(SettingsFragment.this.getActivity())
                        .setMessage("Have you seen the FAQ? \nPlease check the FAQ above if you have some sort of Questions... \nElse you can Continue :)")
                        .setPositiveButton("Continue", new FaqContinueListener())
                        .setNegativeButton("Dismiss", null)
                        .create().show();

                return true;
            }

            class FaqContinueListener implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    String subject = "Status Saver Feedback";
                    String addressList[] = {"feedback@mail.example"};

                    // ACTION_SEND with type message/rfc822 targets mail apps, and the chooser
                    // makes the user pick one. The body is whatever
                    // Utils.buildDeviceUserInformation returns for the activity.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setData(Uri.parse("mailto:"));
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_EMAIL, addressList);
                    intent.putExtra(Intent.EXTRA_TEXT, Utils.buildDeviceUserInformation(SettingsFragment.this.getActivity()));
                    SettingsFragment.this.startActivity(Intent.createChooser(intent, "Choose 'E-Mail' or 'G-Mail' Only!"));
                    dialog.dismiss();
                }
            }
        }

        class AboutClickListener implements Preference.OnPreferenceClickListener {

            @Override
            public boolean onPreferenceClick(Preference pref) {

                // The target class is looked up by its full name at click time, so a rename or
                // move of that activity only shows up here. The checked ClassNotFoundException is
                // rethrown as the unchecked NoClassDefFoundError, which crashes the app.
                Activity activity = SettingsFragment.this.getActivity();
                Intent intent;
                try {
                    intent = new Intent(activity, Class.forName("com.brarelix.saveit.act.stock.AboutAppActivity"));
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                startActivity(intent);
                return true;
            }
        }

        class FaqClickListener implements Preference.OnPreferenceClickListener {

            @Override
            public boolean onPreferenceClick(Preference pref) {

                // Uses the same lookup as the about entry, this time for the FAQ activity, and a
                // wrong name crashes the same way.
                Activity activity = SettingsFragment.this.getActivity();
                Intent intent;
                try {
                    intent = new Intent(activity, Class.forName("com.brarelix.saveit.act.stock.FAQ"));
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                startActivity(intent);
                return true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // On recreation, for example after a rotation, the fragment manager has already restored
        // the fragment into content_wrapper. Adding one only when none is found avoids stacking a
        // second copy.
        if (getFragmentManager().findFragmentById(R.id.content_wrapper) == null) {
            getFragmentManager().beginTransaction().replace(R.id.content_wrapper,
                    new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow has an action, and it finishes instead of navigating to a parent.
        // Because true is returned for every id, all items count as handled.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return true;
    }
}
