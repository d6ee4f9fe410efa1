/*
 * Plays a single video file whose path arrives in the intent extra "pos", with its list index in
 * "position", using EasyVideoPlayer. Floating buttons copy the file into the StorySaver folder,
 * share it to one fixed messaging app package, or delete it after a confirmation. Deleting sends
 * the index back with setResult, so the caller can drop that item. A dialog appears once whenever
 * the stored version code is lower than the installed one. Tapping the video frame switches
 * between the floating menu and the player controls, and playback pauses whenever the activity
 * pauses.
 */
package com.brarelix.saveit.act;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.brarelix.saveit.R;
import com.brarelix.saveit.utils.HelperMethods;

import java.io.File;
import java.io.IOException;

public class VimPlayer extends AppCompatActivity implements EasyVideoCallback {
    private EasyVideoPlayer player;

    /**
     * The video being shown, set once in onCreate and read by the share, delete and save paths.
     */
    private File f;
    /**
     * The caller's index for this video; it is only echoed back in the result after a delete.
     */
    private int position;
    FloatingActionMenu menu;

    /**
     * A separate private preferences file that holds only the last version code for which the
     * dialog was shown.
     */
    private static final String PRIVATE_PREF = "myapp_vidPlayer";
    private static final String VERSION_KEY = "version_number";

