/*
 * Stand-in for the TedPermission library (not served in the API the app calls): a small working
 * replacement. check() reports at once when every permission is already granted; otherwise
 * TedPermissionActivity asks the user, shows the denied message on a refusal and reports.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                TedPermissionActivity.listener = listener;
                Intent intent = new Intent(context, TedPermissionActivity.class);
                intent.putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, permissions);
                intent.putExtra(TedPermissionActivity.EXTRA_DENIED_MESSAGE, deniedMessage);
                context.startActivity(intent);
                return;
            }
        }
        listener.onPermissionGranted();
    }
}
