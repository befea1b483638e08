/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth of Firebase Auth (can't be had here). No
 * server is asked: signInWithCredential signs in with the credential it is handed and answers a
 * completed real Task, a user whose uid is "<provider>:<token>", or a failed Task
 * (IllegalArgumentException) when the credential is null or its token is empty. signOut() forgets
 * the user.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.getToken() == null || credential.getToken().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential has no token"));
        }
        currentUser = new FirebaseUser(credential.getProvider() + ":" + credential.getToken());
        return Tasks.<AuthResult>forResult(new AuthResult() { });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
