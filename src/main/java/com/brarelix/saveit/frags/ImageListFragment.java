/*
 * Shows the files ending in ".jpg" from one fixed folder on external storage as a grid, newest
 * first, with open, save and delete. onCreateView wires a grid, a swipe-to-refresh wrapper and an
 * ImageAdapter, then runs LoadImages, which scans the folder in the background and gives the paths
 * to that adapter on the UI thread. A tap opens ImageViewer, and long-press selection drives an
 * action mode that saves or deletes the adapter's selected paths. refresh is the single reload
 * path: it cancels the running task and installs a new adapter and task as a pair.
 */
package com.brarelix.saveit.frags;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.brarelix.saveit.R;
import com.brarelix.saveit.act.viewers.ImageViewer;
import com.brarelix.saveit.adapter.ImageAdapter;
import com.brarelix.saveit.utils.HelperMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ImageListFragment extends Fragment{

    private GridView gridview;

    /**
     * refresh swaps in a new adapter. The listeners read this field each time they fire, so they
     * always see the adapter the grid currently shows.
     */
    ImageAdapter myImageAdapter;
    public ImageListFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.imo, container, false);

        gridview = view.findViewById(R.id.gridview);
        ref = view.findViewById(R.id.ref);
        ref.setColorScheme(
                R.color.colorAccent,
                R.color.colorPrimary,
                R.color.colorPrimaryDark
        );

        ref.setOnRefreshListener(new ImageRefreshListener());

        myImageAdapter = new ImageAdapter(getActivity());
        gridview.setAdapter(myImageAdapter);

        // LoadFiles holds the running task so refresh can cancel it. A new task is created each
        // time because an AsyncTask cannot be executed twice.
        LoadFiles = new LoadImages(myImageAdapter);
        LoadFiles.execute();

        gridview.setOnItemClickListener(myOnItemClickListener);

        gridview.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridview.setMultiChoiceModeListener(new ImageMultiChoiceListener());

        return view;
    }

    LoadImages LoadFiles;
    AdapterView.OnItemClickListener myOnItemClickListener
            = new ImageItemClickListener();

    private SwipeRefreshLayout ref;

    /**
     * onPreExecute clears the adapter, doInBackground collects paths into found, and onPostExecute
     * adds them to the adapter. After a cancel, onPostExecute is not called, so a cancelled scan
     * adds nothing.
     */
    public class LoadImages extends AsyncTask<Void, Void, Void> {

        ImageAdapter myTaskAdapter;
        public LoadImages(ImageAdapter adapter) {
            myTaskAdapter = adapter;
        }

        File targetDirector;
        // Paths found in the background; the adapter takes them on the UI thread.
        ArrayList<String> found = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            myTaskAdapter.clear();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String ExternalStorageDirectoryPath = Environment
                    .getExternalStorageDirectory()
                    .getAbsolutePath();

            String targetPath = ExternalStorageDirectoryPath + "/WhatsApp/Media/.Statuses/";


            targetDirector = new File(targetPath);

            // A null from listFiles means the folder is absent or unreadable. found then stays
            // empty and no items appear.
            File[] files = targetDirector.listFiles();
            if (files == null) {
                return null;
            }
            // Sorting first means the filtered paths come out newest first.
            Arrays.sort(files, new ImageModifiedComparator());

            for (File file : files) {
                // Only lowercase ".jpg" matches, so names ending in ".JPG" or ".jpeg" are left
                // out.
                if (file.getName().endsWith(".jpg")) {
                    found.add(file.getAbsolutePath());
                }

                // Testing after each file lets a cancel from refresh cut the scan short.
                if (isCancelled()) {
                    break;
                }
            }

            return null;
        }


        // Newest files first
        class ImageModifiedComparator implements Comparator<File> {
            @Override
            public int compare(File a, File b) {
                // For example, a at 5000 and b at 3000 returns -1 and puts a first, a at 3000 and
                // b at 5000 returns 1, and equal times return 0.
                return a.lastModified() > b.lastModified() ? -1
                        : a.lastModified() < b.lastModified() ? 1
                        : 0;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // The adds and a single notify happen here, on the UI thread that the grid uses.
            for (String path : found) {
                myTaskAdapter.add(path);
            }
            myTaskAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    class ImageItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Items are path strings, so this gives the tapped file's path.
            String item = (String) parent.getItemAtPosition(position);

            Intent i = new Intent(getActivity(), ImageViewer.class);
            i.putExtra("pos", item);
            // The viewer gets the path under "pos" and the grid index under "position".
            i.putExtra("position", position);
            // Request code 101 makes onActivityResult reload the grid after a RESULT_OK return.
            startActivityForResult(i, 101);
        }
    }

    class ImageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refresh();
        }
    }

    class ImageMultiChoiceListener implements GridView.MultiChoiceModeListener {
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The title counts the grid's checked items. The adapter keeps its own selection
            // through toggleSelection, and that is what save and delete read.
            int count = gridview.getCheckedItemCount();
            mode.setTitle(count + " Selected");
            myImageAdapter.toggleSelection(position);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.cab, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.save:
                    SparseBooleanArray selected = myImageAdapter
                            .getSelectedIds();
                    boolean saved = true;

                    // Keys in a SparseBooleanArray are kept ascending, so this walk starts at the
                    // highest selected position.
                    for (int i = (selected.size() - 1); i >= 0; i--) {
                        if (selected.valueAt(i)) {
                            String selecteditem = (String) myImageAdapter
                                    .getItem(selected.keyAt(i));

                            // &= on booleans does not short-circuit, so every selected file is
                            // still passed to transfer. For example, true, true, false gives
                            // false, and the toast says the save failed.
                            saved &= HelperMethods.transfer(new File(selecteditem));
                        }
                    }

                    Toast.makeText(getActivity(), saved ? "Done! :)" : "Could not save :(", Toast.LENGTH_SHORT).show();

                    refresh();
                    mode.finish();
                    return true;
                case R.id.delete:
                    SparseBooleanArray selects = myImageAdapter
                            .getSelectedIds();

                    // Going from the highest position down means that if removeFile shortens the
                    // list, positions not yet read still point at their items.
                    for (int i = (selects.size() - 1); i >= 0; i--) {
                        if (selects.valueAt(i)) {
                            String selecteditem = (String) myImageAdapter
                                    .getItem(selects.keyAt(i));

                            File file = new File(selecteditem);

                            try {
                                // Paths that are no longer regular files are skipped. An exception
                                // is printed and does not stop the remaining deletes.
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                    myImageAdapter.removeFile(selecteditem);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Toast.makeText(getActivity(), "Done! :)", Toast.LENGTH_SHORT).show();

                    refresh();
                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    /**
     * Finds the views again through getView(), which must be non-null, then cancels the current
     * task, binds a new empty adapter and starts a fresh task on it. The old task still holds the
     * old adapter, so its late work never reaches the grid.
     */
    private void refresh(){
        SwipeRefreshLayout ref = getView().findViewById(R.id.ref);
        GridView gridview = getView().findViewById(R.id.gridview);

        LoadFiles.cancel(true);

        myImageAdapter = new ImageAdapter(getActivity());
        gridview.setAdapter(myImageAdapter);

        LoadFiles = new LoadImages(myImageAdapter);
        LoadFiles.execute();

        // The spinner is hidden immediately, while the new listing still runs in the background.
        ref.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result for request code 101 reloads. Other returns change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode){
                case 101:
                    refresh();
                    break;
            }
        }
    }
}
