/*
 * Robolectric tests of the settings screen, driven by tapping preference rows the way a user
 * would. The mail entry asks about the FAQ first: declining starts nothing, and agreeing starts a
 * chooser around an e-mail send intent whose body carries device and app-version lines. The about
 * and FAQ entries start their screens, the about screen closes through home, and FAQ cards answer
 * in dialogs, while the last card closes the FAQ.
 */
package com.brarelix.saveit.act.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.brarelix.saveit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets a freshly set up
     * SettingsActivity.
     */
    private final SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);

    /** Taps the preference's row in the settings list, as a user would. */
    private void tap(String key) {
        // A framework PreferenceFragment, so it is found through the framework fragment manager
        // rather than the support one.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_wrapper);
        Preference preference = fragment.findPreference(key);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the Preference; if no row matches, nothing is
            // clicked and the test's later checks fail.
            if (list.getAdapter().getItem(i) == preference) {
                // No row view is passed; the row index serves as both position and id.
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void mailAsksAboutTheFaqThenOpensAMailChooser() {
        tap("mail");
        assertTrue(message(latestDialog()).startsWith("Have you seen the FAQ?"));
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means that declining started no activity.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        // The dialog is asked for again, since the first one was closed by the decline.
        tap("mail");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Status Saver Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The version line follows the format Utils builds, version name then code in parentheses;
        // the body is passed as the failure message.
        assertTrue(body, body.contains("Android: ") && body.contains("App version: 1.0 (1)"));
    }

    @Test
    public void aboutAndFaqEntriesOpenTheirScreensAndHomeClosesThem() {
        tap("about");
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutAppActivity.class.getName(), about.getComponent().getClassName());
        tap("faq");
        assertEquals(FAQ.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        AboutAppActivity aboutScreen = Robolectric.buildActivity(AboutAppActivity.class, about).setup().get();
        // Home reaches onOptionsItemSelected, which finishes the screen.
        shadowOf(aboutScreen).clickMenuItem(android.R.id.home);
        assertTrue(aboutScreen.isFinishing());
    }

    @Test
    public void faqCardsAnswerAndTheLastOneCloses() {
        FAQ faq = Robolectric.setupActivity(FAQ.class);
        faq.findViewById(R.id.card2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your Saved Statuses can be found in the 'Story Saver' folder in Internal Storage :)",
                message(latestDialog()));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!latestDialog().isShowing());

        faq.findViewById(R.id.card6).performClick();
        // The sixth card finishes the FAQ activity.
        assertTrue(faq.isFinishing());
    }
}
