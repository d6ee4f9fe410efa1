/*
 * Acts as the entry screen that makes sure storage access is available before the app proper
 * starts. On Android M and later it asks at runtime for external storage read and write
 * permissions through TedPermission. Below M it continues directly. Once access is allowed, either
 * path creates two folders with stash(), launches MainActivity and finishes itself. On denial, a
 * dialog that cannot be cancelled sends the user to this app's system settings page and also
 * closes the splash.
 */
package com.brarelix.saveit.act;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;

public class Splash extends AppCompatActivity {

    /**
     * Built when the activity is constructed, so it already exists when checkPerm hands it to
     * TedPermission.
     */
    PermissionListener permissionlistener = new SplashPermissionListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
		
        // Runtime permissions exist only from API 23 (M); on older versions the manifest grants
        // them at install time, so no prompt is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPerm();
        } else {
            // The folders are created before MainActivity is started, in the same order as in the
            // granted callback.
            stash();
            startActivity(new Intent(Splash.this, MainActivity.class));
            // Removes the splash from the back stack, so pressing back in MainActivity does not
            // return here.
            finish();
        }
    }
    private void checkPerm() {
        // check() does not block; the outcome arrives later in one of the SplashPermissionListener
        // callbacks.
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("The App needs Storage permissions to Work Properly... \n\nPlease Grant the Permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }
    /**
     * A non-static inner class, so its callbacks can call stash(), startActivity and finish on the
     * enclosing activity.
     */
    class SplashPermissionListener implements PermissionListener {
        @Override
        public void onPermissionGranted() {
            stash();
            startActivity(new Intent(Splash.this, MainActivity.class));
            finish();

            Toast.makeText(Splash.this, "Permission has been Granted! :)",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
            // Because the dialog cannot be cancelled, back or an outside tap cannot dismiss it;
            // the only way out is the Settings button.
            builder.setTitle("Permission Denied...")
                    .setCancelable(false)
                    .setMessage("'Status Saver' requires Storage related Permissions to Save & View the Statuses... \n" +
                            "Please Grant these Permissions to Use the App without any Issues...")
                    .setPositiveButton("Settings", new SettingsClickListener());
            builder.create().show();
        }

        class SettingsClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" scheme with this app's package name selects this app's own
                // details page in system settings.
                intent.setData(Uri.parse("package:" + getPackageName()));
                // NEW_TASK opens settings in its own task; NO_HISTORY and EXCLUDE_FROM_RECENTS
                // keep that screen off the back stack and out of recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                startActivity(intent);
                // The splash closes as well, so coming back from settings does not land on a dead
                // dialog; the permission check runs again only on the next launch.
                finish();
				
                dialog.dismiss();
            }
        }
    }

    /**
     * mkdirs returns false when a folder already exists or cannot be made, and both results are
     * ignored here, so calling this on every launch is harmless.
     */
    public void stash() {
        String statusFolderPath = Environment.getExternalStorageDirectory()
                + File.separator
                + "WhatsApp/Media/.Statuses";

        File statusFolder = new File(statusFolderPath);
        statusFolder.mkdirs();

        String saveFolderPath = Environment.getExternalStorageDirectory()
                + File.separator
                + "StorySaver/";

        File saveFolder = new File(saveFolderPath);
        saveFolder.mkdirs();
    }
}
