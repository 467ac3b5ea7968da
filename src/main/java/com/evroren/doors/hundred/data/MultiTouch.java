/*
 * Reports whether the device declares the multitouch touchscreen feature, by asking the package
 * manager of the given context.
 */
package com.evroren.doors.hundred.data;

import android.content.Context;
import android.content.pm.PackageManager;

public class MultiTouch {
    /**
     * Whether the device has a screen that tracks two or more fingers at once.
     */
    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
}
