/*
 * Stand-in for com.google.firebase.auth.AuthCredential of Firebase Auth (can't be had here): the
 * provider and the token a FirebaseAuth stand-in signs in with.
 */
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    String getProvider() {
        return provider;
    }

    String getToken() {
        return token;
    }
}
