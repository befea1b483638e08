/*
 * Stand-in for com.facebook.appevents.AppEventsLogger of the Facebook SDK (can't be had here).
 * Nothing is logged or sent: activateApp() only notes that the app was activated.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    private static boolean activated;

    public static void activateApp(Application application) {
        activated = true;
    }
}
