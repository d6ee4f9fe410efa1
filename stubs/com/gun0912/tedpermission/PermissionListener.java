/*
 * Stand-in for the TedPermission library's listener (not served in the API the app calls): told
 * whether the permissions that TedPermission.check() asked for were granted.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
