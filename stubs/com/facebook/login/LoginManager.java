/*
 * Stand-in for com.facebook.login.LoginManager of the Facebook SDK (can't be had here). No Facebook
 * screen is shown: logInWithReadPermissions answers the callback last registered, on the main
 * thread, with the account of this machine (com.facebook.StandInAccount: system property
 * stub.facebook.email, ...): onSuccess with a LoginResult whose token is
 * "stub-facebook-token-<id>" (also made the current AccessToken), or onCancel when no account is
 * set. logOut() clears the current AccessToken.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandInAccount;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn() {
        // The callback is read when the answer is delivered, so one registered right after this
        // call still gets it.
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> target = callback;
            if (target == null) return;
            if (StandInAccount.email() == null) {
                target.onCancel();
                return;
            }
            AccessToken token = new AccessToken("stub-facebook-token-" + StandInAccount.id(), StandInAccount.id());
            AccessToken.setCurrentAccessToken(token);
            target.onSuccess(new LoginResult(token));
        });
    }
}
