/*
 * Receives the Facebook result for the registration path. It mirrors the login callback, but hands
 * the token to handleFacebookSignUpAccessToken. The profile request it starts reports to
 * CartActivityFacebookRegisterRequestCallback, so the JSON reaches the register handler rather
 * than the login one. Cancel and error only log.
 */
package com.obvomex.app12380.Home.activity

import android.os.Bundle
import android.util.Log
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

internal class CartActivityFacebookRegisterCallback internal constructor(internal val activity: CartActivity) :
    FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        activity.fbAccessToken = loginResult.accessToken.token
        Log.e("AccessToken", loginResult.accessToken.toString())
        activity.handleFacebookSignUpAccessToken(loginResult.accessToken)
        val request = GraphRequest.newMeRequest(
            loginResult.accessToken, CartActivityFacebookRegisterRequestCallback(this)
        )
        val parameters = Bundle()
        // The field list is the same as on the login path, so both handlers receive profile JSON
        // of the same shape.
        parameters.putString("fields", "id,name,email,gender,birthday,friends{name,id},picture.type(large)")
        request.parameters = parameters
        request.executeAsync()
    }

    override fun onCancel() {
        Log.e("AccessToken", "")
    }

    override fun onError(error: FacebookException) {
        Log.e("AccessToken", "")
    }
}
