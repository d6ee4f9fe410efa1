/*
 * Shows one animated GIF full screen, with floating buttons to save a copy, share it to WhatsApp
 * and delete it. The caller passes the file path under "pos" and an index under "position". Saving
 * copies the file into the StorySaver folder and asks the media scanner to index it. Deleting
 * returns the index with RESULT_OK and closes the viewer.
 */
package com.brarelix.saveit.act.viewers;

import adrt.ADRTLogCatReader;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.brarelix.saveit.R;
import com.brarelix.saveit.utils.HelperMethods;

import java.io.File;

public class GiffyViewer extends AppCompatActivity {

    private File file;
    /**
     * This is the index passed in by the caller, which digStash sends back unchanged.
     */
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.giffy_act);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar is set up as the action bar and then hidden, so the GIF fills the screen and
        // the up arrow is not shown.
        getSupportActionBar().hide();
        Intent intent = getIntent();
        // The starting intent must carry extras, or this line throws. A missing "pos" gives null
        // and new File then throws, while a missing "position" reads as 0.
        String path = intent.getExtras().getString("pos");
        position = intent.getExtras().getInt("position");

        file = new File(path);

        ImageView gif = findViewById(R.id.gif);
        FloatingActionButton save_fab = findViewById(R.id.save);
        FloatingActionButton rep_fab = findViewById(R.id.rep);
        FloatingActionButton dlt_fab = findViewById(R.id.dlt);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The delete button shows unless the deleteFab setting is off, and with no stored value
        // the default true keeps it visible.
        boolean fab = prefs.getBoolean("deleteFab", true);
        if (!fab) {
            dlt_fab.setVisibility(View.GONE);
        } else {
            dlt_fab.setVisibility(View.VISIBLE);
        }

        save_fab.setOnClickListener(downloadMediaItem(file));
        rep_fab.setOnClickListener(new WhatsAppShareListener());
        dlt_fab.setOnClickListener(new DeleteClickListener());

        show(file, gif);
    }

    protected void show(File file, ImageView gif) {
        // Glide.with(this) ties the load to this activity's lifecycle, and asGif decodes the file
        // as an animated GIF so that it plays in the ImageView.
        Glide.with(this).asGif().load(file).into(gif);
    }

    class WhatsAppShareListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(GiffyViewer.this, getApplicationContext().getPackageName() + ".provider", file);
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // setPackage limits the intent to WhatsApp, and if WhatsApp is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught with a
                    // toast.
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    GiffyViewer.this.startActivity(share);

                } catch (
                        ActivityNotFoundException e) {
                    Toast.makeText(GiffyViewer.this, "WhatsApp Not Found on this Phone :(", Toast.LENGTH_SHORT).show();
                }
            } else {
                Uri URI = Uri.parse("file://" + file.getAbsolutePath());
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_STREAM, URI);
                    GiffyViewer.this.startActivity(share);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(GiffyViewer.this, "WhatsApp Not Found on this Phone :(", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(GiffyViewer.this);

            final AlertDialog alert = builder.setMessage("Sure to Delete this Image?")
                    .setNegativeButton("Nope", new CancelDeleteListener())
                    .setPositiveButton("Delete", new ConfirmDeleteListener()).create();

            alert.show();
        }

        class CancelDeleteListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }

        class ConfirmDeleteListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                GiffyViewer.this.digStash();
                Toast.makeText(GiffyViewer.this,
                        "Image Deleted",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the file if it still exists and then always reports RESULT_OK and closes. Here "pos"
     * carries the int index, while the incoming "pos" was the path string.
     */
    public void digStash() {

        if (file.exists()) {
            file.delete();
        }

        Intent intent = new Intent();
        intent.putExtra("pos", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns a save listener that holds src as the file to copy.
     */
    public View.OnClickListener downloadMediaItem(File src) {
        return new SaveClickListener(src);
    }

    class SaveClickListener implements View.OnClickListener {

        private final File sourceFile;

        SaveClickListener(File sourceFile) {
            this.sourceFile = sourceFile;
        }

        @Override
        public void onClick(View view) {

            // run() is called directly rather than on a new thread, so the copy happens on the UI
            // thread and the toasts inside can be shown straight away.
            new SaveMediaTask(sourceFile).run();

        }

        class SaveMediaTask implements Runnable {

            private final File sourceFile;


            SaveMediaTask(File sourceFile) {
                this.sourceFile = sourceFile;
            }

            @Override
            public void run() {
                try {
                    String extr = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String target = extr + "/StorySaver/";
                    File myDir = new File(target);
                    // The copy keeps the source file name inside StorySaver, the folder that
                    // Splash.stash creates: a source /x/a.gif becomes <external
                    // storage>/StorySaver/a.gif.
                    HelperMethods.copyFile(sourceFile, new File(target + sourceFile.getName()));
                    Toast.makeText(GiffyViewer.this,
                            "Image Saved to Gallery :)",
                            Toast.LENGTH_SHORT).show();

                    // The scan broadcast lets the gallery list the new copy, and f points at the
                    // same path as the copy target.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(myDir + "/", sourceFile.getName());
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    GiffyViewer.this.sendBroadcast(mediaScanIntent);

                } catch (Exception e) {
                    // A failure is logged and told to the user.
                    e.printStackTrace();
                    Log.e("GridView", "onClick: Error: " + e.getMessage());
                    Toast.makeText(GiffyViewer.this, "Could not save :(", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.finish();
                break;
            }
        }
        // Every item counts as handled, but only the up arrow does anything.
        return true;
    }
}
