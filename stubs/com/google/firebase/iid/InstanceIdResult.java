/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult of Firebase Instance ID (can't be had
 * here): the id and token FirebaseInstanceId made on this machine.
 */
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String id;
    private final String token;

    InstanceIdResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
