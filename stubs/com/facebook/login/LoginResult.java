/*
 * Stand-in for com.facebook.login.LoginResult of the Facebook SDK (can't be had here): a
 * successful login of the LoginManager stand-in.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
