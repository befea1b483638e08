/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of Google sign-in
 * (play-services-auth can't be had here). It answers with the Google account of this machine,
 * set with Java system properties (-D... or System.setProperty in a test):
 *   stub.google.email  the account's e-mail; without it there is no account and sign-in is cancelled
 *   stub.google.name   display name (default: the part of the e-mail before '@')
 *   stub.google.id     account id (default "200001"); the id token is "stub-google-idtoken-" + id
 * getSignedInAccountFromIntent answers a real completed Task: the account, or a failed Task with
 * ApiException(status 12501, sign-in cancelled) when no account is set or no result came back.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** Action of the stand-in's sign-in intent (GoogleSignInClient.getSignInIntent). */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.stub.SIGN_IN";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = System.getProperty("stub.google.email");
        if (data == null || email == null || email.trim().isEmpty()) {
            return Tasks.forException(new ApiException(new Status(12501, "sign-in cancelled")));
        }
        email = email.trim();
        String name = System.getProperty("stub.google.name");
        if (name == null || name.trim().isEmpty()) {
            int at = email.indexOf('@');
            name = at > 0 ? email.substring(0, at) : email;
        }
        String id = System.getProperty("stub.google.id");
        if (id == null || id.trim().isEmpty()) id = "200001";
        return Tasks.forResult(new GoogleSignInAccount(id.trim(), email, name.trim()));
    }
}
