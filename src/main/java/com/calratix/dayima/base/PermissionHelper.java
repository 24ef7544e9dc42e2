/*
 * requestPermissions gathers the manifest's requested permissions whose base protection level is
 * dangerous and that the activity has not been granted. It then either reports success at once or
 * asks the system for them under its own request code. The answer comes back through BaseActivity
 * to onRequestPermissionsResult here, which reports success only if every result is granted.
 */
package com.calratix.dayima.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the manifest's dangerous permissions that are not granted yet.
 */
public class PermissionHelper {
    /**
     * Answers carrying any other code are ignored, so the activity's other permission requests
     * pass through untouched.
     */
    private static final int REQUEST_CODE = 0x51;
    private final BaseActivity activity;

    public PermissionHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        try {
            PackageManager pm = activity.getPackageManager();
            // GET_PERMISSIONS fills requestedPermissions; it is null when the manifest requests
            // none, hence the null check below.
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isDangerous(pm, permission)
                            && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the list stays empty and success is reported.
            e.printStackTrace();
        }
        // When nothing is missing, success is called straight away, inside this call.
        if (missing.isEmpty()) {
            activity.requestPermissionsSuccess();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // The mask keeps only the base level, so extra protection flags don't hide a dangerous
            // permission.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission the system doesn't know counts as not dangerous and is never asked for.
            return false;
        }
    }

    void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An interrupted or cancelled request answers with no results: that is a refusal too.
        if (grantResults.length == 0) {
            activity.requestPermissionsFail();
            return;
        }
        // One denial fails the whole request: two granted and one denied results call
        // requestPermissionsFail.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissionsFail();
                return;
            }
        }
        activity.requestPermissionsSuccess();
    }
}