    @Override
    public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.vdigz);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar just installed the toolbar, so this is non-null; the up arrow it
        // enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ignite();

        Intent i = getIntent();
        // The caller must supply "pos" as a file path. getExtras() returns null when no extras
        // were sent, and new File(null) throws a NullPointerException, so this activity cannot
        // open without it.
        String path = i.getExtras().getString("pos");
        f = new File(path);
        // If "position" is missing, getInt falls back to 0.
        position = i.getExtras().getInt("position");

        menu = findViewById(R.id.rl1);

        FloatingActionButton saveButton = findViewById(R.id.img);
        FloatingActionButton shareButton = findViewById(R.id.t1);
        FloatingActionButton deleteButton = findViewById(R.id.rl2);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is false, so the delete button stays hidden unless the "deleteFab"
        // preference in the default preferences has been set to true.
        boolean deleteExtra = sharedPreferences.getBoolean("deleteFab", false);

        if (!deleteExtra) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // The listener captures f as it is at this moment, after it has been set from the extras
        // above.
        saveButton.setOnClickListener(downloadMediaItem(f));
        shareButton.setOnClickListener(new ShareClickListener());
        deleteButton.setOnClickListener(new DeleteClickListener());

        player = findViewById(R.id.notification_main_column_container);
        player.setCallback(this);
        player.setSource(Uri.fromFile(f));
    }

    /**
     * Compares the installed version code with the stored one. First run: stored 0, installed 5,
     * so the dialog shows and 5 is written; the next launch sees 5 > 5 is false, so nothing shows.
     * If getPackageInfo throws, versionNumber stays 0, which is never above a stored value of 0 or
     * more, so no dialog appears.
     */
    private void ignite() {
        SharedPreferences mPrefs = getSharedPreferences(PRIVATE_PREF, MODE_PRIVATE);

        int oldVersionNumber = mPrefs.getInt(VERSION_KEY, 0);
        int versionNumber = 0;

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNumber = packageInfo.versionCode;
        } catch (Exception e) {
        }

        if (versionNumber > oldVersionNumber) {
            showAlert();

            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putInt(VERSION_KEY, versionNumber);
            // commit writes synchronously before returning, unlike apply.
            editor.commit();
        }
    }

    private void showAlert() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.notification_template_media_custom, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setView(dialogView)
                .setPositiveButton("Okay!", new DismissClickListener());
        builder.create().show();
    }

    class DismissClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(VimPlayer.this, getApplicationContext().getPackageName() + ".provider", f);
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // This restricts the intent to a single package; if that app is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught below.
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(VimPlayer.this, "WhatsApp Not Found on this Phone :(", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Before N a raw file URI is accepted by the receiving app, so no provider or
                // grant flag is involved.
                Uri uriV = Uri.parse("file://" + f.getAbsolutePath());
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_STREAM, uriV);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(VimPlayer.this, "WhatsApp Not Found on this Phone :(", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(VimPlayer.this);
            builder.setMessage("Sure to Delete this Video?")
                    .setNegativeButton("Nope", new CancelClickListener())
                    .setPositiveButton("Delete", new ConfirmDeleteClickListener());
            builder.create().show();
        }

        class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // digStash also finishes the activity, so the toast is shown while returning to
                // the caller.
                digStash();
                Toast.makeText(VimPlayer.this, "Video Deleted", Toast.LENGTH_SHORT).show();
            }
        }

        class CancelClickListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Deletes the file if it exists and returns RESULT_OK with the index under "pos". Here "pos"
     * is an int index, while the incoming "pos" was a path string. The result is sent even when
     * delete() returns false.
     */
    public void digStash() {
        if (f.exists()) {
            f.delete();
        }
        Intent backIntent = new Intent();
        backIntent.putExtra("pos", position);
        setResult(Activity.RESULT_OK, backIntent);
        finish();
    }

    public View.OnClickListener downloadMediaItem(final File sourceFile) {
        return new DownloadClickListener(sourceFile);
    }

    class DownloadClickListener implements View.OnClickListener {
        private final File sourceFile;

        DownloadClickListener(File sourceFile) {
            this.sourceFile = sourceFile;
        }

        @Override
        public void onClick(View view) {
            // run() is called directly, so no new thread is started; the copy happens inside the
            // click handler before it returns.
            new DownloadVideoRunnable(sourceFile).run();
        }

        class DownloadVideoRunnable implements Runnable {
            private final File sourceFile;

            DownloadVideoRunnable(File sourceFile) {
                this.sourceFile = sourceFile;
            }

            @Override
            public void run() {
                try {
                    String extstore = Environment.getExternalStorageDirectory().getAbsolutePath();

                    // The destination keeps the source file's name inside the StorySaver folder,
                    // which Splash.stash creates at startup.
                    String target = extstore + "/StorySaver/";
                    copyFile(sourceFile, new File(target + sourceFile.getName()));
                    Toast.makeText(VimPlayer.this, "Video Saved to Gallery :)", Toast.LENGTH_SHORT).show();

                    // The scan broadcast makes the copied file visible to gallery apps without
                    // waiting for a full media rescan.
                    Intent nMediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    nMediaScannerIntent.setData(Uri.fromFile(new File(target + sourceFile.getName())));
                    sendBroadcast(nMediaScannerIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("GridView", "onClick: Error: " + e.getMessage());
                    Toast.makeText(VimPlayer.this, "Could not save :(", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * All copying goes through HelperMethods.copyFile; this wrapper lets the inner runnables call
     * it without naming the helper class.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        HelperMethods.copyFile(sourceFile, destFile);
    }

    /**
     * Copies a file into StorySaver and triggers a media scan, the same steps
     * DownloadClickListener performs.
     */
    class SaveClickListener implements View.OnClickListener {
        private final File sourceFile;

        SaveClickListener(File sourceFile) {
            this.sourceFile = sourceFile;
        }

        @Override
        public void onClick(View view) {
            new SaveVideoRunnable(sourceFile).run();
        }

        class SaveVideoRunnable implements Runnable {
            private final File sourceFile;

            SaveVideoRunnable(File sourceFile) {
                this.sourceFile = sourceFile;
            }

            @Override
            public void run() {
                try {
                    String extstore = Environment.getExternalStorageDirectory().getAbsolutePath();

                    String target = extstore + "/StorySaver/";
                    copyFile(sourceFile, new File(target + sourceFile.getName()));
                    Toast.makeText(VimPlayer.this, "Video Saved to Gallery :)", Toast.LENGTH_SHORT).show();

                    Intent nMediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    nMediaScannerIntent.setData(Uri.fromFile(new File(target + sourceFile.getName())));
                    sendBroadcast(nMediaScannerIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("GridView", "onClick: Error: " + e.getMessage());
                    Toast.makeText(VimPlayer.this, "Could not save :(", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home/up item is acted on, and finish() here sets no result; true is
        // returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the activity leaves the foreground; player is assigned in onCreate,
        // which always runs before onPause.
        player.pause();
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
        Log.d("EVP-Sample", "onPreparing()");
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
        Log.d("EVP-Sample", "onPrepared()");
    }

    @Override
    public void onBuffering(int percent) {
        Log.d("EVP-Sample", "onBuffering(): " + percent + "%");
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        Log.d("EVP-Sample", "onError(): " + e.getMessage());
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
        Log.d("EVP-Sample", "onCompletion()");
    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {
        // A retry from the player only shows a toast; the source is not reloaded.
        Toast.makeText(this, "Retry", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {
    }

    @Override
    public void onClickVideoFrame(EasyVideoPlayer player) {
        // Keeps only one overlay visible at a time: if the floating menu is hidden it comes back
        // and the player controls hide, otherwise the menu hides and the controls show.
        boolean isHidden = menu.isMenuButtonHidden();
        if (isHidden) {
            menu.showMenuButton(true);
            player.hideControls();
        } else {
            menu.hideMenuButton(true);
            player.showControls();
        }
    }
}
