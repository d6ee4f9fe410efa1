/*
 * Robolectric tests of the start path. With storage granted, a launcher activity must create the
 * statuses and StorySaver folders, finish, and start MainActivity, whose pager shows the two list
 * fragments and whose settings menu item starts SettingsActivity. With storage denied through the
 * permission-request activity, the splash shows a non-cancelable dialog whose positive button
 * opens the app's system details settings and finishes the splash.
 */
package com.brarelix.saveit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.brarelix.saveit.act.MainActivity;
import com.brarelix.saveit.act.Splash;
import com.brarelix.saveit.act.stock.SettingsActivity;
import com.brarelix.saveit.frags.GiffyListFragment;
import com.brarelix.saveit.frags.ImageListFragment;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Both storage permissions, used to grant them before launch and as the permission array of
     * the simulated denial, in the same order as its two results.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Starts the launcher activity with storage granted and returns the activity it opened. */
    private static Intent launch(Class<? extends Activity> splash) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // setup drives the activity through create, start and resume, so the folder checks below
        // see what the launcher did during start-up.
        Activity activity = Robolectric.buildActivity(splash).setup().get();
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, "WhatsApp/Media/.Statuses").isDirectory());
        assertTrue(new File(root, "StorySaver").isDirectory());
        assertTrue(activity.isFinishing());
        // Returns the first intent the launcher started and removes it from the shadow's queue; it
        // is null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The README's start command runs this: it prints what the launcher opened. */
    @Test
    public void launcherOpensMainWithBothListsAndSettings() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The launcher is read from the manifest's launch intent, so the test follows whatever
        // class is declared there and checks that it is Splash.
        String launcher = pm.getLaunchIntentForPackage("com.brarelix.saveit").getComponent().getClassName();
        assertEquals(Splash.class.getName(), launcher);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Intent opened = launch(Class.forName(launcher).asSubclass(Activity.class));
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // Runs posted main-thread work, such as pending fragment transactions, before the fragment
        // manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals("Images", pager.getAdapter().getPageTitle(0));
        assertEquals("GIFs", pager.getAdapter().getPageTitle(1));
        // Indexes 0 and 1 follow the order in which the pager added its pages.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof ImageListFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof GiffyListFragment);
        // Prints the launcher class, the opened class, the toolbar title and both page titles on
        // one line.
        System.out.println(launcher + " opened " + opened.getComponent().getClassName() + ": "
                + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle() + ", pages "
                + pager.getAdapter().getPageTitle(0) + " and " + pager.getAdapter().getPageTitle(1));

        shadowOf(main).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stockSplashOpensMain() {
        Intent opened = launch(com.brarelix.saveit.act.stock.Splash.class);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void deniedStartShowsSettingsDialog() {
        // No permission is granted here, so the splash starts the permission-request activity
        // instead of MainActivity.
        Splash splash = Robolectric.setupActivity(Splash.class);
        Intent request = shadowOf(splash).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), request.getComponent().getClassName());
        TedPermissionActivity asker = Robolectric.buildActivity(TedPermissionActivity.class, request).setup().get();
        // Simulates the system answering the request with both permissions denied.
        asker.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf((Dialog) dialog).isCancelable());
        // Drops intents started earlier, so the next one read is the one the dialog button starts.
        shadowOf(splash).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.brarelix.saveit", settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
