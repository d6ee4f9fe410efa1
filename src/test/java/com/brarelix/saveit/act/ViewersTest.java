/*
 * Robolectric tests for GiffyViewer, ImageViewer and VimPlayer, each opened with a status file's
 * path in the pos extra and a grid position in the position extra. Saving must copy the file into
 * StorySaver, toast, and broadcast a media scan; deleting asks first and, once confirmed, removes
 * the file and finishes with RESULT_OK and the position. Sharing must target the com.whatsapp
 * package through the app's content provider, or toast when nothing can take it. The deleteFab
 * preference controls the delete buttons, and the player plays the file, shows its notice once and
 * swaps menu and controls on taps.
 */
package com.brarelix.saveit.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.brarelix.saveit.R;
import com.brarelix.saveit.act.viewers.GiffyViewer;
import com.brarelix.saveit.act.viewers.ImageViewer;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    private File status;
    /**
     * Built per test instance under Robolectric's external storage directory, where saved copies
     * are expected to land.
     */
    private final File storySaver = new File(Environment.getExternalStorageDirectory(), "StorySaver");

    @Before
    public void setUp() throws IOException {
        // One file serves all viewers, including the video player; its content is plain text, so
        // the tests follow paths, files and intents rather than decoded media.
        status = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/a1.gif");
        status.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(status);
        writer.write("status");
        writer.close();
    }

    private <T extends Activity> T open(Class<T> viewer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer)
                .putExtra("pos", status.getAbsolutePath()).putExtra("position", 3);
        T activity = Robolectric.buildActivity(viewer, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves, refuses and then confirms the delete through the buttons, as a user would. */
    private void assertSavesAndDeletes(Activity activity, int save, int delete, String kind) throws IOException {
        click(activity, save);
        File copy = new File(storySaver, status.getName());
        assertTrue(copy.isFile());
        assertEquals(kind + " Saved to Gallery :)", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, and it must be the scan request for the copy.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());

        click(activity, delete);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Sure to Delete this " + kind + "?", message.getText().toString());
        // Declining must leave both the file and the open viewer untouched.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(status.exists());
        assertFalse(activity.isFinishing());

        click(activity, delete);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(status.exists());
        // The saved copy is independent of the status and survives its deletion.
        assertTrue(copy.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("pos", -1));
        assertTrue(activity.isFinishing());
        // Recreates the status file so the same test can run this check again on another viewer;
        // the earlier copy stays in StorySaver and is overwritten by the next save.
        setUp();
    }

    @Test
    public void picturesAndGifsAreSavedAndDeletedThroughTheButtons() throws IOException {
        // Both picture viewers use the word Image in their toast and in their delete question.
        assertSavesAndDeletes(open(GiffyViewer.class), R.id.save, R.id.dlt, "Image");
        assertSavesAndDeletes(open(ImageViewer.class), R.id.save, R.id.dlt, "Image");
    }

    @Test
    public void shareGoesToWhatsAppThroughTheProviderOrToasts() {
        GiffyViewer viewer = open(GiffyViewer.class);
        // With activity checking on, startActivity fails when no activity resolves the intent, and
        // the viewer answers with the not-found toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(viewer, R.id.rep);
        assertEquals("WhatsApp Not Found on this Phone :(", ShadowToast.getTextOfLatestToast());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        // Registers an activity in the com.whatsapp package that handles ACTION_SEND, so the
        // second click resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        click(viewer, R.id.rep);
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.brarelix.saveit.provider", uri.getAuthority());
        // The read grant lets the receiving app open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteButtonFollowsThePreference() {
        assertEquals(View.VISIBLE, open(GiffyViewer.class).findViewById(R.id.dlt).getVisibility());
        // With the preference unset, the picture viewer shows its delete button but the player's
        // rl2 is gone.
        assertEquals(View.GONE, open(VimPlayer.class).findViewById(R.id.rl2).getVisibility());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("deleteFab", false).commit();
        // Once deleteFab is stored as false, the picture viewer hides its delete button too.
        assertEquals(View.GONE, open(ImageViewer.class).findViewById(R.id.dlt).getVisibility());
    }

    @Test
    public void playerSavesAndDeletesTheVideo() throws IOException {
        // Set first, since with the preference unset the player hides rl2.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("deleteFab", true).commit();
        VimPlayer player = open(VimPlayer.class);
        // The player saves through img, deletes through rl2, and calls its file a Video.
        assertSavesAndDeletes(player, R.id.img, R.id.rl2, "Video");
    }

    @Test
    public void playerPlaysTheFileShowsItsNoticeOnceAndSwapsMenuAndControls() {
        ActivityController<VimPlayer> first = Robolectric.buildActivity(VimPlayer.class,
                new Intent().putExtra("pos", status.getAbsolutePath()).putExtra("position", 0)).setup();
        // The first open shows a notice dialog, closed here by its positive button.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(notice.isShowing());

        View frame = first.get().findViewById(R.id.notification_main_column_container);
        VideoView video = (VideoView) ((android.view.ViewGroup) frame).getChildAt(0);
        assertEquals(Uri.fromFile(status).toString(), shadowOf(video).getVideoURIString());
        FloatingActionMenu menu = (FloatingActionMenu) first.get().findViewById(R.id.rl1);
        // One tap on the video frame hides the menu button, and the next shows it again.
        frame.performClick();
        assertTrue(menu.isMenuButtonHidden());
        frame.performClick();
        assertFalse(menu.isMenuButtonHidden());
        // Pausing the activity must pause the video.
        first.pause();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());

        open(VimPlayer.class);
        // A second open shows no new dialog, so the latest one is still the first notice.
        assertEquals(notice, ShadowDialog.getLatestDialog());
    }
}
