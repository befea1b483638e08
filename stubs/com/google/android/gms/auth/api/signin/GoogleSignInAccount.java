/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount of Google sign-in
 * (play-services-auth can't be had here): the account of this machine that the GoogleSignIn
 * stand-in signs in (see GoogleSignIn for the setting).
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return "stub-google-idtoken-" + id;
    }
}
