/*
 * Stand-in, not part of the Facebook SDK: the one place the Facebook stand-ins (LoginManager,
 * GraphRequest) read the Facebook account of this machine from. The real SDK can't be had here.
 *
 * The account is set with Java system properties (e.g. -Dstub.facebook.email=... or
 * System.setProperty in a test):
 *   stub.facebook.email  the account's e-mail; without it there is no account and a login is cancelled
 *   stub.facebook.name   display name (default: the part of the e-mail before '@')
 *   stub.facebook.id     user id (default "100001")
 * The access token handed out is "stub-facebook-token-" + id.
 */
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInAccount {

    private StandInAccount() {
    }

    /** The e-mail of the set account, or null when none is set. */
    public static String email() {
        String email = System.getProperty("stub.facebook.email");
        return email == null || email.trim().isEmpty() ? null : email.trim();
    }

    private static String name() {
        String name = System.getProperty("stub.facebook.name");
        if (name != null && !name.trim().isEmpty()) return name.trim();
        String email = email();
        if (email == null) return null;
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }

    public static String id() {
        String id = System.getProperty("stub.facebook.id");
        return id == null || id.trim().isEmpty() ? "100001" : id.trim();
    }

    /** The Graph /me profile of the set account ({"id","name","email"}), or null when none is set. */
    public static JSONObject profile() {
        if (email() == null) return null;
        try {
            return new JSONObject().put("id", id()).put("name", name()).put("email", email());
        } catch (JSONException e) {
            return null;
        }
    }
}
