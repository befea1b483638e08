/*
 * Handles the Facebook login result for Signup. On success it stores the token in
 * outer.fbAccessToken and requests the Graph profile. There is no Firebase sign-in here; the
 * LoginResult is passed to SignupFacebookGraphCallback so the token can be handled after the
 * profile arrives. Cancel and error only log.
 */
package com.obvomex.app12380.Login.fragment

import android.os.Bundle
import android.util.Log

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

class SignupFacebookCallback(internal val outer: Signup) :
    FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        outer.fbAccessToken = loginResult.accessToken.token

        Log.e("AccessToken", loginResult.accessToken.toString())
        val request: GraphRequest = GraphRequest.newMeRequest(
            loginResult.accessToken,
            SignupFacebookGraphCallback(this,loginResult)
        )

        val permissionParam = Bundle()
        permissionParam.putString("fields", "id,name,email,gender,birthday,friends{name,id},picture.type(large)")
        request.parameters = permissionParam
        request.executeAsync()

    }

    override fun onCancel() {
        Log.e("AccessToken", "")
    }

    override fun onError(error: FacebookException) {
        Log.e("AccessToken", "")
    }
}
