/*
 * Stand-in for com.google.firebase.auth.FirebaseUser of Firebase Auth (can't be had here): the user
 * a FirebaseAuth stand-in signed in, known only by the credential it was handed.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** provider id + ":" + the credential's token. */
    @Override
    public String toString() {
        return uid;
    }
}
