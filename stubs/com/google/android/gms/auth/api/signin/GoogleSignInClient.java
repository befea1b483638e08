/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient of Google sign-in
 * (play-services-auth can't be had here). getSignInIntent() is a plain Intent with the action
 * GoogleSignIn.ACTION_SIGN_IN that no screen of this machine answers: whoever delivers it back as
 * the activity result (a test: shadowOf(activity).receiveResult(intent, RESULT_OK, intent)) gets
 * the account of this machine from GoogleSignIn.getSignedInAccountFromIntent. signOut() and
 * revokeAccess() have nothing to forget and answer completed real Tasks.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
