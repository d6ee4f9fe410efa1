/*
 * Robolectric tests of the picture and GIF list fragments inside MainActivity. Each test writes
 * six files of mixed types with rising modification times into the statuses folder, and runs
 * AsyncTask background work on a thread that is joined before execute returns. They check that
 * each grid lists only its own type, newest first, and opens the matching viewer. They also check
 * that a viewer result and pull-to-refresh reload from disk, even after the folder is removed, and
 * that multi-select save and delete act on both chosen files.
 */
package com.brarelix.saveit.frags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brarelix.saveit.R;
import com.brarelix.saveit.act.MainActivity;
import com.brarelix.saveit.act.viewers.GiffyViewer;
import com.brarelix.saveit.act.viewers.ImageViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private File statuses;
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        // Each task runs on a new thread and execute blocks until it ends, so background listing
        // is finished when execute returns, while results delivered through the main looper still
        // wait for idle.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                Thread background = new Thread(command);
                background.start();
                try {
                    background.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        // The mp4 and txt files belong to neither grid, so they exercise the type filtering.
        String[] names = {"old.jpg", "old.gif", "clip.mp4", "new.jpg", "new.gif", "note.txt"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(statuses, names[i]);
            FileWriter writer = new FileWriter(file);
            writer.write(names[i]);
            writer.close();
            // Times rise by 1,000,000 ms per name: old.jpg gets 1,000,000, old.gif 2,000,000,
            // new.jpg 4,000,000 and new.gif 5,000,000, so the new files sort first.
            file.setLastModified(1000000L * (i + 1));
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the fragments' first listing deliver its results before any test reads a grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GridView grid(int page) {
        // Page 0 is the picture list and page 1 the GIF list, in the pager's order.
        Fragment fragment = main.getSupportFragmentManager().getFragments().get(page);
        return (GridView) fragment.getView().findViewById(R.id.gridview);
    }

    private void assertListed(GridView grid, String... names) {
        ListAdapter adapter = grid.getAdapter();
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(new File(statuses, names[i]).getAbsolutePath(), adapter.getItem(i));
        }
    }

    @Test
    public void eachListShowsItsOwnFilesNewestFirstAndOpensItsViewer() {
        assertListed(grid(0), "new.jpg", "old.jpg");
        assertListed(grid(1), "new.gif", "old.gif");

        // Position 1 of the GIF grid is old.gif, so the viewer must get its path in pos and 1 in
        // position.
        grid(1).performItemClick(null, 1, 1);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(GiffyViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(statuses, "old.gif").getAbsolutePath(), viewer.getStringExtra("pos"));
        assertEquals(1, viewer.getIntExtra("position", -1));
        grid(0).performItemClick(null, 0, 0);
        assertEquals(ImageViewer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewerResultAndPullToRefreshReloadFromDiskEvenWithoutTheFolder() {
        Fragment images = main.getSupportFragmentManager().getFragments().get(0);
        new File(statuses, "new.jpg").delete();
        // Simulates a viewer reporting the deletion of new.jpg, which was removed from disk just
        // above.
        images.onActivityResult(101, android.app.Activity.RESULT_OK, new Intent().putExtra("pos", 0));
        ((GiffyListFragment) main.getSupportFragmentManager().getFragments().get(1)).new GiffyRefreshListener().onRefresh();
        // The background listing leaves the grids alone until the UI thread takes its result.
        assertListed(grid(0));
        assertListed(grid(1));
        // Once the main thread takes the results, the pictures drop new.jpg and the GIFs keep both
        // files.
        shadowOf(Looper.getMainLooper()).idle();
        assertListed(grid(0), "old.jpg");
        assertListed(grid(1), "new.gif", "old.gif");

        for (File file : statuses.listFiles()) {
            file.delete();
        }
        // With the folder itself gone, a refresh must still finish and leave the picture grid
        // empty.
        statuses.delete();
        ((ImageListFragment) images).new ImageRefreshListener().onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertListed(grid(0));
    }

    private void selectBothAndClick(GridView grid, int action) {
        // Checking grid items in its multi-choice mode starts the action mode whose menu is used
        // below.
        grid.setItemChecked(0, true);
        grid.setItemChecked(1, true);
        // The action mode is read through reflection from the list's private field
        // mChoiceActionMode.
        ActionMode mode = ReflectionHelpers.getField(grid, "mChoiceActionMode");
        assertEquals("2 Selected", mode.getTitle().toString());
        // performIdentifierAction returns true only if the menu handled the item.
        assertTrue(mode.getMenu().performIdentifierAction(action, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Done! :)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void multiSelectSavesBothPictures() {
        selectBothAndClick(grid(0), R.id.save);
        File saved = new File(Environment.getExternalStorageDirectory(), "StorySaver");
        assertTrue(new File(saved, "new.jpg").isFile());
        assertTrue(new File(saved, "old.jpg").isFile());
        // Saving copies the files and leaves the picture list as it was.
        assertListed(grid(0), "new.jpg", "old.jpg");
    }

    @Test
    public void multiSelectDeletesBothGifs() {
        selectBothAndClick(grid(1), R.id.delete);
        assertFalse(new File(statuses, "new.gif").exists());
        assertFalse(new File(statuses, "old.gif").exists());
        // Only the selected GIFs are deleted; the picture status stays.
        assertTrue(new File(statuses, "new.jpg").exists());
        assertListed(grid(1));
    }
}
