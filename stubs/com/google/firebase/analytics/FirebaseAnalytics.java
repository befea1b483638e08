/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics of Firebase Analytics (can't be had
 * here). Nothing is collected or sent: the settings are only kept.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;
    private long minimumSessionDurationMillis;
    private long sessionTimeoutDurationMillis;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setMinimumSessionDuration(long milliseconds) {
        minimumSessionDurationMillis = milliseconds;
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        sessionTimeoutDurationMillis = milliseconds;
    }
}
