/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions of Google sign-in
 * (play-services-auth can't be had here). The options are taken and not used: the GoogleSignIn
 * stand-in always answers with the account of this machine (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
