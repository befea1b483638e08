/*
 * Stand-in for com.crashlytics.android.Crashlytics of the old Fabric Crashlytics SDK (no longer
 * served). Nothing is sent anywhere: keys and logged exceptions go to Logcat under the tag
 * "Crashlytics".
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }
}
