/*
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK (no longer served). with() keeps the
 * kits it is handed and does nothing else: the stand-in Crashlytics needs no start-up.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private static Fabric singleton;

    private final Crashlytics[] kits;

    private Fabric(Crashlytics[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Crashlytics... kits) {
        if (singleton == null) singleton = new Fabric(kits);
        return singleton;
    }
}
