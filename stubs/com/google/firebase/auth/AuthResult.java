/*
 * Stand-in for com.google.firebase.auth.AuthResult of Firebase Auth (can't be had here): the
 * result of a FirebaseAuth stand-in sign-in (the app reads the user from FirebaseAuth.getCurrentUser).
 */
package com.google.firebase.auth;

public interface AuthResult {
}
