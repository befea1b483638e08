/*
 * Stand-in for com.facebook.CallbackManager of the Facebook SDK (can't be had here). The
 * LoginManager stand-in answers a login by itself (no Facebook screen is started), so no activity
 * result is ever pending: onActivityResult hands nothing on and returns false.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
