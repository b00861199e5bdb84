/*
 * Keeps one lazily created instance that stores the host activity and its display size, and shows
 * short toast messages on that activity. Call init before getActivity or showMessage, since both
 * use the stored activity.
 */
package com.quarotra.thirdParty;

import android.app.Activity;
import android.graphics.Point;
import android.view.WindowManager;
import android.widget.Toast;

public class HWAdsMgrV2 {

    private static HWAdsMgrV2 mInstance = null;
    private static final String TAG = "HWAdsMgrV2";
    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static HWAdsMgrV2 getInstance() {
        if (null == mInstance) {
            mInstance = new HWAdsMgrV2();
        }

        return mInstance;
    }

    private Activity activity = null;
    private int screenWidth = 0;
    private int screenHeight = 0;

    public Activity getActivity() {
        return activity;
    }

    /**
     * app must be non-null, because resetScreenSize dereferences it right away to read the display
     * size.
     */
    public void init(Activity app) {
        activity = app;
        resetScreenSize();
    }

    private void resetScreenSize() {
        WindowManager wm = activity.getWindowManager();
        Point size = new Point();
        // getSize fills the Point in pixels, so a 1080x1920 portrait display gives screenWidth
        // 1080 and screenHeight 1920.
        wm.getDefaultDisplay().getSize(size);
        screenHeight = size.y;
        screenWidth = size.x;
    }

    public void showMessage(final String msg)
    {
        // Toasts must be shown on the UI thread, so the toast is posted there and showMessage can
        // be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
