/*
 * Makes sure storage permissions are in place, creates two folders on external storage, then
 * starts MainActivity and closes itself. From Android M on, the permissions are requested at
 * runtime through TedPermission and the outcome arrives in PermissionCallback. Below M they were
 * granted at install, so the folders are made and MainActivity is started at once. If the user
 * denies, a dialog offers only a way to the app's system settings page.
 */
package com.brarelix.saveit.act.stock;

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

import com.brarelix.saveit.act.MainActivity;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;

public class Splash extends AppCompatActivity {

    PermissionListener permissionlistener = new PermissionCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPerm();
        } else {
            stash();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // finish removes the splash from the back stack, so pressing Back in MainActivity
            // leaves the app instead of returning here; the same holds for the granted path.
            finish();
        }
    }

    /*
    * Checking Runtime Permissions
    * */
    private void checkPerm() {
        // Both storage permissions are requested together, and the result is delivered to
        // permissionlistener.
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("The App needs Storage permissions to Work Properly... \n\nPlease Grant the Permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /*
    * Make the needed .Statuses and StorySaver folders
    * */
    public void stash() {

        // mkdirs also creates any missing parent directories and does nothing to a folder that
        // already exists.
        File Status = new File(Environment.getExternalStorageDirectory() + File.separator +
                "WhatsApp/Media/.Statuses");
        Status.mkdirs();

        File Status_out = new File(Environment.getExternalStorageDirectory() + File.separator +
                "StorySaver/");
        Status_out.mkdirs();
    }

    class PermissionCallback implements PermissionListener {

        @Override
        public void onPermissionGranted() {
            stash();
            Intent intent = new Intent(Splash.this, MainActivity.class);
            startActivity(intent);
            finish();
            Toast.makeText(Splash.this, "Permission has been Granted! :)", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(Splash.this);
            // With setCancelable(false), Back and taps outside do not close the dialog, so the
            // only way out is the Settings button.
            AlertDialog alert = builder.setTitle("Permission Denied...")
                    .setCancelable(false)
                    .setMessage("'Status Saver' requires Storage related Permissions to Save & View the Statuses... \nPlease Grant these Permissions to Use the App without any Issues...")
                    .setPositiveButton("Settings", new SettingsRedirectListener()).create();
            alert.show();
        }

        class SettingsRedirectListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's details page in system settings, picked by the package: URI,
                // where the user can grant the permissions by hand.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + Splash.this.getPackageName()));

                // NEW_TASK runs settings in its own task, NO_HISTORY drops it from the back stack
                // once the user leaves it, and EXCLUDE_FROM_RECENTS keeps it off the recents list.
                // Because the splash finishes, the permission check runs again only on the app's
                // next launch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                Splash.this.startActivity(intent);
                finish();
                dialog.dismiss();

            }
        }
    }
}
