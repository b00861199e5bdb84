/*
 * Keeps one shared object that holds an activity, asks that activity for coarse location
 * permission, and turns the answer into a granted or denied message shown through HWAdsMgrV2. init
 * must run before requestLocation, because the request goes through the stored activity and throws
 * NullPointerException while it is still null.
 */
package com.quarotra.thirdParty;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionsUtil {

    private static PermissionsUtil mInstance = null;
    /**
     * The same code is sent with the request and checked on the answer, so answers carrying any
     * other code are ignored.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static PermissionsUtil getInstance() {
        if (null == mInstance) {
            mInstance = new PermissionsUtil();
        }

        return mInstance;
    }

    private Activity activity = null;

    /**
     * Call before requestLocation, because it asks the stored activity.
     */
    public void init(Activity app) {
        activity = app;
    }

    public void requestLocation() {
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers to other requests are not ours. An interrupted request comes back with no results.
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        // Only the first result is read, since a single permission is requested; an empty array
        // falls through to the denied message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            HWAdsMgrV2.getInstance().showMessage("Location permission granted");
        } else {
            HWAdsMgrV2.getInstance().showMessage("Location permission denied");
        }
    }
}
